/*
 * Holds one course_card_collect row; the constructor copies its seven values into public fields
 * unchanged, including the collect time as passed.
 */
package app.course;

/**
 * A flash card the user collected in a book (table course_card_collect).
 */
public class CourseCardCollect {
    public int bookId;
    public int libraryId;
    public int groupId;
    public int itemId;
    public int collectId;
    public int userId;
    public long time;

    public CourseCardCollect(int bookId, int libraryId, int groupId, int itemId, int collectId, int userId, long time) {
        this.bookId = bookId;
        this.libraryId = libraryId;
        this.groupId = groupId;
        this.itemId = itemId;
        this.collectId = collectId;
        this.userId = userId;
        this.time = time;
    }
}
