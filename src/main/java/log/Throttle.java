/*
 * A per-class throttle: callers get an instance for a class, then report values through tick.
 */
package log;

public interface Throttle {
    Throttle forClass(Class<?> clazz);

    void tick(long value);
}
