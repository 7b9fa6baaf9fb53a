/*
 * Row naming the classroom in which a user studies a given book of a company, set once by the
 * constructor.
 */
package app.book.model;

/**
 * The classroom a user studies a book in (table rel_user_class_book).
 */
public class TemplateRelation {
    public int userId;
    public int bookId;
    public int bookCompanyId;
    public int classroomId;

    public TemplateRelation(int userId, int bookId, int bookCompanyId, int classroomId) {
        this.userId = userId;
        this.bookId = bookId;
        this.bookCompanyId = bookCompanyId;
        this.classroomId = classroomId;
    }
}
