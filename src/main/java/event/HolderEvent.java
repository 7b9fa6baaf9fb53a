package event;

/**
 * Posted when the flag-tag or book-tag setting changed.
 */
public class HolderEvent {
}
