/*
 * Immutable hit: pageNo and text are public final fields, while the id is private and read through
 * getId.
 */
package searchdata;

/**
 * A hit of a search in a book: its id (the order of hits), the page it is on and the text around
 * it.
 */
public class SearchItem {
    private final int id;
    public final int pageNo;
    public final String text;

    public SearchItem(int id, int pageNo, String text) {
        this.id = id;
        this.pageNo = pageNo;
        this.text = text;
    }

    public int getId() {
        return id;
    }
}
