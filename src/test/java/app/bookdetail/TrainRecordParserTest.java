/*
 * Parses a reply that holds three training records, two of them for lesson 2 and one for lesson 3,
 * then reads train_record back through ExtraDbManager. It checks that there is one row per lesson
 * and that the lesson-2 row carries the second record's values.
 */
package app.bookdetail;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.BookContext;
import app.db.ExtraDbManager;

@RunWith(RobolectricTestRunner.class)
public class TrainRecordParserTest {

    /** A server reply's training records go to train_record; a later record of the same lesson replaces it. */
    @Test
    public void recordsAreStoredOnePerLesson() throws Exception {
        // The values 7 and 9 are passed after the JSON; the query below shows that 9 ends up in
        // the product column.
        TrainRecordParser.parseTrainRecords(new JSONObject("{\"status\":1,\"data\":["
                + "{\"class_id\":301,\"train_id\":701,\"project_id\":1,\"lesson_id\":2,\"max_position\":40,\"position\":40,\"media_theory_length\":90},"
                + "{\"class_id\":301,\"train_id\":701,\"project_id\":1,\"lesson_id\":2,\"max_position\":75,\"position\":60,\"media_theory_length\":90},"
                + "{\"class_id\":301,\"train_id\":701,\"project_id\":1,\"lesson_id\":3,\"max_position\":5,\"position\":5,\"media_theory_length\":30}]}"), 7, 9);
        BookContext context = ExtraDbManager.getInstance().openDatabase();
        // Rows are ordered by lesson_id, so the first row is lesson 2.
        try (Cursor c = context.rawQuery("SELECT lesson_id, position, max_position, product FROM train_record ORDER BY lesson_id", null)) {
            // Three records give two rows, because the two lesson-2 records collapse into one.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // The second lesson-2 record had position 60 and max_position 75, and the first had 40
            // and 40; the row holds 60 and 75.
            assertEquals(60, c.getInt(1));
            assertEquals(75, c.getInt(2));
            // The product column holds the last argument, 9.
            assertEquals(9, c.getInt(3));
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }
}
