package com.bravano.vvportal.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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

/** 机构信息 (the personal page's item 17) after a login: the user's organisations; choosing one names the item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrgInfoFragmentTest {

    @Test
    public void choosesAnOrganisation() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.startMain();
            main.findViewById(R.id.btn_five).performClick();
            PersonalPages.idle();
            PersonalPages.login(main, "xiaoming", "xm123456");
            // After the login the user's organisations are fetched: 机构信息 opens them (xiaoming is a member of 88).
            PersonalPages.waitFor(() -> main.getWindow().getDecorView().findViewWithTag(17) != null);
            PersonalPages.tapItem(main, 17);
            View page = main.getSupportFragmentManager().findFragmentByTag("FRAG_ORG_INFO").requireView();
            RecyclerView list = page.findViewById(R.id.list_items);
            PersonalPages.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("VV 演示学校", ((TextView) list.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "orgs");

            list.getChildAt(0).performClick();
            PersonalPages.idle();
            assertNull(main.getSupportFragmentManager().findFragmentByTag("FRAG_ORG_INFO"));
            ArrayList<View> named = new ArrayList<>();
            main.getWindow().getDecorView().findViewWithTag(17).findViewsWithText(named, "VV 演示学校", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, named.size());
            // Built again for the name, the entries keep their rules: recharge is off, so no 余额 (3).
            assertFalse(PersonalPages.entries(main).contains(3));
        } finally {
            TestBackend.stop(server);
        }
    }
}
