// Stand-in for Cling UPnP support (org.fourthline.cling.support, not served here; a device-control library):
// the AVTransport variables a LastChange event can carry that the app reads.
package org.fourthline.cling.support.avtransport.lastchange;

import org.fourthline.cling.support.lastchange.EventedValue;

public class AVTransportVariable {

    /** The renderer's transport state (PLAYING, STOPPED, ...). */
    public static class TransportState extends EventedValue<org.fourthline.cling.support.model.TransportState> {
        public TransportState(org.fourthline.cling.support.model.TransportState value) {
            super(value);
        }
    }

    /** The playback position in the current track, as H+:MM:SS text. */
    public static class RelativeTimePosition extends EventedValue<String> {
        public RelativeTimePosition(String value) {
            super(value);
        }
    }
}
