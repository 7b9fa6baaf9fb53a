/*
 * Creates the adapter before binding and registers it on the EventBus for the activity's life so
 * it hears device events. BIND_AUTO_CREATE starts ClingUpnpService if it is not already running.
 * On connection the adapter refreshes and the empty message is recomputed. The binder is never
 * kept.
 */
package com.bravano.vvportal.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.screeprojection.ScreenProjectionAdapter;
import com.bravano.vvportal.screeprojection.mWebViewActivity;
import com.bravano.vvportal.upnp.services.ClingUpnpService;

import org.greenrobot.eventbus.EventBus;

import cn.touchv.aV2Goa2.R;

/**
 * The screen-projection device list, opened from the player: binds ClingUpnpService to look for
 * renderers on the network and lists them with ScreenProjectionAdapter; says so when none is found,
 * and opens the projection help page (mWebViewActivity).
 */
public class ScreeProjectionActivity extends AppCompatActivity {

    private ScreenProjectionAdapter adapter;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is not read; the adapter refreshes on its own, and showEmpty then
            // recomputes visibility from the new item count.
            adapter.refresh();
            showEmpty();
        }

        // Does nothing, so the list keeps showing its last devices if the service goes away.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screeprojection);
        RecyclerView list = findViewById(R.id.rv_screeprojection);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScreenProjectionAdapter();
        list.setAdapter(adapter);
        // The adapter redraws the list when the device disconnects.
        EventBus.getDefault().register(adapter);
        findViewById(R.id.tv_screeprojection_help).setOnClickListener(v ->
                startActivity(new Intent(this, mWebViewActivity.class)));
        // Runs before binding, so the empty message shows at once while the list has no items.
        showEmpty();
        // Must come after the adapter is created, because onServiceConnected calls
        // adapter.refresh.
        bindService(new Intent(this, ClingUpnpService.class), connection, Context.BIND_AUTO_CREATE);
    }

    private void showEmpty() {
        // Zero items makes the empty message VISIBLE; three items make it GONE.
        findViewById(R.id.tv_screeprojection_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        // The check lets unregister run only for an adapter that is still registered.
        if (EventBus.getDefault().isRegistered(adapter)) {
            EventBus.getDefault().unregister(adapter);
        }
        super.onDestroy();
    }
}
