package app.event;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** Whether more than hours have passed since timeSeconds (seconds since the epoch). */
    public static boolean isOverHours(long timeSeconds, double hours) {
        return System.currentTimeMillis() - timeSeconds * 1000L > (long) (hours * 3600_000L);
    }
}
