package app.holder;

public class BooleanBoxS {

    public boolean value;

    /**
     * Unboxes the Boolean, so a null argument throws NullPointerException.
     */
    public BooleanBoxS(Boolean value) {
        this.value = value;
    }
}
