/*
 * Mutable state that a page's link overlay reads for the book on screen, starting from neutral
 * defaults.
 */
package book;

import java.util.HashMap;

import app.book.model.Book;

/**
 * What a page's link overlay needs of the book on screen: the book, where the page is drawn
 * (left, top, width, height in view pixels) and its zoom, the answers given to its question
 * blanks, and whether taps are locked for now.
 */
public class BookInfo {
    public Book book;
    public int bookId;
    public int bookType;
    public boolean offlineRead;
    public float pageLeft;
    public float pageTop;
    public float pageWidth;
    public float pageHeight;
    /**
     * The defaults describe an unzoomed page, with scale 1 and noZoom true; playingPageNo starts
     * at -1.
     */
    public float zoomScale = 1f;
    public boolean noZoom = true;
    public boolean clickLocked;
    public int playingPageNo = -1;
    /** The style of the question blanks (as the book's data gives it). */
    public String blankConfig;
    /**
     * Created empty at construction, so it is never null unless reassigned.
     */
    public HashMap<Integer, Boolean> answerResults = new HashMap<>();
}
