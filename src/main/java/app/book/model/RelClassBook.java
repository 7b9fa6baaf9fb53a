/*
 * Row linking a classroom to a company's book. id is left out of the constructor and stays 0 until
 * assigned.
 */
package app.book.model;

/**
 * Links a classroom to one of its books (table rel_class_book).
 */
public class RelClassBook {
    public int id;
    public int classroomId;
    public int bookId;
    public int bookCompanyId;

    public RelClassBook(int classroomId, int bookId, int bookCompanyId) {
        this.classroomId = classroomId;
        this.bookId = bookId;
        this.bookCompanyId = bookCompanyId;
    }
}
