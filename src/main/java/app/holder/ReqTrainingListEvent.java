/*
 * Carries one final boolean, chosen by whoever posts the event.
 */
package app.holder;

public class ReqTrainingListEvent {

    public final boolean value;

    public ReqTrainingListEvent(boolean value) {
        this.value = value;
    }
}
