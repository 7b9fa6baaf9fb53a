package event;

/**
 * Posted on return from a purchase record opened from the VIP page, so the VIP page closes it.
 */
public class VipPageEvent {
}
