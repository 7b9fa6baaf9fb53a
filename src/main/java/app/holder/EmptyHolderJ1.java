package app.holder;

public class EmptyHolderJ1 {

}
