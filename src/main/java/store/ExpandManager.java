/*
 * Keeps one row per course in the course_expand table. saveExpand copies the six fields of a
 * BookExpand into column values and writes them through the BookContext, using one shared instance
 * that is created lazily.
 */
package store;

import android.content.ContentValues;

import app.book.model.BookExpand;
import app.db.BookContext;

/**
 * The expand block of each course catalog: how its course card is shown and which collect and
 * error functions are switched on.
 */
public class ExpandManager {
    private static ExpandManager instance;

    /**
     * The method is synchronized, so two threads calling it for the first time cannot create two
     * instances.
     */
    public static synchronized ExpandManager getInstance() {
        if (instance == null) {
            instance = new ExpandManager();
        }
        return instance;
    }

    /**
     * Stores the course's expand block, replacing the one stored before.
     */
    public void saveExpand(BookContext bookContext, BookExpand expand) {
        ContentValues values = new ContentValues();
        values.put("course_id", expand.courseId);
        values.put("course_card_display", expand.courseCardDisplay);
        values.put("course_card_background_color", expand.courseCardBackgroundColor);
        values.put("collect_card_status", expand.collectCardStatus);
        values.put("collect_item_status", expand.collectItemStatus);
        values.put("error_item_status", expand.errorItemStatus);
        // No lookup is done first: replace is handed the whole row, so every column of the block
        // is written on each save.
        bookContext.replace("course_expand", values);
    }
}
