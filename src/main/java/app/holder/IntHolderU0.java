package app.holder;

public class IntHolderU0 {

    private int value;

    public IntHolderU0(int value) {
        super();
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
