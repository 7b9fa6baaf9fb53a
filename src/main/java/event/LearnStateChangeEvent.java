package event;

/**
 * Posted when the learn mode of the shelf changes.
 */
public class LearnStateChangeEvent {
}
