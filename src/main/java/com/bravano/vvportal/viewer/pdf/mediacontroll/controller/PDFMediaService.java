// A plain stand-in for a service outside the first commit: the reader binds it; it plays nothing.
package com.bravano.vvportal.viewer.pdf.mediacontroll.controller;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Media of the pages a PDF book shows, bound by the reader and stopped when it closes.
 */
public class PDFMediaService extends Service {
    private final MediaBinder binder = new MediaBinder();
    private Listener listener;

    public interface Listener {
    }

    public class MediaBinder extends Binder {
        public PDFMediaService getService() {
            return PDFMediaService.this;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
