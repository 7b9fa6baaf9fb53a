/*
 * Carries one flag, and receivers may change the public field.
 */
package app.holder;

public class CloseLoadingEvent {

    public boolean value;

    /**
     * Unboxes the Boolean, so a null argument throws NullPointerException.
     */
    public CloseLoadingEvent(Boolean value) {
        this.value = value;
    }
}
