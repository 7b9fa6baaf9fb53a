// Stand-in for Cling UPnP (org.fourthline.cling, not served here; a device-control library):
// the Android Service that owns the UPnP stack (field upnpService, made in onCreate, shut down in
// onDestroy) and hands bound clients its Binder. Without a network stack here, the stack's control
// point and registry are plain objects that find no devices.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected Binder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new LocalUpnpService();
        binder = new Binder();
    }

    @Override
    public void onDestroy() {
        if (upnpService != null) {
            upnpService.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get a Binder with no methods here; Cling's Binder implements
        // AndroidUpnpService and gives them get(), getRegistry() and getControlPoint().
        return binder;
    }

    /** What bound clients receive. */
    protected class Binder extends android.os.Binder {
    }

    private static final class LocalUpnpService implements UpnpService {
        private final ControlPoint controlPoint = new ControlPoint() {
        };
        private final Registry registry = new Registry() {
        };

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }

        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public void shutdown() {
        }
    }
}
