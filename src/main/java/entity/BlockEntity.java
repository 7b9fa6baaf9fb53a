/*
 * A Room entity whose fields carry matching @ColumnInfo and @JSONField names, so renaming a column
 * means renaming both.
 */
package entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A learning block (group of words) of a user (table t_blocks); block_id is the time the group
 * was made. The JSON names are the column names the cloud copy is read back with.
 */
@Entity(tableName = "t_blocks")
public class BlockEntity {
    /**
     * With autoGenerate, an id left at 0, as the constructor leaves it, is assigned by Room on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    @JSONField(name = "_id")
    public int id;
    @ColumnInfo(name = "user_id")
    @JSONField(name = "user_id")
    public int userId;
    @ColumnInfo(name = "block_id")
    @JSONField(name = "block_id")
    public long blockId;
    @ColumnInfo(name = "block_name")
    @JSONField(name = "block_name")
    public String blockName;

    /**
     * blockName stays null and id stays 0 until set.
     */
    public BlockEntity(int userId, long blockId) {
        this.userId = userId;
        this.blockId = blockId;
    }
}
