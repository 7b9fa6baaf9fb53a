package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;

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

/** My classes from the personal page's item 22: the classes the teacher teaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyClassFragmentTest {

    @Test
    public void listsTheTeachersClasses() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.startMain();
            PersonalPages.setItems(22);
            main.findViewById(R.id.btn_five).performClick();
            PersonalPages.idle();
            PersonalPages.login(main, "teacher", "teacher1");
            PersonalPages.tapItem(main, 22);
            RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("FRAG_MY_CLASS").requireView()
                    .findViewById(R.id.list_items);
            PersonalPages.waitFor(() -> list.getAdapter().getItemCount() == 3);
            PersonalPages.idle();
            assertEquals("三年级英语一班", ((TextView) list.getChildAt(0).findViewById(R.id.tv_teach_class_name)).getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "my-classes");
        } finally {
            TestBackend.stop(server);
        }
    }
}
