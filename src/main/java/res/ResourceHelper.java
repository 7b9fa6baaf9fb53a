/*
 * Static string lookup against BaseApplication.instance, which must be set before any call.
 */
package res;

import com.bravano.vvportal.BaseApplication;

/** The app's strings, read from the application's resources. */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /** The string resource, formatted with args when any are given. */
    public static String getString(int resId, Object... args) {
        // A null or empty args array takes the plain getString path, so the text is returned
        // without format processing.
        if (args == null || args.length == 0) {
            return BaseApplication.instance.getString(resId);
        }
        return BaseApplication.instance.getString(resId, args);
    }
}
