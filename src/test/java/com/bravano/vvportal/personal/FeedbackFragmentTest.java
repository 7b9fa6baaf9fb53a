/*
 * Sets the personal menu to item 6 and logs in from the personal tab. It then opens the services
 * list, checks that the first of its two rows is 作业批改, and taps that row to check the URL passed
 * to the next screen in KEY_DATA.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/** My services from the personal page's item 6: the user's services, a tap opens one's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackFragmentTest {

    @Test
    public void listsAndOpensServices() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.startMain();
            // setItems(6) comes before btn_five, so the tab is built with item 6 in its menu.
            PersonalPages.setItems(6);
            main.findViewById(R.id.btn_five).performClick();
            PersonalPages.idle();
            PersonalPages.login(main, "xiaoming", "xm123456");
            PersonalPages.tapItem(main, 6);
            RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("FRAG_SERVICE").requireView()
                    .findViewById(R.id.list_items);
            // Waits for both services, then idles so the rows are laid out before getChildAt reads
            // them.
            PersonalPages.waitFor(() -> list.getAdapter().getItemCount() == 2);
            PersonalPages.idle();
            assertEquals("作业批改", ((TextView) list.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "services");

            list.getChildAt(0).performClick();
            // The started activity is only recorded; the test checks the URL carried in its
            // KEY_DATA extra.
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals("http://127.0.0.1/h5/service/62", web.getStringExtra("KEY_DATA"));
        } finally {
            TestBackend.stop(server);
        }
    }
}
