/*
 * Holds one String, set only by the constructor and never changed.
 */
package model.bean;

public class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
