package app.upnp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bravano.vvportal.BaseApplication;

import app.fragments.BroadcastHelper;
import controller.PlaybackController;
import events.PlaybackStateEvent;
import gk.k;
import hk.h_2;
import pj.b_2;
import utils.UpnpUtils;
import vj.n_2;

import java.util.Map;

public class LastChangeCallback extends AvTransportCallback {
    public LastChangeCallback(n_2 upnpService, Context context) {
        super(upnpService, context);
    }

    /**
     * Any exception while parsing or broadcasting is caught and printed, so a malformed LastChange
     * value never reaches the caller.
     */
    private void handleLastChange(String lastChangeString) {
        try {
            k lastChangeParser = new k(new fk.a_2(), lastChangeString);
            fk.b_2.y_2 lastChange = (fk.b_2.y_2) lastChangeParser.a(0, fk.b_2.y_2.class);
            // Each recognised transport state broadcasts and returns, so the position check below
            // runs only when no state matched or nothing was parsed.
            if (lastChange != null) {
                h_2 transportState = (h_2) lastChange.d();
                // 处理状态
                if (transportState == h_2.PLAYING) {
                    Intent intent = new Intent("cn.touchv.autobuild.debug.action.playing");
                    // Playing, paused and stopped broadcasts are addressed explicitly to
                    // MyReceiver in this package, then posted as PlaybackStateEvent codes 1, 2 and
                    // 3.
                    intent.setComponent(new ComponentName(BaseApplication.instance.getApplicationInfo().packageName, "com.bravano.vvportal.upnp.MyReceiver"));
                    intent.setPackage(BaseApplication.instance.getApplicationInfo().packageName);
                    BroadcastHelper.send(intent);
                    pk.c_2.d().l(new PlaybackStateEvent(1));
                    return;
                } else if (transportState == h_2.PAUSED_PLAYBACK) {
                    Intent intent = new Intent("cn.touchv.autobuild.debug.action.paused_playback");
                    intent.setComponent(new ComponentName(BaseApplication.instance.getApplicationInfo().packageName, "com.bravano.vvportal.upnp.MyReceiver"));
                    intent.setPackage(BaseApplication.instance.getApplicationInfo().packageName);
                    BroadcastHelper.send(intent);
                    pk.c_2.d().l(new PlaybackStateEvent(2));
                    return;
                } else if (transportState == h_2.STOPPED) {
                    Intent intent = new Intent("cn.touchv.autobuild.debug.action.stopped");
                    intent.setComponent(new ComponentName(BaseApplication.instance.getApplicationInfo().packageName, "com.bravano.vvportal.upnp.MyReceiver"));
                    intent.setPackage(BaseApplication.instance.getApplicationInfo().packageName);
                    BroadcastHelper.send(intent);
                    pk.c_2.d().l(new PlaybackStateEvent(3));
                    return;
                } else if (transportState == h_2.TRANSITIONING) {
                    Intent intent = new Intent("cn.touchv.autobuild.debug.action.transitioning");
                    // Transitioning is sent as a plain broadcast through the stored context, with
                    // no component or package and no event.
                    context.sendBroadcast(intent);
                    return;
                }
            }

            // 检测是否时间回调
            fk.b_2.w_2 lastChangeTimeElapsed = lastChangeParser.a(0, fk.b_2.w_2.class);

            // The position is parsed and broadcast only when UpnpUtils accepts the elapsed-time
            // value; it also marks the controller's position as synced.
            if (UpnpUtils.isPositionValid(lastChangeTimeElapsed)) {
                int progress = UpnpUtils.parseTime(lastChangeParser.a(0, fk.b_2.w_2.class).d());

                PlaybackController.getInstance().setPositionSynced(true);

                Intent intent = new Intent("cn.touchv.autobuild.debug.action.position_callback");
                intent.putExtra("cn.touchv.autobuild.debug.action.extra_position", progress);
                context.sendBroadcast(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void j(b_2 e) {
        // Events are dropped entirely while UpnpUtils says to skip them.
        if (UpnpUtils.shouldSkipEvents(context)) {
            return;
        }
        Map values = e.B();
        // Only the "LastChange" entry is handled; a null map or a map without it is ignored.
        if (values != null && values.containsKey("LastChange")) {
            String lastChangeString = values.get("LastChange").toString();
            handleLastChange(lastChangeString);
        }
    }
}
