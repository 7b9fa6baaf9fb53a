package event;

/**
 * Posted when the multimedia service is disconnected.
 */
public class ServiceDisconnectedEvent {
}
