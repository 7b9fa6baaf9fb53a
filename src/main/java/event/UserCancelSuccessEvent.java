package event;

/**
 * Posted after the account has been cancelled, so the user is logged out.
 */
public class UserCancelSuccessEvent {
}
