// Stand-in for Cling UPnP (org.fourthline.cling, not served here; a device-control library):
// subscribes to a service's events for a requested duration and reports the subscription's life to
// the subclass (failed, established, eventReceived, eventsMissed, ended). There is no UPnP stack
// or network transport in this stand-in, so run() cannot subscribe and reports that to failed();
// end() ends a subscription if one is held.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

public abstract class SubscriptionCallback implements Runnable {

    protected final Service service;
    protected final Integer requestedDurationSeconds;
    /**
     * Never assigned in this stub, so end() finds no subscription and established, eventReceived
     * and eventsMissed are never called; in Cling the control point sets it once the subscription
     * is made.
     */
    private GENASubscription subscription;

    protected SubscriptionCallback(Service service, int requestedDurationSeconds) {
        this.service = service;
        this.requestedDurationSeconds = requestedDurationSeconds;
    }

    /** Starts the subscription; without a UPnP stack to carry it, reports failure. */
    @Override
    public synchronized void run() {
        failed(null, null, null, "No UPnP control point available to subscribe to " + service
                + " for " + requestedDurationSeconds + " s");
    }

    /** Ends the current subscription, if any, and reports it to ended() (reason null: on request). */
    public synchronized void end() {
        GENASubscription s = subscription;
        if (s != null) {
            subscription = null;
            ended(s, null, null);
        }
    }

    protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception, String defaultMsg);

    protected abstract void established(GENASubscription subscription);

    protected abstract void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus);

    protected abstract void eventReceived(GENASubscription subscription);

    protected abstract void eventsMissed(GENASubscription subscription, int numberOfMissedEvents);
}
