/*
 * Declares no state; its constructor keeps neither argument.
 */
package bean;

public class ItemFlags {
    public ItemFlags(boolean isBig, int color) {
    }
}
