package app.note;

/**
 * A note the reader saves on a book: its text on its page.
 */
public class Note {
    public int page;
    public String text;
}
