/*
 * Stores the e-book reader's display options (night mode, font size, line height, font family,
 * page colour, brightness and brightness mode) in a private preferences file, with one static
 * getter and one setter per key. Each getter supplies its own default when the key is absent. On a
 * fresh install night mode reads off, the size 18, the line height 0, the family empty, the page
 * colour #f6f5f1, the brightness 68 and the mode 1.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravano.vvportal.BaseApplication;

public class EpubSettings {

    /**
     * Opened once when the class loads, so BaseApplication.instance must already be set before any
     * member here is first used.
     */
    private static SharedPreferences preferences = BaseApplication.instance
        .getSharedPreferences("epubSetting", Context.MODE_PRIVATE);

    public static boolean isNightMode() {
        return preferences.getBoolean("kEpubNightMode", false);
    }

    public static int getFontSize() {
        return preferences.getInt("kEpubFontSize", 18);
    }

    public static float getFontLineHeight() {
        return preferences.getFloat("kEpubFontLineHeight", 0f);
    }

    public static String getFontFamily() {
        return preferences.getString("kEpubFontFamily", "");
    }

    public static String getPageColor() {
        return preferences.getString("kEpubPageColor", "#f6f5f1");
    }

    public static int getBrightness() {
        return preferences.getInt("kEpubBrightness", 68);
    }

    public static int getBrightnessMode() {
        return preferences.getInt("kEpubBrightnessMode", 1);
    }

    /**
     * Each setter writes through apply(), which updates the in-memory values at once and saves to
     * disk in the background, so a getter called right afterwards already sees the new value.
     */
    public static void setNightMode(boolean isNightMode) {
        preferences.edit().putBoolean("kEpubNightMode", isNightMode).apply();
    }

    public static void setFontSize(int fontSize) {
        preferences.edit().putInt("kEpubFontSize", fontSize).apply();
    }

    public static void setFontFamily(String fontFamily) {
        preferences.edit().putString("kEpubFontFamily", fontFamily).apply();
    }

    public static void setFontLineHeight(float fontLineHeight) {
        preferences.edit().putFloat("kEpubFontLineHeight", fontLineHeight).apply();
    }

    public static void setPageColor(String pageColor) {
        preferences.edit().putString("kEpubPageColor", pageColor).apply();
    }

    public static void setBrightness(int brightness) {
        preferences.edit().putInt("kEpubBrightness", brightness).apply();
    }

    public static void setBrightnessMode(int brightnessMode) {
        preferences.edit().putInt("kEpubBrightnessMode", brightnessMode).apply();
    }
}
