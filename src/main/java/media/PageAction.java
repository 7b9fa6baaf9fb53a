/*
 * A mutable two-field message; both ints are 0 until set.
 */
package media;

/**
 * What a media item asks of the page it plays on (turn to a page, highlight its link).
 */
public class PageAction {
    public int action;
    public int pageNo;
}
