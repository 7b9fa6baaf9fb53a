package app.holder;

public class EmptyHolderC1 {

}
