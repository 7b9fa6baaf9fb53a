/*
 * Immutable wrapper around one string set at construction.
 */
package app.holder;

public class TextHolder {

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }

}
