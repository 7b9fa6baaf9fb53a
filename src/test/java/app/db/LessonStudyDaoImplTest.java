/*
 * Creates the lesson_study table by hand in the statistics database, inserts one LessonStudyRecord
 * through LessonStudyDaoImpl, and finds it again by its tid, checking that the maximum position
 * comes back.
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
public class LessonStudyDaoImplTest {

    @Test
    public void savedMaximumPositionIsReadBack() throws Exception {
        // This runs off the test thread because Room rejects queries on the main thread; get()
        // rethrows any failure there.
        LessonStudyRecord read = Executors.newSingleThreadExecutor().submit(() -> {
            // The statistics database has no lesson_study table yet; the DAO's columns are made here.
            RoomDatabase db = StatisticDatabase.getInstance(BaseApplication.instance);
            // Only _id is given a type; SQLite accepts columns declared without a type.
            db.getOpenHelper().getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS lesson_study (targetCompanyId, "
                    + "targetType, targetId, bookViewNo, ct, ci, st, sci, tid, projectId, trainingId, tct, classroomId, "
                    + "mediaPosition, realTime, contentLen, lessonType, bookType, step1send, maximumPosition, "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, openAppId, userId, userType, oldVerName, actTime)");
            LessonStudyDao dao = new LessonStudyDaoImpl(db);
            // The last argument, 88, is the value that read.mp must return, and "tid-1" is the tid
            // searched for below.
            dao.insert(new LessonStudyRecord("app", 7, 1, "1.0", 1700000000L, "c", "t", "9", "v1", "ct", "ci",
                    "st", "si", "tid-1", 1, 2, 3, 4, 100L, 60L, 500, 1, 2, 0, 88));
            // findFirstByTid returns one record; with a single row inserted it is this one.
            return dao.findFirstByTid("tid-1");
        }).get();
        assertEquals(88, read.mp);
    }
}
