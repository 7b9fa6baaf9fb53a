// Stand-in for Cling UPnP (org.fourthline.cling, not served here; a device-control library):
// a service of a UPnP device (for example a renderer's AVTransport) that a subscription is made
// to. The app passes it on without calling its members.
package org.fourthline.cling.model.meta;

/**
 * Cling's Service is generic over its device and holds the service's type, id, actions and state
 * variables; this stub holds none of them.
 */
public abstract class Service {
}
