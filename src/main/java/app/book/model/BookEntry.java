package app.book.model;

/**
 * The book entry a CountHolder event carries. Nothing in the tree reads it yet.
 */
public class BookEntry {
}
