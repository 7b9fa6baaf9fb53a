package log;

public final class NoOpLogger implements Logger2 {
    @Override
    public void logMessage(String message) {
    }

    @Override
    public Logger2 forClass(Class<?> clazz) {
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
