/*
 * Carries a single int id, which is final once the event is built.
 */
package app.holder;

public class LastStudyIdEvent {

    public final int value;

    public LastStudyIdEvent(int value) {
        this.value = value;
    }

}
