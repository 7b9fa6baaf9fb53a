package app.db;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import java.text.SimpleDateFormat;

public class BaseRecord {
    @PrimaryKey(autoGenerate=true) @ColumnInfo(name="_id") public int id;
    @ColumnInfo(name="openAppId") public String openAppId;
    @ColumnInfo(name="userId") public int userId;
    @ColumnInfo(name="userType") public int userType;
    @ColumnInfo(name="oldVerName") public String oldVerName;
    @ColumnInfo(name="actTime") public long actTime;

    /**
     * The parameter order puts userType last. Subclass constructors take userType third and
     * reorder it when they call super.
     */
    public BaseRecord(String openAppId, int userId, String oldVerName, long actTime, int userType) {
        this.userType = userType;
        this.openAppId = openAppId;
        this.userId = userId;
        this.oldVerName = oldVerName;
        this.actTime = actTime;
    }

    protected static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

}
