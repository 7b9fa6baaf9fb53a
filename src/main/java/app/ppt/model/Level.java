/*
 * Holds one int level, fixed at construction and exposed by a getter.
 */
package app.ppt.model;

public class Level {
    private int level;

    public Level(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
