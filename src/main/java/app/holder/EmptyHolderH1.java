package app.holder;

public class EmptyHolderH1 {

}
