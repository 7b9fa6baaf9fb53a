/*
 * Plain record of one service row, built in one step by its constructor and read as public fields.
 * vipStartTime is kept in whatever unit the caller passed, and displayOrder is not used for
 * sorting in this class.
 */
package app.book.model;

/**
 * The service row of a course content item: the content (id, type, name, cover), the book it
 * belongs to, when the VIP period began, the classroom (-1 for none) and its display order.
 */
public class ServiceStatus {
    public int contentId;
    public int bookId;
    public int contentType;
    public long vipStartTime;
    public String contentName;
    public String coverUrl;
    public int classroomId;
    public int displayOrder;

    /**
     * Parameters follow the field order; contentId and bookId are both ints, so swapping them
     * compiles unnoticed.
     */
    public ServiceStatus(int contentId, int bookId, int contentType, long vipStartTime, String contentName,
                         String coverUrl, int classroomId, int displayOrder) {
        this.contentId = contentId;
        this.bookId = bookId;
        this.contentType = contentType;
        this.vipStartTime = vipStartTime;
        this.contentName = contentName;
        this.coverUrl = coverUrl;
        this.classroomId = classroomId;
        this.displayOrder = displayOrder;
    }
}
