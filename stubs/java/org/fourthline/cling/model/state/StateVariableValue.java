// Stand-in for Cling UPnP (org.fourthline.cling, not served here; a device-control library):
// the current value of one evented state variable of a service.
package org.fourthline.cling.model.state;

import org.fourthline.cling.model.meta.Service;

public class StateVariableValue<S extends Service> {

    private final String name;
    private final Object value;

    /**
     * Cling's constructor takes the StateVariable and checks the value against its datatype; this
     * stub takes a bare name and any value.
     */
    public StateVariableValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /** The value as text (for LastChange: its XML document); "" for no value. */
    @Override
    public String toString() {
        return value != null ? value.toString() : "";
    }
}
