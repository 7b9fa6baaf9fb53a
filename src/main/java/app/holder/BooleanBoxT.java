package app.holder;

public class BooleanBoxT{

    public final boolean value;

    public BooleanBoxT(boolean value) {
        this.value = value;
    }
}
