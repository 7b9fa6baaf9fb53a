package event;

/**
 * Posted after a login has been applied, after the login broadcast.
 */
public class LoginNotifyEvent {
}
