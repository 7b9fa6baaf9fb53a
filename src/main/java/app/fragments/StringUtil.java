/*
 * Cleans text that comes from the server and chapter titles.
 */
package app.fragments;

public final class StringUtil {

    private StringUtil() {
    }

    /** The server's text with null and the literal "null" turned into "", and trimmed. */
    public static String normalize(String s) {
        // The check runs before trim, so " null " comes back as "null", not as an empty string.
        if (s == null || "null".equals(s)) {
            return "";
        }
        return s.trim();
    }

    /** A chapter title on one line: line breaks and runs of white space become one space. */
    public static String normalizeTitle(String title) {
        return title.replaceAll("\\s+", " ").trim();
    }
}
