// Stand-in for Cling UPnP support (org.fourthline.cling.support, not served here; a device-control library):
// the LastChange parser for an AVTransport service, knowing its TransportState and
// RelativeTimePosition variables (others are skipped).
package org.fourthline.cling.support.avtransport.lastchange;

import org.fourthline.cling.support.lastchange.EventedValue;
import org.fourthline.cling.support.lastchange.LastChangeParser;
import org.fourthline.cling.support.model.TransportState;

public class AVTransportLastChangeParser extends LastChangeParser {

    @Override
    protected EventedValue<?> createValue(String name, String val) {
        switch (name) {
            case "TransportState":
                return new AVTransportVariable.TransportState(TransportState.valueOrCustomOf(val));
            case "RelativeTimePosition":
                return new AVTransportVariable.RelativeTimePosition(val);
            default:
                return null;
        }
    }
}
