// Stand-in for Cling UPnP (org.fourthline.cling, not served here; a device-control library):
// why a GENA subscription ended (null when it was ended on request). The app reads none of its
// values.
package org.fourthline.cling.model.gena;

/**
 * This enum has no constants, unlike Cling's, which names reasons such as EXPIRED.
 */
public enum CancelReason {
}
