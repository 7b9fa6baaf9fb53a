package app.holder;

public class EmptyHolderB1 {

}
