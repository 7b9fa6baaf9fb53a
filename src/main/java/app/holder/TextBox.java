/*
 * Holds one final string set at construction.
 */
package app.holder;

public class TextBox {

    public final String text;

    public TextBox(boolean simplify, String text) {
        this.text = text;
    }

}
