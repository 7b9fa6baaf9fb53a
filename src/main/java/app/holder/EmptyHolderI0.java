package app.holder;

public class EmptyHolderI0 {

}
