// Stand-in for Cling UPnP (org.fourthline.cling, not served here; a device-control library):
// the registry of discovered devices. Only handed around by the app, which calls none of its
// members.
package org.fourthline.cling.registry;

/**
 * Cling's Registry declares methods to look up devices and add listeners; this stub declares none.
 */
public interface Registry {
}
