package event;

/**
 * Posted after lesson pages have been loaded, whatever the outcome.
 */
public class PptRefreshEvent {
}
