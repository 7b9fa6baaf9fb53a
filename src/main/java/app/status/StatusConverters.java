/*
 * Reports, through its static getRequiredConverters, an immutable empty list, so no type converter
 * class is required for it.
 */
package app.status;

import java.util.Collections;
import java.util.List;

/**
 * The implementation side of ConverterSource2: it has no queries and needs no type converters.
 */
public final class StatusConverters implements ConverterSource2 {
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
