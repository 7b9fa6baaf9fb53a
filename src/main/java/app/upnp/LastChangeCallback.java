/*
 * Reacts to AV transport events from a UPnP renderer by parsing the LastChange variable and
 * telling the rest of the app. eventReceived filters events through UpnpUtils.shouldSkipEvents and
 * hands the LastChange text to handleLastChange. handleLastChange first checks the transport state
 * of instance 0: playing, paused and stopped each send a broadcast to the package's receiver and
 * post a PlaybackStateEvent, while transitioning sends a plain broadcast. Only when no state was
 * handled does it look for a relative time position, broadcast it as progress, and mark the
 * PlaybackController position as synced.
 */
package app.upnp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bravano.vvportal.BaseApplication;

import app.fragments.BroadcastHelper;
import controller.PlaybackController;
import event.PlaybackStateEvent;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportVariable;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.model.TransportState;
import org.greenrobot.eventbus.EventBus;
import utils.UpnpUtils;
import org.fourthline.cling.model.meta.Service;

import java.util.Map;

public class LastChangeCallback extends AvTransportCallback {
    public LastChangeCallback(Service upnpService, Context context) {
        super(upnpService, context);
    }

    private void handleLastChange(String lastChangeString) {
        try {
            // Parses the LastChange XML with the AV transport parser. A malformed string throws,
            // is caught below, and nothing is sent.
            LastChange lastChangeParser = new LastChange(new AVTransportLastChangeParser(), lastChangeString);
            // Only instance id 0 is read, so values evented for any other instance are ignored.
            AVTransportVariable.TransportState lastChange = (AVTransportVariable.TransportState) lastChangeParser.getEventedValue(0, AVTransportVariable.TransportState.class);
            if (lastChange != null) {
                TransportState transportState = (TransportState) lastChange.getValue();
                // 处理状态
                if (transportState == TransportState.PLAYING) {
                    Intent intent = new Intent("cn.touchv.autobuild.debug.action.playing");
                    // The explicit component and package address the broadcast to the receiver
                    // class inside this app's own package. The PlaybackStateEvent codes 1, 2 and 3
                    // let in-process EventBus subscribers react as well.
                    intent.setComponent(new ComponentName(BaseApplication.instance.getApplicationInfo().packageName, "com.bravano.vvportal.upnp.MyReceiver"));
                    intent.setPackage(BaseApplication.instance.getApplicationInfo().packageName);
                    BroadcastHelper.send(intent);
                    EventBus.getDefault().post(new PlaybackStateEvent(1));
                    // Returning here means a LastChange that carries both one of these states and
                    // a position reports only the state.
                    return;
                } else if (transportState == TransportState.PAUSED_PLAYBACK) {
                    Intent intent = new Intent("cn.touchv.autobuild.debug.action.paused_playback");
                    intent.setComponent(new ComponentName(BaseApplication.instance.getApplicationInfo().packageName, "com.bravano.vvportal.upnp.MyReceiver"));
                    intent.setPackage(BaseApplication.instance.getApplicationInfo().packageName);
                    BroadcastHelper.send(intent);
                    EventBus.getDefault().post(new PlaybackStateEvent(2));
                    return;
                } else if (transportState == TransportState.STOPPED) {
                    Intent intent = new Intent("cn.touchv.autobuild.debug.action.stopped");
                    intent.setComponent(new ComponentName(BaseApplication.instance.getApplicationInfo().packageName, "com.bravano.vvportal.upnp.MyReceiver"));
                    intent.setPackage(BaseApplication.instance.getApplicationInfo().packageName);
                    BroadcastHelper.send(intent);
                    EventBus.getDefault().post(new PlaybackStateEvent(3));
                    return;
                } else if (transportState == TransportState.TRANSITIONING) {
                    Intent intent = new Intent("cn.touchv.autobuild.debug.action.transitioning");
                    // Unlike the three states above, this goes through the subscription's context
                    // instead of BroadcastHelper and posts no PlaybackStateEvent.
                    context.sendBroadcast(intent);
                    return;
                }
            }

            // 检测是否时间回调
            AVTransportVariable.RelativeTimePosition lastChangeTimeElapsed = lastChangeParser.getEventedValue(0, AVTransportVariable.RelativeTimePosition.class);

            // Positions that UpnpUtils rejects are dropped silently. A valid one is converted by
            // parseTime into the integer sent as the broadcast extra.
            if (UpnpUtils.isPositionValid(lastChangeTimeElapsed)) {
                int progress = UpnpUtils.parseTime(lastChangeParser.getEventedValue(0, AVTransportVariable.RelativeTimePosition.class).getValue());

                // Marks the controller's position as matching the renderer before the progress
                // broadcast goes out.
                PlaybackController.getInstance().setPositionSynced(true);

                Intent intent = new Intent("cn.touchv.autobuild.debug.action.position_callback");
                intent.putExtra("cn.touchv.autobuild.debug.action.extra_position", progress);
                context.sendBroadcast(intent);

            }
        } catch (Exception e) {
            // Any parse, cast or broadcast failure, including a null context, is only printed, and
            // the method returns normally.
            e.printStackTrace();
        }
    }

    @Override
    protected void eventReceived(GENASubscription e) {
        if (UpnpUtils.shouldSkipEvents(context)) {
            return;
        }
        Map values = e.getCurrentValues();
        // Events with a null values map or without a LastChange entry are ignored.
        if (values != null && values.containsKey("LastChange")) {
            String lastChangeString = values.get("LastChange").toString();
            handleLastChange(lastChangeString);
        }
    }
}
