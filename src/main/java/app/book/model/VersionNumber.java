/*
 * Parses a dotted version once, in the constructor, and compares two versions with isLowerThan.
 * Parsing either succeeds for every part or fails as a whole, and a failure leaves an empty part
 * list.
 */
package app.book.model;

/**
 * A dotted app version such as "2.10.1", compared part by part as numbers. valid is false for an
 * empty or non-numeric text.
 */
public class VersionNumber {
    public final boolean valid;
    private final int[] parts;

    public VersionNumber(String text) {
        int[] numbers = null;
        try {
            // A null text, an empty text (whose single part is empty) and any non-numeric part, as
            // in 2.x, all throw here and end up invalid.
            String[] items = text.trim().split("\\.");
            numbers = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                numbers[i] = Integer.parseInt(items[i]);
            }
        } catch (Exception e) {
            numbers = null;
        }
        valid = numbers != null;
        // An invalid version compares as 0, so it is lower than any version with a nonzero part.
        parts = valid ? numbers : new int[0];
    }

    /** Whether this version comes before other; missing parts count as 0, so 1.2 equals 1.2.0. */
    public boolean isLowerThan(VersionNumber other) {
        // For example, 2.9 against 2.10.1: index 1 gives 9 < 10, so the result is true. Equal
        // versions run out of parts and return false.
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return mine < theirs;
            }
        }
        return false;
    }
}
