/*
 * An empty event whose arrival, by type, is the only information.
 */
package app.holder;

public class ChildReturnEvent {

}
