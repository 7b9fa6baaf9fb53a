/*
 * Routes all logging to Android's Log under one fixed tag, unless the caller passes its own tag.
 * Several names map to the same level: d and debug write debug output; log, info, logInfo,
 * logMessage and logEvent write info; logError and the other Throwable overloads write errors.
 */
package app.log;

import android.util.Log;

/**
 * The app's static log facade: messages and caught errors go to logcat under one tag (or the
 * caller's tag where it gives one).
 */
public final class Logger {
    private static final String TAG = "VVPortal";

    private Logger() {
    }

    public static void d(Throwable e) {
        // The stack trace is logged at debug level here, while every other Throwable overload uses
        // error level.
        Log.d(TAG, Log.getStackTraceString(e));
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logMessage(String msg) {
        Log.i(TAG, msg);
    }

    /** Logs a named app event (e.g. an API call being made). */
    public static void logEvent(String event) {
        // The "event: " prefix sets events apart from other info lines under the same tag.
        Log.i(TAG, "event: " + event);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void error(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void printError(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    /** Reports an error state found by the caller (it is not thrown). */
    public static void report(Throwable e) {
        // Uses the same level as the other error calls, marked with a "report: " prefix.
        Log.e(TAG, "report: " + Log.getStackTraceString(e));
    }
}
