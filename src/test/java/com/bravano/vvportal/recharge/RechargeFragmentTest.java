/*
 * Drives the recharge page end to end against a StandInServer: it turns recharge on in the app
 * info, logs xiaoming in on the personal tab and opens the balance item. It then checks the
 * summary text, and checks that tapping the second coin tier leaves an unpaid ¥30.00 order
 * message. The server must be started before the main screen opens, and the finally block stops it
 * even when an assertion fails.
 */
package com.bravano.vvportal.recharge;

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

/** Recharge (the personal page's balance): the balance and coin tiers, and an unpaid order for one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeFragmentTest {

    @Test
    public void showsTiersAndOrdersOne() throws Exception {
        StandInServer server = TestBackend.start();
        // Recharge is on in the app's settings: 我的 shows the balance, which opens it.
        server.setAppInfo("is_recharge", 1);
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            PersonalPages.login(main, "xiaoming", "xm123456");
            // Position 3 is the item this test relies on to add FRAG_RECHARGE; if the tap opens
            // nothing, the tag lookup below returns null and the test fails there.
            PersonalPages.tapItem(main, 3);
            View page = main.getSupportFragmentManager().findFragmentByTag("FRAG_RECHARGE").requireView();
            RecyclerView list = page.findViewById(R.id.list_items);
            // The tiers arrive from the server asynchronously, so the test waits for exactly three
            // rows before reading the list; idle then lets the summary binding settle.
            PersonalPages.waitFor(() -> list.getAdapter().getItemCount() == 3);
            PersonalPages.idle();
            assertEquals("余额：12.50 学币", ((TextView) page.findViewById(R.id.list_summary)).getText().toString());
            // Child 1 is the second tier; only the tail of the message is checked, so the order
            // text before the price may vary.
            list.getChildAt(1).performClick();
            TextView message = page.findViewById(R.id.list_message);
            PersonalPages.waitFor(() -> message.getText().length() > 0);
            assertTrue(message.getText().toString(), message.getText().toString().endsWith("¥30.00，未支付"));
            PersonalPages.screenshot(main.getWindow().getDecorView(), "recharge");
        } finally {
            TestBackend.stop(server);
        }
    }
}
