package event;

/**
 * Asks the personal page to open the VIP center.
 */
public class VipCenterOpenEvent {
}
