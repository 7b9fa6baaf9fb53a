/*
 * Carries the text of a successful URL share in one final public field.
 */
package model;

public class ShareUrlSuccessEvent {
    public final String text;

    /**
     * The text is kept as given; null is not rejected.
     */
    public ShareUrlSuccessEvent(String text) {
        this.text = text;
    }
}
