package event;

/**
 * Posted when the word-book trial is over or not allowed, so the purchase flow opens.
 */
public class ProbationFinishEvent {
}
