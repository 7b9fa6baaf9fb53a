package event;

/**
 * Posted when the projection device disconnects.
 */
public class DisconnectEvent {
}
