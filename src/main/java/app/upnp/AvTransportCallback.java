/*
 * Base for a Cling subscription to a UPnP service's events. It requests a three-hour subscription,
 * keeps an Android Context for subclasses, and logs failure and end. Subclasses handle the
 * received events.
 */
package app.upnp;

import android.content.Context;
import android.util.Log;

import org.fourthline.cling.controlpoint.SubscriptionCallback;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;

import org.fourthline.cling.model.meta.Service;

public abstract class AvTransportCallback extends SubscriptionCallback {

    private final static String logTag = AvTransportCallback.class.getSimpleName();

    protected Context context;

    protected AvTransportCallback(Service upnpService, Context context) {
        // 3 * 60 * 60 = 10800 is passed to SubscriptionCallback.
        super(upnpService, 3 * 60 * 60);
        this.context = context;
    }

    @Override
    protected void failed(GENASubscription e, UpnpResponse subscription, Exception e1, String s) {
        Log.e(logTag, "AVTransportSubscriptionCallback failed.");
    }

    @Override
    protected void eventsMissed(GENASubscription e, int i) {
    }

    @Override
    protected void established(GENASubscription e) {
    }

    @Override
    protected void ended(GENASubscription e, CancelReason reason, UpnpResponse subscription) {
        // Drops the context reference once the subscription is over; a subclass that reads context
        // after this gets null.
        context = null;
        Log.e(logTag, "ended");
    }
}
