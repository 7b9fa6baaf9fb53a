// Stand-in for Cling UPnP support (org.fourthline.cling.support, not served here; a device-control library):
// a parsed LastChange event: the changed variables' values, looked up by instance id and type.
package org.fourthline.cling.support.lastchange;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LastChange {

    /**
     * Only read here; Cling's LastChange can also set evented values and print the event back out
     * as XML.
     */
    private final Map<Integer, List<EventedValue<?>>> values;

    /** Parses {@code xml} with {@code parser}; throws if it is not a LastChange document. */
    public LastChange(LastChangeParser parser, String xml) throws Exception {
        this.values = parser.parse(xml);
    }

    /** The value of type {@code type} evented for instance {@code instanceID}, or null. */
    public synchronized <EV extends EventedValue> EV getEventedValue(int instanceID, Class<EV> type) {
        List<EventedValue<?>> list = values.get(instanceID);
        for (EventedValue<?> value : list != null ? list : Collections.<EventedValue<?>>emptyList()) {
            if (type.isInstance(value)) {
                return type.cast(value);
            }
        }
        return null;
    }
}
