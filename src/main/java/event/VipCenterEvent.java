package event;

/**
 * Asks the personal page to reload the user after a VIP change.
 */
public class VipCenterEvent {
}
