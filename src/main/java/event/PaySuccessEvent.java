package event;

/**
 * Posted after a purchase has succeeded, so pages reload prices and access.
 */
public class PaySuccessEvent {
}
