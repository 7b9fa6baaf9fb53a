// Stand-in for Cling UPnP (org.fourthline.cling, not served here; a device-control library):
// the running UPnP stack, as far as the app reaches into it: its control point and registry.
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * Cling's UpnpService also declares getConfiguration, getProtocolFactory and getRouter, which this
 * stub leaves out.
 */
public interface UpnpService {

    ControlPoint getControlPoint();

    Registry getRegistry();

    /** Stops the stack. */
    void shutdown();
}
