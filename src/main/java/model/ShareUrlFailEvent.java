/*
 * Only the class carries the failure; there are no fields to read.
 */
package model;

public class ShareUrlFailEvent {
    /**
     * The size argument is ignored; instances carry no state.
     */
    public ShareUrlFailEvent(int size) {
    }
}
