/*
 * Opens the main screen through StoreScreen and finds the book 英汉小词典 by searching for 词典. It waits
 * for the book's detail page to show the study_now string, clicks its right button, and expects
 * DictActivity to be the next activity started. In finally the main activity is unregistered from
 * the default EventBus and the server is stopped, so a later test in the same JVM does not deliver
 * events to this activity.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bravano.vvportal.dict.DictActivity;
import com.bravano.vvportal.store.StoreScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The dictionary book (kind 22) from the app's start: found by the search, its page's 立即学习
 * (ReaderManager by the book's kind) opens the dictionary.
 */
@RunWith(RobolectricTestRunner.class)
public class DictBookTest {

    @Test
    public void dictionaryBookOpensTheDictionary() throws Exception {
        StandInServer server = TestBackend.start();
        webAppMianActivity main = null;
        try {
            main = StoreScreen.startMain();
            View detail = StoreScreen.openFromSearch(main, "词典", "英汉小词典");
            String study = main.getString(R.string.study_now);
            // StoreScreen.waitFor gives back a boolean, so this assertTrue is what fails the test
            // when the button text never appears.
            assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(detail, study)));
            detail.findViewById(R.id.btn_course_detail_right).performClick();
            ShadowLooper.idleMainLooper();
            // The next intent started after the click must name DictActivity as its component.
            assertEquals(DictActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            if (main != null) {
                // main stays null when startMain threw, and then there is nothing to unregister.
                EventBus.getDefault().unregister(main);
            }
            TestBackend.stop(server);
        }
    }
}
