package event;

/**
 * Posted after the personal page has shown freshly loaded user info.
 */
public class UserInfoSuccessEvent {
}
