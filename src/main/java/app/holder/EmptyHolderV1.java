package app.holder;

public class EmptyHolderV1 {

}
