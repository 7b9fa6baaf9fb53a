/*
 * A field-less event type; its delivery alone is the signal sent.
 */
package app.holder;

public class LogoutEvent {

}
