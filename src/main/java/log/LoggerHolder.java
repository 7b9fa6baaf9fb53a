/*
 * A static entry point that hands out per-class loggers from one private NoOpLogger, so every
 * returned logger discards output.
 */
package log;

public class LoggerHolder {
    private static LoggerHolder INSTANCE = new LoggerHolder();
    private Logger impl = new NoOpLogger();

    private LoggerHolder() {
    }

    public static Logger forClass(Class<?> clazz) {
        return INSTANCE.impl.forClass(clazz);
    }
}
