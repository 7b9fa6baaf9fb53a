package event;

/**
 * Posted by the web-app host when its login view is removed.
 */
public class LoginRemoveEvent {
}
