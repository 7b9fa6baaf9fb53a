// Stand-in for Cling UPnP (org.fourthline.cling, not served here; a device-control library):
// a UPnP response status, reported to callbacks with a failure or an end. The app reads none of
// its members.
package org.fourthline.cling.model.message;

/**
 * Cling's UpnpResponse carries a status code and message; this stub carries nothing.
 */
public class UpnpResponse {
}
