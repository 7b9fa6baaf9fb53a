/*
 * Holds an enabled flag and an integer level. The one-argument constructor leaves level at zero.
 */
package model;

public class ToggleResult {
    public boolean enabled;
    public int level;

    public ToggleResult(boolean enabled) {
        this.enabled = enabled;
    }

    public ToggleResult(boolean enabled, int level) {
        this.enabled = enabled;
        this.level = level;
    }
}
