package log;

public interface Logger2 {
    void logMessage(String message);

    Logger2 forClass(Class<?> clazz);

    boolean isEnabled(LogLevel level);

    void logError(String message, Exception e);
}
