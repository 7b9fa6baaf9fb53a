/*
 * Declares the share table operations: insert replaces rows with the same key, deleteAll removes
 * all rows and getAll lists them.
 */
package app.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ShareDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Share share);

    @Query("DELETE FROM share")
    void deleteAll();

    @Query("SELECT * FROM share")
    List<Share> getAll();
}
