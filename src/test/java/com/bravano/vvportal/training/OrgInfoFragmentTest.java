package com.bravano.vvportal.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.OrgBean;
import com.bravano.vvportal.personal.PersonalPages;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/** My organisation from the personal page's item 17: the user's organisations; choosing one names the item. */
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
            // The user's organisations, as SocialLoginHelper.refreshUserOrgs loads them.
            BaseApplication.instance.getOrgData().setValue(new ArrayList<>(Arrays.asList(
                    new OrgBean(1, "o1", "第一实验小学", 11, 0, "", "", "", "三年级组", "", 5, 1, 1),
                    new OrgBean(2, "o2", "阳光培训中心", 12, 0, "", "", "", "英语部", "", 6, 1, 1))));
            // The personal page's 机构信息 entry opens it so (PersonalFragment.onOrgInfoClick).
            app.fragments.FragmentNavigator.addOrgInfoFragment(main.getSupportFragmentManager(), "FRAG_ORG_INFO", main.getContainerId());
            PersonalPages.idle();
            View page = main.getSupportFragmentManager().findFragmentByTag("FRAG_ORG_INFO").requireView();
            RecyclerView list = page.findViewById(R.id.list_items);
            PersonalPages.idle();
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("阳光培训中心", ((TextView) list.getChildAt(1).findViewById(R.id.row_title)).getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "orgs");

            list.getChildAt(1).performClick();
            PersonalPages.idle();
            assertNull(main.getSupportFragmentManager().findFragmentByTag("FRAG_ORG_INFO"));
            ArrayList<View> named = new ArrayList<>();
            main.getWindow().getDecorView().findViewWithTag(17).findViewsWithText(named, "阳光培训中心", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, named.size());
        } finally {
            TestBackend.stop(server);
        }
    }
}
