/*
 * Drives the personal tab of the main screen against a TestBackend server in two Robolectric
 * tests, both reaching the VIP centre through the btn_five tab and the vip_bg view. The first
 * plants one personal item in the shared application's app info before opening the tab. It checks
 * that tapping that item's card as a guest adds the FRAG_LOGIN fragment, then waits for three
 * cards and orders the second. The second test holds the order request on a latch until the
 * centre's dialog is gone, lets it fail, and waits for a Volley message under the VVPortal log
 * tag. Each test stops its server in finally so the next one can start its own.
 */
package com.bravano.vvportal.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.personal.PersonalPages;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * VIP: the VIP check card of the personal page asks a guest to log in; the VIP centre lists the
 * cards with prices, and choosing one makes an unpaid order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VIPFragmentTest {

    @Test
    public void checkCardAndVipCentre() throws Exception {
        // Started before the main screen so that the screen's first requests reach it, and stopped
        // in finally even when an assertion fails.
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.startMain();
            // The app info's personal item 35, the VIP check (the stand-in's app info sends no items).
            AppInfoRespBean.PersonalItem item = new AppInfoRespBean.PersonalItem();
            item.id = 35;
            item.name = "作文批改";
            item.url = "http://127.0.0.1/h5/check";
            // The list is replaced rather than appended to, so the card is built from this one
            // item; it is set before the tab click so the tab reads it when it builds.
            BaseApplication.instance.appInfo.personalItems = new ArrayList<>();
            BaseApplication.instance.appInfo.personalItems.add(item);
            main.findViewById(R.id.btn_five).performClick();
            PersonalPages.idle();
            TextView card = main.findViewById(R.id.check_vip_name);
            assertEquals("作文批改", card.getText().toString());
            card.performClick();
            PersonalPages.idle();
            // No user is logged in here, so the card's click adds the login fragment; it is
            // removed again so that the next click reaches the VIP view.
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FRAG_LOGIN"));
            main.removeLoginDialog();

            main.findViewById(R.id.vip_bg).performClick();
            PersonalPages.idle();
            VIPFragment vip = (VIPFragment) main.getSupportFragmentManager().findFragmentByTag("VIPFragment");
            RecyclerView list = vip.requireView().findViewById(R.id.vip_cards);
            // The cards arrive from the backend later; the idle after the wait lets the
            // RecyclerView lay its rows out, so getChildAt(1) exists.
            PersonalPages.waitFor(() -> list.getAdapter().getItemCount() == 3);
            PersonalPages.idle();
            // Child 1 is the second card, and its row_time view holds the price text.
            assertEquals("¥198.00", ((TextView) list.getChildAt(1).findViewById(R.id.row_time)).getText().toString());
            list.getChildAt(1).performClick();
            TextView message = vip.requireView().findViewById(R.id.vip_message);
            // The order's reply arrives later, and the message stays empty until then.
            PersonalPages.waitFor(() -> message.getText().length() > 0);
            assertTrue(message.getText().toString(), message.getText().toString().endsWith("¥198.00，未支付"));
            // The centre is drawn from its dialog's own window, not the activity's, since the
            // fragment shows as a dialog.
            PersonalPages.screenshot(vip.getDialog().getWindow().getDecorView(), "vip");
        } finally {
            TestBackend.stop(server);
        }
    }

    @Test
    public void orderFailingAfterTheCentreIsClosed() throws Exception {
        StandInServer server = TestBackend.start();
        // Holds the order handler until the dialog is closed, so the failure reaches a fragment
        // that is no longer added.
        CountDownLatch closed = new CountDownLatch(1);
        try {
            // Replaces the order endpoint: the handler blocks on the latch for up to 30 seconds,
            // then throws rather than replying.
            server.on("/data/getPayOrderInfo", true, false, (headers, body, reply) -> {
                closed.await(30, TimeUnit.SECONDS);
                throw new IllegalStateException("server error");
            });
            webAppMianActivity main = PersonalPages.startMain();
            main.findViewById(R.id.btn_five).performClick();
            PersonalPages.idle();
            main.findViewById(R.id.vip_bg).performClick();
            PersonalPages.idle();
            VIPFragment vip = (VIPFragment) main.getSupportFragmentManager().findFragmentByTag("VIPFragment");
            RecyclerView list = vip.requireView().findViewById(R.id.vip_cards);
            PersonalPages.waitFor(() -> list.getAdapter().getItemCount() == 3);
            list.getChildAt(1).performClick();
            // Closes the dialog while the order request is still held by the server.
            vip.getDialog().onBackPressed();
            PersonalPages.waitFor(() -> !vip.isAdded());
            // Released only after the fragment is detached, so the error callback runs against a
            // closed centre.
            closed.countDown();
            // The failure counts as reached when some VVPortal log message starts with a Volley
            // class name.
            BooleanSupplier failed = () -> ShadowLog.getLogsForTag("VVPortal").stream()
                    .anyMatch(log -> log.msg.startsWith("com.android.volley."));
            PersonalPages.waitFor(failed);
            assertTrue(failed.getAsBoolean());
        } finally {
            // Counted down again so that a failing test never leaves the handler blocked for 30
            // seconds; counting down a latch already at zero does nothing.
            closed.countDown();
            TestBackend.stop(server);
        }
    }
}
