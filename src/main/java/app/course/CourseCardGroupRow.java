package app.course;

/**
 * Links a card item to its group in a library (table rel_course_item_group).
 */
public class CourseCardGroupRow {
    public int id;
    public int libraryId;
    public int groupId;
    public int itemId;

    public CourseCardGroupRow(int libraryId, int groupId, int itemId) {
        this.libraryId = libraryId;
        this.groupId = groupId;
        this.itemId = itemId;
    }
}
