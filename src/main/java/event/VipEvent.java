package event;

/**
 * Posted when a message names a series that needs access.
 */
public class VipEvent {
}
