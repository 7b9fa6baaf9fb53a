/*
 * Collection helpers that accept null, treat it as empty, and for join() give an empty string.
 */
package util;

import android.text.TextUtils;

import java.util.Collection;

public final class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    /** The items joined with "," (for logs); "" for null. */
    public static String join(Collection<?> c) {
        // TextUtils.join writes each item's toString() with no spaces, so [1, 2] becomes "1,2".
        return c == null ? "" : TextUtils.join(",", c);
    }
}
