package app.holder;

public class EmptyHolderP1 {

}
