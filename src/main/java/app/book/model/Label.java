package app.book.model;

/**
 * Label with an id, an order and a text; update() leaves id unchanged.
 */
public class Label {

    public int id, order;
    public String text;

    public void update(int order, String text) {
        this.order = order;
        this.text = text;
    }
}
