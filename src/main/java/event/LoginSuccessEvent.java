/*
 * Event announcing that a token was stored.
 */
package event;

/**
 * Posted once a user token has been stored; web pages reload when success is true.
 */
public class LoginSuccessEvent {
    public boolean success;

    public LoginSuccessEvent(boolean success) {
        this.success = success;
    }
}
