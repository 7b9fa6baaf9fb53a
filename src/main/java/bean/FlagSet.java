/*
 * Declares no state; its constructor keeps neither argument.
 */
package bean;

public class FlagSet {
    public FlagSet(boolean isBig, int color) {
    }
}
