/*
 * getRequiredConverters always returns an empty list, so it names no converter class.
 */
package app.status;

import java.util.Collections;
import java.util.List;

/**
 * The implementation side of ConverterSource: it has no queries and needs no type converters.
 */
public final class ReviewConverters implements ConverterSource {
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
