package app.web;

import java.util.Map;

/**
 * Helpers for the web pages the app opens and the local URLs it builds.
 */
public class AssignWebHelper {

    /**
     * Joins the entries as key=value pairs with "&", in the map's order. The values go in as
     * given; callers encode the ones that need it (e.g. Lesson.encodeSignature).
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
