package app.holder;

public class BooleanBoxR {
    public boolean value;

    public BooleanBoxR(boolean value) {
        this.value = value;
    }
}
