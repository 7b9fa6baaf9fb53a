/*
 * Escapes text for use inside a regular expression, leaving the two wildcard characters for the
 * caller to handle.
 */
package app.fragments;

public final class RegexUtils {
    private static final String SPECIALS = "\\^$.|+()[]{}";

    private RegexUtils() {
    }

    /**
     * Escapes the regex characters of s so they match literally; '*' and '?' are left as they are
     * for the caller to turn into wildcards.
     */
    public static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The backslash is itself in the list, so "a.b*" becomes a\.b* and any backslash is
            // doubled.
            if (SPECIALS.indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
