package app.holder;

public class EmptyHolderG0 {

}
