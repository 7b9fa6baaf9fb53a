/*
 * Holds one mutable int index, set from the constructor argument.
 */
package pdf;

public class IndexHolder {
    public int index;

    public IndexHolder(int value) {
        index = value;
    }
}
