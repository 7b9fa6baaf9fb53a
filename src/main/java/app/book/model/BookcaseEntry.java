/*
 * No constructor, so item, type and flag start as null, 0 and 0 until set.
 */
package app.book.model;

/**
 * One entry of the bookshelf: the book or series it holds and its item type (1 book, 2 series).
 */
public class BookcaseEntry {
    public BannerTarget item;
    public int type;
    // 1 when the entry holds a single book.
    public int flag;
}
