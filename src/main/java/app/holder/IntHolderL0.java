package app.holder;

public class IntHolderL0 {

    public int value;

    public IntHolderL0(int value) {
        this.value = value;
    }
}
