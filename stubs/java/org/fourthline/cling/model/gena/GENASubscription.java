// Stand-in for Cling UPnP (org.fourthline.cling, not served here; a device-control library):
// a GENA event subscription to a service, holding the last values the service evented, by state
// variable name.
package org.fourthline.cling.model.gena;

import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.state.StateVariableValue;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class GENASubscription<S extends Service> {

    protected final S service;
    /**
     * Nothing in this stub puts values in, so the map stays empty; in Cling, each received event
     * fills it before eventReceived is called.
     */
    protected final Map<String, StateVariableValue<S>> currentValues = new LinkedHashMap<>();

    protected GENASubscription(S service) {
        this.service = service;
    }

    public S getService() {
        return service;
    }

    /** The latest evented value of each state variable, by variable name (e.g. "LastChange"). */
    public synchronized Map<String, StateVariableValue<S>> getCurrentValues() {
        return currentValues;
    }
}
