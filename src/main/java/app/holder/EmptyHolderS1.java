package app.holder;

public class EmptyHolderS1 {

}
