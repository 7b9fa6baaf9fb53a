/*
 * Holds one final int value, set from the constructor argument.
 */
package app.ppt.model;

public class Position {
    public final int value;

    public Position(int number) {
        value = number;
    }
}
