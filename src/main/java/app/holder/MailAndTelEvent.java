/*
 * Holds no data; subscribers respond to the event type itself.
 */
package app.holder;

public class MailAndTelEvent {

}
