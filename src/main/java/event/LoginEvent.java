package event;

/**
 * A pure web page asks the host to open the login page.
 */
public class LoginEvent {
}
