package app.holder;

public class IntHolderW {

    public final int value;

    public IntHolderW(int value) {
        this.value = value;
    }

}
