/*
 * Room entity and fastjson bean in one class. A single object can be stored in t_ver and also read
 * from or written to JSON under the same names, because each field's column name and JSON name are
 * identical. Comparing ver against last_ver decides whether a cloud copy is imported.
 */
package entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The data version of a user's word-book progress (table t_ver, one row per user); every study
 * step writes a new row stamped with the current time, and the cloud copy is imported only when
 * its last_ver is newer. The JSON names are the column names the cloud copy is read back with.
 */
@Entity(tableName = "t_ver")
public class StudyRecord {
    @ColumnInfo(name = "ver")
    @JSONField(name = "ver")
    public long ver;
    /**
     * The cloud copy is imported only when this value is greater than the local row's, so it must
     * stay comparable to the ver stamps.
     */
    @ColumnInfo(name = "last_ver")
    @JSONField(name = "last_ver")
    public long lastVer;
    @ColumnInfo(name = "media_ver")
    @JSONField(name = "media_ver")
    public long mediaVer;
    @ColumnInfo(name = "user_data_ver")
    @JSONField(name = "user_data_ver")
    public int userDataVer;
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "user_id")
    @JSONField(name = "user_id")
    public int userId;

    public StudyRecord(long ver, long lastVer, long mediaVer, int userDataVer, int userId) {
        this.ver = ver;
        this.lastVer = lastVer;
        this.mediaVer = mediaVer;
        this.userDataVer = userDataVer;
        this.userId = userId;
    }
}
