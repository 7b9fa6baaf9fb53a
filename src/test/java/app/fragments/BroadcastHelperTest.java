/*
 * Checks that BroadcastHelper's several register and send entry points reach the same receivers.
 * One registration hears both a plain send and a local send, and unregistering silences a local
 * registration. The main looper is idled before counting because delivery is queued there rather
 * than made during the send call.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BroadcastHelperTest {

    /**
     * JUnit creates a fresh instance for each test method, so this count starts at 0 in each test.
     */
    private int heard;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            heard++;
        }
    };

    @Test
    public void receiverRegisteredUnderOneSpellingHearsASendUnderAnother() {
        BroadcastHelper.registerReceiver(receiver, new IntentFilter("global_login_notify"));
        BroadcastHelper.send(new Intent("global_login_notify"));
        BroadcastHelper.sendLocalBroadcast(new Intent("global_login_notify"));
        shadowOf(Looper.getMainLooper()).idle();
        // Two sends give two deliveries: both send and sendLocalBroadcast reach a receiver
        // registered through registerReceiver.
        assertEquals(2, heard);
    }

    @Test
    public void unregisteredReceiverHearsNothing() {
        BroadcastHelper.registerLocal(receiver, new IntentFilter("global_login_notify"));
        BroadcastHelper.unregisterReceiver(receiver);
        BroadcastHelper.sendBroadcast(new Intent("global_login_notify"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, heard);
    }
}
