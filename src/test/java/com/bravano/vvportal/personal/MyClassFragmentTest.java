/*
 * Both tests start from teacherOnPersonalTab(), which sets the personal menu to item 22 before the
 * tab is built and logs the teacher in. The first test waits for three classes and checks the
 * first name. The second leaves the class page once through its title's back view and once through
 * the system Back. After each exit it checks that 我的 is in front with entry 22 shown, and that the
 * entry opens the page again.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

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

/** My classes from the personal page's item 22: the classes the teacher teaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyClassFragmentTest {

    @Test
    public void listsTheTeachersClasses() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = teacherOnPersonalTab();
            PersonalPages.tapItem(main, 22);
            RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("FRAG_MY_CLASS").requireView()
                    .findViewById(R.id.list_items);
            // Three rows are expected. idle() lays them out before the first row's name is read.
            PersonalPages.waitFor(() -> list.getAdapter().getItemCount() == 3);
            PersonalPages.idle();
            assertEquals("三年级英语一班", ((TextView) list.getChildAt(0).findViewById(R.id.tv_teach_class_name)).getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "my-classes");
        } finally {
            TestBackend.stop(server);
        }
    }

    /** The page's 返回 and the system Back bring 我的 back with its entries, which open again; the login left no loading view. */
    @Test
    public void returnShowsThePersonalTabAndTheEntryOpensAgain() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = teacherOnPersonalTab();
            FragmentManager fm = main.getSupportFragmentManager();
            // Checked before any tap: the login must not have left a LoadingFragment in the
            // manager.
            assertNull(fm.findFragmentByTag("LoadingFragment"));
            PersonalPages.tapItem(main, 22);
            PersonalPages.nextTap();
            ((ViewGroup) fm.findFragmentByTag("FRAG_MY_CLASS").requireView().findViewById(R.id.pft_list)).getChildAt(0).performClick();
            PersonalPages.idle();
            View tab = main.findViewById(R.id.fragment_vp_five);
            // Both the tab and the view tagged 22 must be shown, since the entry is tapped again
            // right after.
            assertTrue(tab.isShown() && tab.findViewWithTag(22).isShown());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "my-classes-back");
            PersonalPages.tapItem(main, 22);
            assertNotNull(fm.findFragmentByTag("FRAG_MY_CLASS"));
            // The system Back must remove FRAG_MY_CLASS, not just hide it, as the null check after
            // idle() shows.
            main.onBackPressed();
            PersonalPages.idle();
            assertTrue(tab.isShown() && fm.findFragmentByTag("FRAG_MY_CLASS") == null);
            // Reopening after Back shows the entry still opens the page.
            PersonalPages.tapItem(main, 22);
            assertNotNull(fm.findFragmentByTag("FRAG_MY_CLASS"));
        } finally {
            TestBackend.stop(server);
        }
    }

    /** 我的 with its entry 22, the teacher logged in. */
    private static webAppMianActivity teacherOnPersonalTab() throws Exception {
        webAppMianActivity main = PersonalPages.startMain();
        // setItems(22) must precede btn_five, so the tab is created with entry 22 in it.
        PersonalPages.setItems(22);
        main.findViewById(R.id.btn_five).performClick();
        PersonalPages.idle();
        // The login runs on the tab already shown, so the caller gets 我的 with the teacher logged
        // in.
        PersonalPages.login(main, "teacher", "teacher1");
        return main;
    }
}
