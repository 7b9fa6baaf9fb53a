package app.holder;

public class EmptyHolderH0 {


}
