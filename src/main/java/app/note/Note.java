/*
 * Keeps only the note's text, as one public, mutable field.
 */
package app.note;

/**
 * A note the reader saves on a book (ReaderManager.saveNoteAsync), kept in the note table with the
 * page it was written on.
 */
public class Note {
    public String text;
}
