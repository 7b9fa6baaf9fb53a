/*
 * Holds media playback preferences in a private preferences file: audio repeat mode, playback
 * speed and a subtitle switch. Its static getters default to mode 1, speed 1.0 and subtitles on.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravano.vvportal.BaseApplication;

public final class MultimediaSettings {
    private static SharedPreferences preferences = BaseApplication.instance.getSharedPreferences("com.bravano.vvportal.multimedia", Context.MODE_PRIVATE);

    public static int getAudioRepeatMode() {
        return preferences.getInt("audio_repeat_mode", 1);
    }

    public static float getPlaybackSpeed() {
        return preferences.getFloat("playback_speed", 1f);
    }

    /**
     * isSubtitleShown and isSubtitleEnabled read the same "subtitle_enable" key, and both setters
     * write it, so the two pairs of methods are one setting under two names.
     */
    public static boolean isSubtitleShown() {
        return preferences.getBoolean("subtitle_enable", true);
    }

    public static boolean isSubtitleEnabled() {
        return preferences.getBoolean("subtitle_enable", true);
    }

    public static void setAudioRepeatMode(int value) {
        preferences.edit().putInt("audio_repeat_mode", value).apply();
    }

    public static void setPlaybackSpeed(float value) {
        preferences.edit().putFloat("playback_speed", value).apply();
    }

    public static void setSubtitleShown(boolean value) {
        preferences.edit().putBoolean("subtitle_enable", value).apply();
    }

    public static void setSubtitleEnabled(boolean value) {
        preferences.edit().putBoolean("subtitle_enable", value).apply();
    }
}
