/*
 * A logger that drops every message and error, reports every level as disabled, and returns itself
 * for any class, so one instance serves all callers.
 */
package log;

public final class NoOpLogger implements Logger {
    @Override
    public void logMessage(String message) {
    }

    @Override
    public Logger forClass(Class<?> clazz) {
        return this;
    }

    @Override
    public boolean isEnabled(LogLevel level) {
        return false;
    }

    @Override
    public void logError(String message, Exception e) {
    }
}
