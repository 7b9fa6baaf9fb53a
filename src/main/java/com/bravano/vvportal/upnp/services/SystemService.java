/*
 * A bound service whose onBind returns a SystemBinder, a plain Binder subclass with no methods of
 * its own. On destroy it runs the callback held in cleanupTask and then ends it, when one is
 * present, before the base class shuts the service down.
 */
package com.bravano.vvportal.upnp.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.upnp.LastChangeCallback;

public class SystemService extends Service {

    private Binder binder;
    private LastChangeCallback cleanupTask;

    public SystemService() {
        binder = new SystemBinder();
    }

    public class SystemBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (cleanupTask != null) {
            cleanupTask.run();
            cleanupTask.end();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
