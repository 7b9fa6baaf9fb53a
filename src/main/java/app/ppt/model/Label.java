/*
 * Immutable pair of an int id and a text, set in the constructor and only read through getters.
 */
package app.ppt.model;

public class Label {
    private final String text;
    private final int id;

    public Label(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getId() {
        return id;
    }
}
