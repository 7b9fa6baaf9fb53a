/*
 * Small static helpers: null-safe emptiness and format checks using precompiled patterns, turning
 * a url's query into a table, and clearing an image view.
 */
package app.fragments;

import android.net.Uri;
import android.widget.ImageView;

import java.util.Collection;
import java.util.Hashtable;
import java.util.regex.Pattern;

public final class CollectionUtils {
    /**
     * Exactly eleven digits with 1 first; spaces, a plus sign or dashes make the match fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private CollectionUtils() {
    }

    /**
     * Returns false for null as well as for an empty collection, so callers need no separate null
     * check.
     */
    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNo(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isEmailAddr(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /**
     * The query parameters of url (the last value wins for a repeated name), or null when the url
     * is null or has no query.
     */
    public static Hashtable<String, String> parseUrlParams(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQuery() == null) {
            return null;
        }
        Hashtable<String, String> params = new Hashtable<>();
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            // Hashtable rejects null values, so a name without a value is stored as an empty
            // string.
            params.put(name, value == null ? "" : value);
        }
        return params;
    }

    /** Drops the image shown by the view so its bitmap can be freed. */
    public static void releaseImage(ImageView view) {
        view.setImageDrawable(null);
    }
}
