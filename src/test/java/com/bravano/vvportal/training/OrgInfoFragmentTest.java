/*
 * The single test starts and stops its own server in try/finally instead of in @Before/@After, so
 * the app info can be changed before the main screen starts. It drives the personal page through
 * PersonalPages: it logs in, waits for entry 17 to appear, and finds the organisation list by its
 * fragment tag. It then picks an organisation and checks the rebuilt entries, down to the promoter
 * statement that entry 5 opens.
 */
package com.bravano.vvportal.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.util.ArrayList;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * 机构信息 (the personal page's item 17) after a login: the user's organisations; choosing one names
 * the item, and the entries built again keep the promoter's balance and 推广.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrgInfoFragmentTest {

    @Test
    public void choosesAnOrganisation() throws Exception {
        StandInServer server = TestBackend.start();
        // Recharge is on: 我的 shows the balance.
        server.setAppInfo("is_recharge", 1);
        try {
            webAppMianActivity main = PersonalPages.startMain();
            // btn_five is the tab whose entries carry the numeric tags searched below.
            main.findViewById(R.id.btn_five).performClick();
            PersonalPages.idle();
            PersonalPages.login(main, "xiaoming", "xm123456");
            // After the login the user's organisations are fetched: 机构信息 opens them (xiaoming is a member of 88).
            PersonalPages.waitFor(() -> main.getWindow().getDecorView().findViewWithTag(17) != null);
            PersonalPages.tapItem(main, 17);
            View page = main.getSupportFragmentManager().findFragmentByTag("FRAG_ORG_INFO").requireView();
            RecyclerView list = page.findViewById(R.id.list_items);
            // Both counts are awaited because the adapter may hold the row before it is laid out,
            // and getChildAt(0) below needs the laid-out view.
            PersonalPages.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("VV 演示学校", ((TextView) list.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "orgs");

            list.getChildAt(0).performClick();
            PersonalPages.idle();
            // Choosing an organisation closes the list, so its tag is no longer found.
            assertNull(main.getSupportFragmentManager().findFragmentByTag("FRAG_ORG_INFO"));
            ArrayList<View> named = new ArrayList<>();
            main.getWindow().getDecorView().findViewWithTag(17).findViewsWithText(named, "VV 演示学校", View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches by case-insensitive containment, and exactly one view
            // under entry 17 must carry the name.
            assertEquals(1, named.size());
            // Built again for the name, the entries keep xiaoming's balance (3) and 推广 (5), which opens his statement.
            ArrayList<View> balance = new ArrayList<>();
            main.getWindow().getDecorView().findViewWithTag(3).findViewsWithText(balance, "余额：12.50 学币", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, balance.size());
            PersonalPages.tapItem(main, 5);
            TextView statement = main.getSupportFragmentManager().findFragmentByTag("FRAG_PROMO").requireView().findViewById(R.id.list_summary);
            // startsWith because the summary goes on past the amount.
            PersonalPages.waitFor(() -> statement.getText().toString().startsWith("可提现：¥36.50"));
            assertTrue(statement.getText().toString().startsWith("可提现：¥36.50"));
        } finally {
            // In finally, so the server stops even when an assertion fails and the next test can
            // start its own.
            TestBackend.stop(server);
        }
    }
}
