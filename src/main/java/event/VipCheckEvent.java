package event;

/**
 * Asks the personal page to open the VIP check page.
 */
public class VipCheckEvent {
}
