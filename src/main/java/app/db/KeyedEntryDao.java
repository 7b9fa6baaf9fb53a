/*
 * Declares the kve operations: insert overwrites on key conflict, deleteAll empties the table,
 * getAll returns all rows.
 */
package app.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface KeyedEntryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(KeyedEntry kve);

    @Query("DELETE FROM kve")
    void deleteAll();

    @Query("SELECT * FROM kve")
    List<KeyedEntry> getAll();
}
