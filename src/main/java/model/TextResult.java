/*
 * A public mutable wrapper around one string, set at construction.
 */
package model;

public class TextResult {
    public String text;

    public TextResult(String text) {
        this.text = text;
    }
}
