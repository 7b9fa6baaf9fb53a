/*
 * Maps one row of the view_detail table: target company, type and id, book type and tct, on top of
 * the shared base columns.
 */
package app.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "view_detail")
public class ViewDetail extends BaseRecord {
    @ColumnInfo(name = "targetCompanyId") public int targetCompanyId;
    @ColumnInfo(name = "targetType") public int targetType;
    @ColumnInfo(name = "targetId") public int targetId;
    @ColumnInfo(name = "bookType") public int bookType;
    @ColumnInfo(name= "tct") public int tct;

    /**
     * Takes userType third but hands it to super last, since the base constructor expects that
     * order.
     */
    public ViewDetail(String openAppId, int userId, int userType, String oldVerName, long actTime,
                      int targetCompanyId, int targetType, int targetId, int bookType, int tct) {
        super(openAppId, userId, oldVerName ,actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.bookType = bookType;
        this.tct = tct;
    }
}
