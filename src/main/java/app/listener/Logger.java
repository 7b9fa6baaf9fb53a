/*
 * Declares one method per log level or event kind, all with the same shape, so an implementation
 * decides where each kind goes. Callers may pass no tags, which gives an empty array.
 */
package app.listener;

/**
 * Logging contract with one entry per severity or event kind; every method takes a message plus
 * optional tags.
 */
public interface Logger {
    void logTrace(String msg, Object... tags);

    void logDebug(String msg, Object... tags);

    void logInfo(String msg, Object... tags);

    void logWarning(String msg, Object... tags);

    void logError(String msg, Object... tags);

    void logFatal(String msg, Object... tags);

    void logNotice(String msg, Object... tags);

    void logAlert(String msg, Object... tags);

    void logEmergency(String msg, Object... tags);

    /**
     * From here on, the methods name kinds of events rather than severities.
     */
    void logMessage(String msg, Object... tags);

    void logEvent(String msg, Object... tags);

    void logStart(String msg, Object... tags);

    void logStop(String msg, Object... tags);

    void logProgress(String msg, Object... tags);

    void logResult(String msg, Object... tags);

    void logPending(String msg, Object... tags);

    void logQueued(String msg, Object... tags);

    void logRetry(String msg, Object... tags);

    void logSkip(String msg, Object... tags);

    void logTiming(String msg, Object... tags);

    void logMetric(String msg, Object... tags);

    void logTag(String msg, Object... tags);

    /**
     * Takes arbitrary objects rather than tags, so values can be dumped alongside the message.
     */
    void logDump(String msg, Object... objects);
}
