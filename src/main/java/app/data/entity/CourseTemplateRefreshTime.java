/*
 * Holds one refresh row keyed by book and classroom; the constructor copies the three values
 * unchanged.
 */
package app.data.entity;

/**
 * When the course expand templates of a book in a classroom were last fetched (epoch millis),
 * table course_template_refresh_time.
 */
public class CourseTemplateRefreshTime {
    public int bookId;
    public int classroomId;
    public long time;

    public CourseTemplateRefreshTime(int bookId, int classroomId, long time) {
        this.bookId = bookId;
        this.classroomId = classroomId;
        this.time = time;
    }
}
