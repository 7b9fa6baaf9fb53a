/*
 * An empty marker event with no fields; its type is all a subscriber receives.
 */
package app.holder;

public class RecordPullFailEvent {

}
