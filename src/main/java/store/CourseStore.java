/*
 * Stores two kinds of data in the caller's open Account: the category page courses as a single
 * JSON row in app_config under "course", and the intro texts of each book in book_intro, one row
 * per book.
 */
package store;

import android.content.ContentValues;

import java.util.List;

import com.blankj.utilcode.util.GsonUtils;

import app.db.Account;

/**
 * The courses of the app's category page (getAppInfo), by the page's owner, and the intros of
 * each book's detail.
 */
public class CourseStore {
    private static CourseStore instance;

    public static synchronized CourseStore getInstance() {
        if (instance == null) {
            instance = new CourseStore();
        }
        return instance;
    }

    /**
     * Replaces the stored courses with these (as JSON in app_config, under "course").
     */
    public void save(Account account, int ownerId, List<Object> courses) {
        // The delete matches on name only, so a save for any owner leaves one course row overall.
        account.delete("app_config", "name = ?", new String[]{"course"});
        ContentValues values = new ContentValues();
        values.put("name", "course");
        values.put("owner_id", ownerId);
        values.put("data", GsonUtils.toJson(courses));
        account.insert("app_config", values);
    }

    /**
     * Stores the book's intros (book_intr and book_intr2), replacing the ones stored before.
     */
    public void saveIntro(Account account, int bookId, String intro, String intro2) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("intro", intro);
        values.put("intro2", intro2);
        // The row is keyed by book, so saving intros again for book 12 overwrites that book's
        // previous intros.
        account.replace("book_intro", values);
    }
}
