/*
 * Opens personal item 2 twice, first as a guest and then right after a login, and reads the
 * purchase-record list both times. Items are reached by tag through PersonalPages.tapItem. The
 * page is left through the first child of its title bar, and the page counts as gone once its list
 * is no longer found. The second visit waits until one row is laid out, then reads its name and
 * price.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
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

/**
 * 购买记录 (personal item 2) lists nothing for a guest and, right after a login, the user's records with the price paid
 * (lihua holds book 201, ¥19.90, on the server's shelf); back from it shows the 我的 tab again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PurchaseRecordTest {

    /**
     * Starts as a guest: openPersonalTab clears the accounts, so no user from an earlier test is
     * logged in.
     */
    @Test
    public void listsTheUsersRecordsAndBackShowsThePersonalTab() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            // A guest has no records: an empty list.
            PersonalPages.tapItem(main, 2);
            // The list's view may not exist yet and its adapter may be set later, so both are
            // checked before counting.
            PersonalPages.waitFor(() -> main.findViewById(R.id.rv_purchase_record) != null
                    && ((RecyclerView) main.findViewById(R.id.rv_purchase_record)).getAdapter() != null);
            assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_purchase_record)).getAdapter().getItemCount());
            // nextTap runs before each return tap, so the guard does not drop it.
            PersonalPages.nextTap();
            ((ViewGroup) main.findViewById(R.id.pft_purchase_record)).getChildAt(0).performClick();
            // The page is closed when its list is no longer among the activity's views.
            PersonalPages.waitFor(() -> main.findViewById(R.id.rv_purchase_record) == null);
            // Right after the login (书架 never opened) the user's record, with the price paid.
            PersonalPages.login(main, "lihua", "lh123456");
            PersonalPages.tapItem(main, 2);
            // Read right after tapItem, so the page's view must exist by then; polling a null list
            // would throw.
            RecyclerView list = main.findViewById(R.id.rv_purchase_record);
            // getChildCount counts rows that are laid out, so this waits for the row to appear on
            // screen, not just for the data.
            PersonalPages.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("小学英语三年级上册", ((TextView) list.getChildAt(0).findViewById(R.id.tv_purchase_record_name)).getText().toString());
            // The price shows as 19.9, with no trailing zero.
            assertEquals("19.9", ((TextView) list.getChildAt(0).findViewById(R.id.tv_purchase_record_price)).getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "purchase-records");

            PersonalPages.nextTap();
            ((ViewGroup) main.findViewById(R.id.pft_purchase_record)).getChildAt(0).performClick();
            PersonalPages.waitFor(() -> main.findViewById(R.id.rv_purchase_record) == null);
            View tab = main.findViewById(R.id.fragment_vp_five);
            // After the page closes, the tab must be visible again with item 2 shown in it.
            assertTrue(tab.getVisibility() == View.VISIBLE && tab.findViewWithTag(2) != null && tab.findViewWithTag(2).isShown());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "purchase-records-back");
        } finally {
            TestBackend.stop(server);
        }
    }
}
