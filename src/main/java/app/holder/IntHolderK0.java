/*
 * Mutable box around one int that holders can share and change.
 */
package app.holder;

public class IntHolderK0 {

    public int value;

    public IntHolderK0(int value) {
        this.value = value;
    }
}
