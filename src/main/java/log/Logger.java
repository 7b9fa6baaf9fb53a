/*
 * Logging contract: messages, errors, per-class loggers and level checks.
 */
package log;

public interface Logger {
    void logMessage(String message);

    Logger forClass(Class<?> clazz);

    boolean isEnabled(LogLevel level);

    void logError(String message, Exception e);
}
