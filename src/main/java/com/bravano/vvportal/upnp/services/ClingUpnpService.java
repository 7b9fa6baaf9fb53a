/*
 * Extends the Cling Android UPnP service so that a client binding to it receives a ClingBinder,
 * whose getService returns this service and thus the control point and registry of the underlying
 * UPnP stack.
 */
package com.bravano.vvportal.upnp.services;

import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

public class ClingUpnpService extends AndroidUpnpServiceImpl {

    public ControlPoint getMediaRouter() {
        return upnpService.getControlPoint();
    }

    public Registry getUpnpControl() {
        return upnpService.getRegistry();
    }

    public class ClingBinder extends AndroidUpnpServiceImpl.Binder {

        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come after super.onCreate so that this binder replaces the one the base class sets
        // up, which makes onBind hand out a ClingBinder.
        binder = new ClingBinder();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
