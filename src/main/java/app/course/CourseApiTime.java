/*
 * Holds one course_api_time row; the constructor sets all four public fields as given, and nothing
 * here checks or derives them.
 */
package app.course;

/**
 * When an api was last requested for a user's book (table course_api_time, keyed by bookId,
 * userId and apiId); reqTime is a time in milliseconds.
 */
public class CourseApiTime {
    public int apiId;
    public long reqTime;
    public int userId;
    public int bookId;

    public CourseApiTime(int apiId, long reqTime, int userId, int bookId) {
        this.apiId = apiId;
        this.reqTime = reqTime;
        this.userId = userId;
        this.bookId = bookId;
    }
}
