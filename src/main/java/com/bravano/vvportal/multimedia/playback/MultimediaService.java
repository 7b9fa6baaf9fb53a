// A plain stand-in for a service outside the first commit: it keeps only which item is playing.
package com.bravano.vvportal.multimedia.playback;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bravano.vvportal.BaseApplication;

import app.book.model.BannerTarget;

/**
 * Background playback of a multimedia book or course; null playing item means nothing plays.
 */
public class MultimediaService extends Service {
    private static BannerTarget playingItem;
    private static boolean coursePlayback;

    public static BannerTarget getPlayingItem() {
        return playingItem;
    }

    public static boolean isCoursePlayback() {
        return playingItem != null && coursePlayback;
    }

    /**
     * Stops the playback when it is of this book.
     */
    public static void stopPlayback(int bookId) {
        if (playingItem != null && playingItem.id == bookId) {
            playingItem = null;
            coursePlayback = false;
            BaseApplication.instance.stopService(new Intent(BaseApplication.instance, MultimediaService.class));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
