/*
 * Mutable box around a single boolean that holders can share and change.
 */
package app.holder;

public class BooleanBox {

    public boolean value;

    public BooleanBox(boolean value) {
        this.value = value;
    }
}
