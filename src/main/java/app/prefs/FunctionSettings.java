/*
 * Persists app-level values under short numeric keys in a private preferences file: two booleans,
 * three ints, two longs, a limit, two int and string pairs, and three strings. Every method is
 * static and shares only the one preferences handle. Each getter gives its default inline, so an
 * absent key reads as false, 0, 100, true or the -1 and empty-string pair. The two pairs are read
 * separately but written together through setPendingPairs.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.bravano.vvportal.BaseApplication;

public class FunctionSettings {
    /**
     * Keys are distinct numeric strings. Changing one orphans any value already saved under the
     * old key, and reusing one makes two settings share the same stored slot.
     */
    private static final String KEY_FLAG_SEVEN = "7";
    private static final String KEY_INT_FIVE = "5";
    private static final String KEY_INT_TWO = "2";
    private static final String KEY_INT_FOUR = "4";
    private static final String KEY_LONG_THREE = "3";
    private static final String KEY_LONG_SIX = "6";
    private static final String KEY_FIRST_PAIR_INT = "9";
    private static final String KEY_FIRST_PAIR_STRING = "10";
    private static final String KEY_SECOND_PAIR_INT = "11";
    private static final String KEY_SECOND_PAIR_STRING = "12";
    private static final String KEY_LIMIT = "8";
    private static final String KEY_FLAG_THIRTEEN = "13";
    private static final String KEY_PRIMARY = "14";
    private static final String KEY_SECONDARY = "15";
    private static final String KEY_EXTRA = "16";
    /**
     * Final and opened at class load, so BaseApplication.instance must be set before this class is
     * first touched.
     */
    private static final SharedPreferences preferences = BaseApplication.instance
        .getSharedPreferences("com.bravano.vvportal.function", Context.MODE_PRIVATE);

    public static boolean isFlagSeven() {
        return preferences.getBoolean(KEY_FLAG_SEVEN, false);
    }

    public static int getIntValueFive() {
        return preferences.getInt(KEY_INT_FIVE, 0);
    }

    public static int getIntValueTwo() {
        return preferences.getInt(KEY_INT_TWO, 0);
    }

    public static int getIntValueFour() {
        return preferences.getInt(KEY_INT_FOUR, 0);
    }

    public static long getLongValueThree() {
        return preferences.getLong(KEY_LONG_THREE, 0);
    }

    public static long getLongValueSix() {
        return preferences.getLong(KEY_LONG_SIX, 0);
    }

    /**
     * A pair that was never written reads as (-1, ""), which looks exactly the same as a pair
     * explicitly stored as -1 with an empty string.
     */
    public static Pair<Integer, String> getFirstPendingPair() {
        return new Pair<>(
            preferences.getInt(KEY_FIRST_PAIR_INT, -1),
            preferences.getString(KEY_FIRST_PAIR_STRING, "")
        );
    }

    public static Pair<Integer, String> getSecondPendingPair() {
        return new Pair<>(
            preferences.getInt(KEY_SECOND_PAIR_INT, -1),
            preferences.getString(KEY_SECOND_PAIR_STRING, "")
        );
    }

    /**
     * Defaults to 100 rather than 0 like the other int getters, so an unset limit is not zero.
     */
    public static int getLimitValue() {
        return preferences.getInt(KEY_LIMIT, 100);
    }

    /**
     * Unlike isFlagSeven, this flag reads true until something stores false.
     */
    public static boolean isFlagThirteen() {
        return preferences.getBoolean(KEY_FLAG_THIRTEEN, true);
    }

    public static void setFlagSeven(boolean value) {
        preferences.edit().putBoolean(KEY_FLAG_SEVEN, value).apply();
    }

    public static void setIntValueFive(int value) {
        preferences.edit().putInt(KEY_INT_FIVE, value).apply();
    }

    public static void setIntValueTwo(int value) {
        preferences.edit().putInt(KEY_INT_TWO, value).apply();
    }

    public static void setIntValueFour(int value) {
        preferences.edit().putInt(KEY_INT_FOUR, value).apply();
    }

    public static void setLongValueThree(long value) {
        preferences.edit().putLong(KEY_LONG_THREE, value).apply();
    }

    public static void setLongValueSix(long value) {
        preferences.edit().putLong(KEY_LONG_SIX, value).apply();
    }

    /**
     * All four values go into one editor and a single apply(), so both pairs are replaced in one
     * commit rather than four separate ones, and a reader does not see a half-updated pair.
     */
    public static void setPendingPairs(int firstIntValue, String firstStringValue, int secondIntValue, String secondStringValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_FIRST_PAIR_INT, firstIntValue);
        editor.putString(KEY_FIRST_PAIR_STRING, firstStringValue);
        editor.putInt(KEY_SECOND_PAIR_INT, secondIntValue);
        editor.putString(KEY_SECOND_PAIR_STRING, secondStringValue);
        editor.apply();
    }

    public static void setFlagThirteen(boolean value) {
        preferences.edit().putBoolean(KEY_FLAG_THIRTEEN, value).apply();
    }

    public static void setLimitValue(int value) {
        preferences.edit().putInt(KEY_LIMIT, value).apply();
    }

    // The app info's function config values.
    public static void setPrimary(String value) {
        preferences.edit().putString(KEY_PRIMARY, value).apply();
    }

    public static void setSecondary(String value) {
        preferences.edit().putString(KEY_SECONDARY, value).apply();
    }

    public static void setExtra(String value) {
        preferences.edit().putString(KEY_EXTRA, value).apply();
    }
}
