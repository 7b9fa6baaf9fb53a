package event;

/**
 * Posted when the multimedia service is connected.
 */
public class ServiceConnectedEvent {
}
