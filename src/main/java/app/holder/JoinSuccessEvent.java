/*
 * Carries one boolean in a public field that receivers may change.
 */
package app.holder;

public class JoinSuccessEvent {
    public boolean value;

    public JoinSuccessEvent(boolean value) {
        this.value = value;
    }
}
