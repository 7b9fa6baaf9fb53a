/*
 * Carries no data; its type alone is the signal to subscribers.
 */
package app.holder;

public class APCloseEvent {

}
