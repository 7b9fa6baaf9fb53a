package app.holder;

public class EmptyHolderY {

}
