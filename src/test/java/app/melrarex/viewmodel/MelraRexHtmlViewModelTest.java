/*
 * Drives MelraRexHtmlViewModel.loadCounts against two word statuses stored through WordsDatabase
 * for user 7, then checks the learnt count it publishes. The rows are written on a worker thread.
 * The count is awaited by polling, because loadCounts delivers it asynchronously through
 * getTotalCount.
 */
package app.melrarex.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.melrarex.database.WordsDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

import app.book.model.User;
import app.melrarex.WordsDataControl;
import entity.WordStatus;

/**
 * Pending: WordsDatabase and MelraRexHtmlViewModel compile only with the whole app.json cluster.
 */
@RunWith(RobolectricTestRunner.class)
public class MelraRexHtmlViewModelTest {

    /**
     * A word status saved as learnt through WordsDatabase's DAO is counted in the word-memory
     * screen's "已学" number (loadCounts / getTotalCount); one saved as not learnt is not.
     */
    @Test
    public void learntStatusIsCountedAsLearnt() throws Exception {
        BaseApplication.instance.setCurrentUser(new User(7, 1, 0, 0, 0, "", "", "", "", "", "", "", 0, 0, 0, 0, "", 0, 0, 0, "", 0));
        // dataTag and dataRoot are static and choose the database that getInstance opens; the view
        // model must read the same one, so both are set before either side runs.
        WordsDataControl.dataTag = "11";
        WordsDataControl.dataRoot = "words11";
        Executors.newSingleThreadExecutor().submit(() -> {
            WordsDatabase db = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
            // Both rows share user and block and differ only in the fifth argument, true for w1
            // and false for w2, so the expected count of 1 comes from that flag alone.
            db.getStudyDao().insert(new WordStatus(7, 100L, "w1", 1, true, 0L, false, false, 0));
            db.getStudyDao().insert(new WordStatus(7, 100L, "w2", 1, false, 0L, false, false, 0));
        }).get();

        MelraRexHtmlViewModel viewModel = new MelraRexHtmlViewModel();
        viewModel.loadCounts();
        // Polls for up to five seconds, idling the main looper every 20 ms so a value posted to
        // the main thread reaches the LiveData; on timeout the value stays null and the assertion
        // fails.
        long end = System.currentTimeMillis() + 5000;
        while (viewModel.getTotalCount().getValue() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(1), viewModel.getTotalCount().getValue());
    }
}
