/*
 * Has no payload; the event's class is the whole message to listeners.
 */
package app.holder;

public class RecordPostEvent {

}
