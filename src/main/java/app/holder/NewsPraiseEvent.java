/*
 * Carries one int in a public, mutable field for receivers to read.
 */
package app.holder;

public class NewsPraiseEvent {

    public int value;

    public NewsPraiseEvent(int value) {
        this.value = value;
    }
}
