/*
 * Serializable holder for a micro-library book's trial limits, built in one go by its constructor
 * and read as plain fields. Nothing here counts uses or checks the trial window against the clock.
 */
package app.book.model;

import java.io.Serializable;

/**
 * The trial a micro-library book grants (book_trial_info): how many items may be opened
 * (itemCount, item_limit_cnt) and searches made (extraCount, search_limit_cnt), and the trial's
 * use type, time and window.
 */
public class MicroLibBookExtend implements Serializable {
    public int bookId;
    public int libId;
    public int type;
    public int extraCount;
    public int itemCount;
    public String bookCode;
    public int useType;
    public int useTime;
    public long startTime;
    public long endTime;

    /**
     * Takes every field in declaration order and stores the limits as given, with no check that
     * endTime follows startTime.
     */
    public MicroLibBookExtend(int bookId, int libId, int type, int extraCount, int itemCount, String bookCode,
                              int useType, int useTime, long startTime, long endTime) {
        this.bookId = bookId;
        this.libId = libId;
        this.type = type;
        this.extraCount = extraCount;
        this.itemCount = itemCount;
        this.bookCode = bookCode;
        this.useType = useType;
        this.useTime = useTime;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
