package app.holder;

public class BooleanHolderL1 {

    public final boolean value;

    public BooleanHolderL1(boolean value) {
        this.value = value;
    }
}
