package app.entry;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The app's date formats; each call gives a new formatter, so callers on any thread may use it. */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** yyyy-MM-dd */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static SimpleDateFormat getDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
}
