/*
 * An empty event; only its type tells receivers anything.
 */
package app.holder;

public class StopVideoEvent {

}
