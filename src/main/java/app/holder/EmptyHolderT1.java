package app.holder;

public class EmptyHolderT1 {

}
