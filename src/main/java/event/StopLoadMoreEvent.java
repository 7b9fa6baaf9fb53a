package event;

/**
 * Posted when a dictionary search stops loading more results.
 */
public class StopLoadMoreEvent {
}
