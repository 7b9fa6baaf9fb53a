/*
 * An empty marker event; receiving one is the entire message.
 */
package app.holder;

public class ARMainEvent {


}
