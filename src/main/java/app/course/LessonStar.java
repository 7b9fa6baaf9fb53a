/*
 * Holds one lesson_star row; the constructor copies the five ids and the star count unchanged, and
 * nothing checks a range on starCount.
 */
package app.course;

/**
 * The stars a user earned in a lesson exam of a book (table lesson_star).
 */
public class LessonStar {
    public int bookId;
    public int userId;
    public int examId;
    public int libId;
    public int lessonId;
    public int starCount;

    public LessonStar(int bookId, int userId, int examId, int libId, int lessonId, int starCount) {
        this.bookId = bookId;
        this.userId = userId;
        this.examId = examId;
        this.libId = libId;
        this.lessonId = lessonId;
        this.starCount = starCount;
    }
}
