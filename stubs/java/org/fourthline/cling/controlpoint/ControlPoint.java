// Stand-in for Cling UPnP (org.fourthline.cling, not served here; a device-control library):
// the control point that searches for devices and runs actions and subscriptions on them. Only
// handed around by the app, which calls none of its members.
package org.fourthline.cling.controlpoint;

/**
 * Cling's ControlPoint declares search, execute and getRegistry among others; this stub declares
 * no methods.
 */
public interface ControlPoint {
}
