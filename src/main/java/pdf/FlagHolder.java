/*
 * Holds one mutable boolean flag, set from the constructor argument.
 */
package pdf;

public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean isBig) {
        flag = isBig;
    }
}
