/*
 * Static date helpers that work in the device's default locale and time zone.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for list labels: a date in a given pattern, and whether a time falls on today.
 */
public class DateUtil {

    public static String format(Date date, String pattern) {
        // SimpleDateFormat instances must not be shared between threads without locking, so a
        // fresh one per call lets any thread use this method.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * True when the millisecond time falls on the current calendar day.
     */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Both fields are compared: the same day of year in two different years is told apart by
        // YEAR, and 31 December and 1 January of the next year differ in both.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
