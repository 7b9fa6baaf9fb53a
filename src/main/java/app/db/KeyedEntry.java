/*
 * Maps one row of the kve table: a single int value column on top of the shared base columns.
 */
package app.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "kve")
public class KeyedEntry extends BaseRecord {
    @ColumnInfo public int value;
    public KeyedEntry(String openAppId, int userId, int userType, String oldVerName, long actTime, int value){
        super(openAppId, userId, oldVerName ,actTime, userType);
        this.value = value;
    }
}
