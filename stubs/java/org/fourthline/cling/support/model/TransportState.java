// Stand-in for Cling UPnP support (org.fourthline.cling.support, not served here; a device-control library):
// the transport states of a UPnP AVTransport service (as named in the UPnP AVTransport spec);
// CUSTOM stands for any vendor-specific state.
package org.fourthline.cling.support.model;

public enum TransportState {
    STOPPED,
    PLAYING,
    TRANSITIONING,
    PAUSED_PLAYBACK,
    PAUSED_RECORDING,
    RECORDING,
    NO_MEDIA_PRESENT,
    CUSTOM;

    /** The state with this name, or CUSTOM for a name that is not a spec state. */
    public static TransportState valueOrCustomOf(String s) {
        try {
            return TransportState.valueOf(s.trim());
        } catch (RuntimeException e) {
            // Cling's CUSTOM keeps the unknown name, returned by getValue(); this CUSTOM keeps
            // nothing, and a null name also lands here, since trim() throws on it.
            return CUSTOM;
        }
    }
}
