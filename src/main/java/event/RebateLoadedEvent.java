package event;

/**
 * Posted after a rebate request, whether or not new data arrived.
 */
public class RebateLoadedEvent {
}
