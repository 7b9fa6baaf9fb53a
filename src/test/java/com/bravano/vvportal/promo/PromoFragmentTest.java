/*
 * Starts the app, puts items 1 and 5 into the app info before the personal tab opens, logs a user
 * in and opens item 5, the promoter's page. The test checks the number of lines and the cash-out
 * amount in the summary. It then taps the page's action button and checks that a line is added,
 * the amount drops to zero and a message is shown.
 */
package com.bravano.vvportal.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.personal.PersonalPages;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/** The promoter's page from the personal page's item 5: totals and lines, and cash out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PromoFragmentTest {

    @Test
    public void showsRebatesAndCashesOut() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.startMain();
            // Set after startMain but before the tab opens, so the tab is built with these items.
            PersonalPages.setItems(1, 5);
            main.findViewById(R.id.btn_five).performClick();
            PersonalPages.idle();
            // The user logs in first, so the page asks the server for this user's data.
            PersonalPages.login(main, "xiaoming", "xm123456");
            PersonalPages.tapItem(main, 5);
            View page = main.getSupportFragmentManager().findFragmentByTag("FRAG_PROMO").requireView();
            RecyclerView list = page.findViewById(R.id.list_items);
            TextView summary = page.findViewById(R.id.list_summary);
            // getAdapter is read on every poll, so a page that sets no adapter makes this throw.
            PersonalPages.waitFor(() -> list.getAdapter().getItemCount() == 3);
            assertTrue(summary.getText().toString().startsWith("可提现：¥36.50"));
            PersonalPages.screenshot(main.getWindow().getDecorView(), "promo");

            // The action button asks the server to cash out the available amount.
            page.findViewById(R.id.list_action).performClick();
            // The cash-out adds a line, so the count reaching four marks that the server's answer
            // has arrived.
            PersonalPages.waitFor(() -> list.getAdapter().getItemCount() == 4);
            assertEquals(4, list.getAdapter().getItemCount());
            assertTrue(summary.getText().toString().startsWith("可提现：¥0.00"));
            assertEquals("提现申请已提交", ((TextView) page.findViewById(R.id.list_message)).getText().toString());
        } finally {
            TestBackend.stop(server);
        }
    }
}
