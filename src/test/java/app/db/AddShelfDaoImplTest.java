/*
 * Creates the add_shelf table by hand in the statistics database, inserts one CountRecord through
 * AddShelfDaoImpl, and reads it back. It checks that each of the five counts returns in the field
 * it was given for.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import androidx.room.RoomDatabase;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.database.StatisticDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AddShelfDaoImplTest {

    @Test
    public void countsComeBackInTheFieldsTheyWereSavedFrom() throws Exception {
        // The work runs on its own thread because Room refuses queries on the main thread, which
        // is the test's thread under Robolectric; get() rethrows any failure there as an
        // ExecutionException, which fails the test.
        CountRecord read = Executors.newSingleThreadExecutor().submit(() -> {
            // The statistics database has no add_shelf table yet; the DAO's columns are made here.
            RoomDatabase db = StatisticDatabase.getInstance(BaseApplication.instance);
            db.getOpenHelper().getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS add_shelf (bookType INTEGER, "
                    + "tct INTEGER, targetCompanyId INTEGER, targetType INTEGER, targetId INTEGER, "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, openAppId TEXT, userId INTEGER, userType INTEGER, "
                    + "oldVerName TEXT, actTime INTEGER)");
            CountDao dao = new AddShelfDaoImpl(db);
            // The last five values are all different (1 to 5), so two swapped columns would show
            // as wrong numbers.
            dao.insert(new CountRecord("app", 7, 1, "1.0", 1700000000L, 1, 2, 3, 4, 5));
            return dao.getAll().get(0);
        }).get();
        // Each count must come back in order: 1 correct, 2 wrong, 3 total, 4 start, 5 end.
        assertEquals(1, read.correctCount);
        assertEquals(2, read.wrongCount);
        assertEquals(3, read.totalCount);
        assertEquals(4, read.startCount);
        assertEquals(5, read.endCount);
    }
}
