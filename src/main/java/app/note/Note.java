package app.note;

/**
 * A note the reader saves on a book (ReaderManager.saveNoteAsync). Its fields come with the
 * note's table, which the extra database does not hold yet.
 */
public class Note {
}
