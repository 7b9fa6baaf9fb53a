/*
 * Declares the click_video operations: insert overwrites any row with the same key, deleteAll
 * clears the table and getAll returns every row.
 */
package app.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ClickVideoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ClickVideo clickVideo);

    @Query("DELETE FROM click_video")
    void deleteAll();

    @Query("SELECT * FROM click_video")
    List<ClickVideo> getAll();
}
