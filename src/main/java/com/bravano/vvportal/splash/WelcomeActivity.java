/*
 * Drives the start-up chain through broadcasts whose actions all end in TAG. The signed request
 * reports a token, tokenReceiver restores the user, and then either the restore or the member
 * broadcast starts the init. The init's app-info result decides whether the main screen opens. All
 * four receivers are registered before the first request so that none of its broadcasts is missed,
 * and all are unregistered in onDestroy.
 */
package com.bravano.vvportal.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravano.vvportal.BaseApplication;

import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import app.db.Account;
import app.db.DbSessionManager;
import app.entry.AppInitHelper;
import app.fragments.BroadcastHelper;
import app.prefs.AppPreferences;
import cn.touchv.aV2Goa2.R;

/**
 * The launcher: shows the splash while the app starts. It activates the device (/data/setToken,
 * which stores the device's tokens and the app's company), then restores the stored user, or has
 * the server make a guest, and then runs the app's init under the web-app screen's tag, whose
 * broadcasts ("app_get_app_info_successWebApp" ...) that screen receives. Once the app info is
 * in, it opens that screen (webAppMianActivity, which reads no extras) and closes. A network
 * failure of the init ("APP_INIT_NET_FAIL") is told in place of the loading text and as a toast.
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * Suffix of every action listened to, and the tag passed to AppInitHelper. It ties the actions
     * heard here to the requests started under this tag.
     */
    private static final String TAG = "WebApp";

    private final BroadcastReceiver memberReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A guest user was saved, so the init that restoreUser did not start runs now.
            AppInitHelper.initApp(TAG, TAG);
        }
    };

    private final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            restoreUser();
        }
    };

    private final BroadcastReceiver appInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The init also reports a fetch skipped within the hour as a failure; the app info
            // saved before then stands, so the main screen opens on it.
            if (intent.getAction().equals("app_get_app_info_success" + TAG)
                    || !TextUtils.isEmpty(AppPreferences.getPageJsonInfo())) {
                // The main screen opens on the success action, or on the fail action when page
                // JSON is already stored. A fail with nothing stored leaves the splash up.
                startActivity(new Intent(WelcomeActivity.this, webAppMianActivity.class));
                finish();
            }
        }
    };

    private final BroadcastReceiver netFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((TextView) findViewById(R.id.splash_message)).setText(R.string.sts_14022);
            // Besides the toast, the loading text is replaced, so the message stays after the
            // toast fades and the splash remains open.
            Toast.makeText(WelcomeActivity.this, R.string.sts_14022, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        BroadcastHelper.register(memberReceiver, new IntentFilter("APP_INIT_MEMBER_SUCCESS" + TAG));
        // One receiver takes both the success and the fail action of the app info.
        IntentFilter appInfo = new IntentFilter("app_get_app_info_success" + TAG);
        appInfo.addAction("app_get_app_info_fail" + TAG);
        BroadcastHelper.register(appInfoReceiver, appInfo);
        BroadcastHelper.register(tokenReceiver, new IntentFilter("APP_INIT_TOKEN_SUCCESS" + TAG));
        BroadcastHelper.register(netFailReceiver, new IntentFilter("APP_INIT_NET_FAIL" + TAG));
        // Started only after all receivers are registered, since its replies come back as these
        // broadcasts.
        AppInitHelper.startSignedRequest(TAG, 0, TAG);
    }

    private void restoreUser() {
        // The database work runs on initExecutor, off the UI thread.
        BaseApplication.instance.initExecutor.execute(() -> {
            Account account = DbSessionManager.getInstance().openDatabase();
            try {
                // False means no stored user: a guest is being fetched, and memberReceiver starts
                // the init once it is saved.
                if (AppInitHelper.restoreSession(account, TAG, TAG, false)) {
                    AppInitHelper.initApp(TAG, TAG);
                }
            } finally {
                // Closing in finally pairs every openDatabase with a close, even when
                // restoreSession throws.
                DbSessionManager.getInstance().closeDatabase();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Every receiver registered in onCreate is unregistered, so no broadcast reaches a
        // finished activity.
        BroadcastHelper.unregister(memberReceiver);
        BroadcastHelper.unregister(appInfoReceiver);
        BroadcastHelper.unregister(tokenReceiver);
        BroadcastHelper.unregister(netFailReceiver);
        super.onDestroy();
    }
}
