/*
 * Implements every Logger method shown here with an empty body, so each call returns at once with
 * no output. This covers every level from trace to emergency as well as events, timings, metrics
 * and dumps. Arguments are ignored, including a null msg and null or empty tags, and the class
 * holds no fields.
 */
package app.listener;

/**
 * Logger implementation that discards every message, for use where a logger is required but no
 * output is wanted.
 */
public class NullLogger implements Logger {
    /**
     * The caller still packs the varargs tags into an array before each call, so that cost remains
     * even though the body discards it.
     */
    @Override
    public void logTrace(String msg, Object... tags) {
    }

    @Override
    public void logDebug(String msg, Object... tags) {
    }

    @Override
    public void logInfo(String msg, Object... tags) {
    }

    @Override
    public void logWarning(String msg, Object... tags) {
    }

    @Override
    public void logError(String msg, Object... tags) {
    }

    @Override
    public void logFatal(String msg, Object... tags) {
    }

    @Override
    public void logNotice(String msg, Object... tags) {
    }

    @Override
    public void logAlert(String msg, Object... tags) {
    }

    @Override
    public void logEmergency(String msg, Object... tags) {
    }

    @Override
    public void logMessage(String msg, Object... tags) {
    }

    @Override
    public void logEvent(String msg, Object... tags) {
    }

    @Override
    public void logStart(String msg, Object... tags) {
    }

    @Override
    public void logStop(String msg, Object... tags) {
    }

    @Override
    public void logProgress(String msg, Object... tags) {
    }

    @Override
    public void logResult(String msg, Object... tags) {
    }

    @Override
    public void logPending(String msg, Object... tags) {
    }

    @Override
    public void logQueued(String msg, Object... tags) {
    }

    @Override
    public void logRetry(String msg, Object... tags) {
    }

    @Override
    public void logSkip(String msg, Object... tags) {
    }

    @Override
    public void logTiming(String msg, Object... tags) {
    }

    @Override
    public void logMetric(String msg, Object... tags) {
    }

    @Override
    public void logTag(String msg, Object... tags) {
    }

    @Override
    public void logDump(String msg, Object... tags) {
    }
}
