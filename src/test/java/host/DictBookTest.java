package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bravano.vvportal.dict.DictActivity;
import com.bravano.vvportal.webapp.activity.MainScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.bookdetail.ReaderManager;
import standin.StandInServer;
import standin.TestBackend;

/** A dictionary book (kind 22) opened from the main screen opens the dictionary. */
@RunWith(RobolectricTestRunner.class)
public class DictBookTest {

    @Test
    public void dictionaryBookOpensTheDictionary() throws Exception {
        StandInServer server = TestBackend.start();
        ActivityController<webAppMianActivity> screen = null;
        try {
            screen = MainScreen.open();
            webAppMianActivity main = screen.get();
            ReaderManager.getInstance().openBook(main, 7, 22);
            assertEquals(DictActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            TestBackend.stop(server);
        }
    }
}
