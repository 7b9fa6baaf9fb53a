/*
 * Feeds hand-built LastChange events to LastChangeCallback and watches two outputs. The first is
 * PlaybackStateEvent posts on the default EventBus, which onState collects. The second is the
 * position flag on PlaybackController's singleton. The test registers itself with the bus inside
 * try and unregisters in finally, so later tests do not deliver events to it.
 */
package app.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravano.vvportal.BaseApplication;

import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.state.StateVariableValue;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import controller.PlaybackController;
import event.PlaybackStateEvent;

/**
 * A projection device's LastChange events: a transport state becomes a PlaybackStateEvent (1
 * playing, 2 paused), a position marks the controller's position synced; after the subscription
 * ended, events are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class LastChangeCallbackTest {

    private final List<Integer> states = new ArrayList<>();

    @Subscribe
    public void onState(PlaybackStateEvent event) {
        states.add(event.state);
    }

    @Test
    public void lastChangeUpdatesThePlaybackState() {
        EventBus.getDefault().register(this);
        try {
            LastChangeCallback callback = new LastChangeCallback(new Service() { }, BaseApplication.instance);
            callback.eventReceived(lastChange("<TransportState val=\"PLAYING\"/>"));
            callback.eventReceived(lastChange("<TransportState val=\"PAUSED_PLAYBACK\"/>"));
            // The flag is cleared first, so the assertion below can only pass if the position
            // event set it again.
            PlaybackController.getInstance().setPositionSynced(false);
            callback.eventReceived(lastChange("<RelativeTimePosition val=\"0:01:05\"/>"));
            assertTrue(PlaybackController.getInstance().isPositionSynced());

            // After ended, the STOPPED event must add nothing, leaving only the earlier 1 and 2 in
            // the list.
            callback.ended(null, null, null);
            callback.eventReceived(lastChange("<TransportState val=\"STOPPED\"/>"));
            assertEquals(List.of(1, 2), states);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Wraps one state variable in Event and InstanceID 0 elements and stores it under the
     * LastChange key of a subscription's current values, where eventReceived reads it.
     */
    private static GENASubscription<Service> lastChange(String variable) {
        GENASubscription<Service> subscription = new GENASubscription<Service>(null) { };
        subscription.getCurrentValues().put("LastChange", new StateVariableValue<>("LastChange",
                "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\"><InstanceID val=\"0\">" + variable
                        + "</InstanceID></Event>"));
        return subscription;
    }
}
