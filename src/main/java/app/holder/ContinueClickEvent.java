/*
 * Carries one boolean, fixed at construction, to the event's receivers.
 */
package app.holder;

public class ContinueClickEvent{

    public final boolean value;

    public ContinueClickEvent(boolean value) {
        this.value = value;
    }
}
