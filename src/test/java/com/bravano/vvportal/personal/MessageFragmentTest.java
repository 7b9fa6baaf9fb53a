/*
 * Logs in, opens the messages page from merge_left_btn_msg, and checks the second of two rows. It
 * then taps that row twice. A receiver registered through BroadcastHelper counts
 * decrease_msg_count broadcasts. A count of 1 shows that reopening an already-read message sends
 * no second one.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicInteger;

import app.fragments.BroadcastHelper;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/** My messages from the personal tab: the user's messages, and opening one counts it read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageFragmentTest {

    @Test
    public void listsAndReadsMessages() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            PersonalPages.login(main, "xiaoming", "xm123456");
            // AtomicInteger lets the anonymous receiver change the count, which a captured local
            // int could not.
            AtomicInteger decreased = new AtomicInteger();
            // Registered before the list opens, so no broadcast from the taps can be missed.
            BroadcastHelper.register(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    decreased.incrementAndGet();
                }
            }, new IntentFilter("decrease_msg_count"));
            main.findViewById(R.id.merge_left_btn_msg).performClick();
            PersonalPages.idle();
            RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("FRAG_MESSAGE").requireView()
                    .findViewById(R.id.list_items);
            PersonalPages.waitFor(() -> list.getAdapter().getItemCount() == 2);
            assertEquals(2, list.getAdapter().getItemCount());
            // Idles so the rows exist before getChildAt reads row 1.
            PersonalPages.idle();
            assertEquals("课程更新", ((TextView) list.getChildAt(1).findViewById(R.id.row_title)).getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "messages");

            // The same row is tapped twice; the assert after idle() expects exactly one broadcast
            // for both taps.
            list.getChildAt(1).performClick();
            list.getChildAt(1).performClick();
            PersonalPages.idle();
            assertEquals(1, decreased.get());
        } finally {
            TestBackend.stop(server);
        }
    }
}
