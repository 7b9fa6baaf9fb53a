package event;

/**
 * Posted when the book viewer exits, so book lists refresh.
 */
public class RefreshEvent {
}
