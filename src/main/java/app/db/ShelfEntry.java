/*
 * Holds one shelf record: the common fields handed to the superclass plus four int counters and a
 * duration. The constructor takes userType before oldVerName but passes it to super last.
 */
package app.db;

public class ShelfEntry extends BaseRecord {
    public int category;
    public int status;
    public long durationMillis;
    public int pageCount;
    public int progressCount;

    public ShelfEntry(String openAppId, int userId, int userType, String oldVerName, long actTime,
                        int category, int status, long durationMillis, int pageCount, int progressCount) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.category = category;
        this.status = status;
        this.durationMillis = durationMillis;
        this.pageCount = pageCount;
        this.progressCount = progressCount;
    }
}
