/*
 * Holds one item-to-group link; the constructor sets only library, group and item, so id stays 0
 * until it is set.
 */
package app.course;

/**
 * Links a card item to its group in a library (table rel_course_item_group).
 */
public class RelCourseItemGroup {
    public int id;
    public int libraryId;
    public int groupId;
    public int itemId;

    public RelCourseItemGroup(int libraryId, int groupId, int itemId) {
        this.libraryId = libraryId;
        this.groupId = groupId;
        this.itemId = itemId;
    }
}
