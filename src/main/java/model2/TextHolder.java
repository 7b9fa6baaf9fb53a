package model2;

public class TextHolder {
    public final String text;

    /**
     * The text is kept as given; null is not rejected.
     */
    public TextHolder(String text) {
        this.text = text;
    }
}
