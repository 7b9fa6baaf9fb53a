/*
 * A mutable holder of three public boolean flags. The two-argument constructor leaves flagThree
 * false, and the three-argument one takes flagThree before flagTwo.
 */
package model;

public class FlagsResult {
    public boolean flagOne;
    public boolean flagTwo;
    public boolean flagThree;

    public FlagsResult(boolean flagOne, boolean flagTwo) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    public FlagsResult(boolean flagOne, boolean flagThree, boolean flagTwo) {
        this.flagOne = flagOne;
        this.flagThree = flagThree;
        this.flagTwo = flagTwo;
    }
}
