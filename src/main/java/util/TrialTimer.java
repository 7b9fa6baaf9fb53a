package util;

import android.os.SystemClock;

/**
 * Counts the seconds of one trial session of a word book. The total already used lives in the
 * stored user-book records (AppPreferences); WordBookDataUpdates adds the seconds counted here to
 * that total. Time is read from the elapsed-real-time clock, so changing the device clock neither
 * adds nor removes trial time, and parts of a second count as a whole second.
 */
public class TrialTimer {
    /**
     * Created eagerly, and the only instance, so every caller shares one start mark and one
     * running flag.
     */
    private static final TrialTimer INSTANCE = new TrialTimer();

    /**
     * Each method synchronizes on that instance, so a read together with a stop in pause() happens
     * as one step.
     */
    private boolean running;
    private long startedAt;

    public static TrialTimer getInstance() {
        return INSTANCE;
    }

    /** Starts counting from now; a running count is restarted (its seconds must have been read). */
    public synchronized void start() {
        startedAt = SystemClock.elapsedRealtime();
        running = true;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /** Seconds counted since start(), rounded up. */
    public synchronized int getSeconds() {
        if (!running) {
            return 0;
        }
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        // Adding 999 before dividing rounds up: 1 ms gives 1, 1000 ms gives 1, 1001 ms gives 2,
        // and 0 ms gives 0.
        return (int) ((elapsed + 999) / 1000);
    }

    /** Stops counting and returns the seconds counted since start(). */
    public synchronized int pause() {
        // The count is read before running is cleared, because getSeconds() returns 0 once
        // stopped; for the same reason a second pause() returns 0.
        int seconds = getSeconds();
        running = false;
        return seconds;
    }
}
