/*
 * All six fields are public and set only by the constructor. courseCardBackgroundColor is kept as
 * a string, so any colour parsing falls to the reader.
 */
package app.book.model;

/**
 * The expand block of a course catalog: how its course card is shown and which collect and error
 * functions are switched on (the "func_model" flags; 0 when the block has none).
 */
public class BookExpand {
    public int courseId;
    public int courseCardDisplay;
    public String courseCardBackgroundColor;
    /**
     * The three status fields are plain ints with no helper, so callers compare them themselves.
     */
    public int collectCardStatus;
    public int collectItemStatus;
    public int errorItemStatus;

    public BookExpand(int courseId, int courseCardDisplay, String courseCardBackgroundColor, int collectCardStatus,
                      int collectItemStatus, int errorItemStatus) {
        this.courseId = courseId;
        this.courseCardDisplay = courseCardDisplay;
        this.courseCardBackgroundColor = courseCardBackgroundColor;
        this.collectCardStatus = collectCardStatus;
        this.collectItemStatus = collectItemStatus;
        this.errorItemStatus = errorItemStatus;
    }
}
