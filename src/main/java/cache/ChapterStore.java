/*
 * Reads a book's course-menu ids from the book-context database, ordered by node_order, and keeps
 * the list in memory by book id inside a synchronized singleton; each refresh replaces that book's
 * previous list.
 */
package cache;

import android.database.Cursor;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.db.BookContext;

/**
 * The chapters (course menu ids, in menu order) of each book as last stored, kept while the app
 * runs.
 */
public class ChapterStore {
    private static ChapterStore instance;

    private final SparseArray<List<Integer>> chapters = new SparseArray<>();

    public static synchronized ChapterStore getInstance() {
        if (instance == null) {
            instance = new ChapterStore();
        }
        return instance;
    }

    /**
     * Reloads the book's chapters from its stored course menus.
     */
    public synchronized void refresh(BookContext bookContext, int bookId) {
        List<Integer> menuIds = new ArrayList<>();
        Cursor cursor = bookContext.rawQuery("SELECT menu_id FROM course_menu WHERE course_id = ? ORDER BY node_order",
                new String[]{String.valueOf(bookId)});
        // The cursor is closed in finally even if reading throws; bookContext itself is not closed
        // here and stays with the caller.
        try {
            while (cursor.moveToNext()) {
                menuIds.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        // A book with no stored menus gets an empty list rather than no entry.
        chapters.put(bookId, menuIds);
    }
}
