/*
 * Static helpers that subtract epoch-second times given as text and format a number of seconds as
 * a clock-style countdown.
 */
package examtools;

import java.util.Locale;

/** Differences of epoch-second times given as text, as the exam pages count down. */
public final class TimeDiffUtil {

    private TimeDiffUtil() {
    }

    /** to - from in seconds; Long.MIN_VALUE when either is not a number. */
    public static long secondsBetween(String from, String to) {
        try {
            // Both sides are trimmed before parsing; for example from " 100" and to "160" this
            // gives 60. A null argument or non-numeric text throws, and the catch turns that into
            // Long.MIN_VALUE.
            return Long.parseLong(to.trim()) - Long.parseLong(from.trim());
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }

    /** The same difference as secondsBetween. */
    public static long diffSeconds(String from, String to) {
        return secondsBetween(from, to);
    }

    /** Seconds as h:mm:ss, or mm:ss under an hour. */
    public static String formatDuration(long seconds) {
        // For example 3725 seconds gives h=1, m=2, s=5, formatted as "1:02:05"; 125 seconds gives
        // h=0, so the shorter form "02:05" is used.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) : String.format(Locale.ROOT, "%02d:%02d", m, s);
    }
}
