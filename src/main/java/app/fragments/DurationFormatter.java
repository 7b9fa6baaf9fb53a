/*
 * Converts time values: the difference of two second counts given as text, and milliseconds as a
 * clock string.
 */
package app.fragments;

import java.util.Locale;

public final class DurationFormatter {

    private DurationFormatter() {
    }

    /** to - from, both given as decimal seconds. */
    public static long secondsBetween(String from, String to) {
        return Long.parseLong(to.trim()) - Long.parseLong(from.trim());
    }

    /** A duration in milliseconds as HH:mm:ss (hours may pass 24); a negative one counts as 0. */
    public static String format(long millis) {
        // Integer division truncates toward zero, so -500 ms gives 0. 3725000 ms is 3725 s, which
        // is shown as 01:02:05.
        long total = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total / 60) % 60, total % 60);
    }
}
