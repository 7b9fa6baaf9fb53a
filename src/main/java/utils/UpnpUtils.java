/*
 * Stateless helpers for handling AVTransport LastChange events. A caller checks a position with
 * isPositionValid() before passing its text to parseTime(), which assumes three numeric fields.
 */
package utils;

import android.content.Context;

import org.fourthline.cling.support.avtransport.lastchange.AVTransportVariable;

/**
 * Reading the AVTransport events of a projection device: whether a position event carries a time,
 * the time in seconds, and whether events are to be dropped.
 */
public final class UpnpUtils {

    private UpnpUtils() {
    }

    /**
     * A position that carries an H+:MM:SS time; renderers send "NOT_IMPLEMENTED" or nothing when
     * they do not track it.
     */
    public static boolean isPositionValid(AVTransportVariable.RelativeTimePosition position) {
        // Leading and trailing spaces are trimmed first; "0:00:05", "12:3:4" and "0:00:05.250" all
        // match, while "NOT_IMPLEMENTED", "" and "1:02" do not.
        return position != null && position.getValue() != null
                && position.getValue().trim().matches("\\d+:\\d{1,2}:\\d{1,2}(\\.\\d+)?");
    }

    /** H+:MM:SS (fractions dropped) in seconds, for example "1:02:05" is 3725. */
    public static int parseTime(String time) {
        // The split is on ':' or '.', so "0:01:05.250" gives ["0","01","05","250"] and the
        // fraction is never read: 0*3600 + 1*60 + 5 = 65. Text with fewer than three fields
        // throws.
        String[] parts = time.trim().split("[:.]");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /** Events arriving after the subscription ended (its context cleared) are dropped. */
    public static boolean shouldSkipEvents(Context context) {
        // Only a null context counts as ended.
        return context == null;
    }
}
