/*
 * A static access point that returns throttles from one ThrottleImpl created when this class
 * loads. Since that implementation returns itself, all callers share its counters.
 */
package log;

public class ThrottleHolder {
    private static ThrottleHolder INSTANCE = new ThrottleHolder();
    private Throttle impl = new ThrottleImpl();

    private ThrottleHolder() {
    }

    public static Throttle forClass(Class<?> clazz) {
        return INSTANCE.impl.forClass(clazz);
    }
}
