/*
 * Maps one row of the share table: book, page and share identifiers plus the tt and bot ints, on
 * top of the shared base columns. Every column is named explicitly and matches its field name.
 */
package app.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "share")
public class Share extends BaseRecord {
    @ColumnInfo(name = "targetCompanyId") public int targetCompanyId;
    @ColumnInfo(name = "bookId") public int bookId;
    @ColumnInfo(name = "bookViewNo") public long bookViewNo;
    @ColumnInfo(name = "pageNo") public int pageNo;
    @ColumnInfo(name = "shareId") public int shareId;
    @ColumnInfo(name = "tt") public int tt;
    @ColumnInfo(name= "bot") public int bot;

    /**
     * userType sits third in this parameter list and is moved to last position in the super call,
     * which is the order the base constructor expects.
     */
    public Share(String openAppId, int userId, int userType, String oldVerName, long actTime,
            int targetCompanyId, int bookId, long bookViewNo, int pageNo, int shareId, int tt, int bot){
        super(openAppId, userId, oldVerName ,actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.pageNo = pageNo;
        this.shareId = shareId;
        this.tt = tt;
        this.bot= bot;
    }

}
