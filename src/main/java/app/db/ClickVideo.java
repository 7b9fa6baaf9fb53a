/*
 * Maps one row of the click_video table. It adds book, page, media and item-type columns to the
 * shared base columns, which Room also stores in this table.
 */
package app.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "click_video")
public class ClickVideo extends BaseRecord {
    @ColumnInfo public int targetCompanyId;
    @ColumnInfo public int bookId;
    @ColumnInfo public long bookViewNo;
    @ColumnInfo public int pageNo;
    @ColumnInfo public int mediaId;
    @ColumnInfo public int itemType;

    /**
     * userType arrives third here but is passed last to super, matching the base constructor's
     * order.
     */
    public ClickVideo(String openAppId, int userId, int userType, String oldVerName, long actTime,
                      int targetCompanyId, int bookId, long bookViewNo, int pageNo, int mediaId, int itemType){
        super(openAppId, userId, oldVerName ,actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.pageNo = pageNo;
        this.mediaId = mediaId;
        this.itemType = itemType;
    }
}
