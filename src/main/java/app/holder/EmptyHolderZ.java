package app.holder;

public class EmptyHolderZ {

}
