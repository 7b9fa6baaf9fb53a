package log;

public class LoggerHolder {
    private static LoggerHolder INSTANCE = new LoggerHolder();
    private Logger2 impl = new NoOpLogger();

    private LoggerHolder() {
    }

    public static Logger2 forClass(Class<?> clazz) {
        return INSTANCE.impl.forClass(clazz);
    }
}
