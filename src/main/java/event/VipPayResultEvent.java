/*
 * Event reporting how a VIP payment ended.
 */
package event;

/**
 * Result of a VIP payment; success is false when the payment failed or was cancelled.
 */
public class VipPayResultEvent {
    public boolean success;

    public VipPayResultEvent(boolean success) {
        this.success = success;
    }
}
