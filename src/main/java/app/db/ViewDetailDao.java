/*
 * Declares the view_detail operations: insert overwrites on a key conflict, deleteAll clears every
 * row and getAll returns them all.
 */
package app.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ViewDetailDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ViewDetail viewDetail);

    @Query("DELETE FROM view_detail")
    void deleteAll();

    @Query("SELECT * FROM view_detail")
    List<ViewDetail> getAll();
}
