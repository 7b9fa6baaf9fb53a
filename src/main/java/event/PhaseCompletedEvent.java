/*
 * Event holding one phase's completion rate as a float; the class puts no bounds on it.
 */
package event;

/**
 * Completion rate of one training phase.
 */
public class PhaseCompletedEvent {
    public float completionRate;

    public PhaseCompletedEvent(float completionRate) {
        this.completionRate = completionRate;
    }
}
