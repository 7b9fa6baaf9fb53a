/*
 * Event reporting a coin order's outcome.
 */
package event;

import app.book.model.OrderInfo;

/**
 * Result of a coin order; order is null when the server returned no order.
 */
public class OrderResultEvent {
    public boolean success;
    /**
     * Receivers must check this for null even when success is true.
     */
    public OrderInfo order;

    public OrderResultEvent(boolean success, OrderInfo order) {
        this.success = success;
        this.order = order;
    }
}
