/*
 * Pairs an integer index with a string in public mutable fields.
 */
package app.holder;

public class IndexedText {
    public int index;
    public String text;

    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
