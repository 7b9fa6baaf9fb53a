/*
 * Declares insert, read-all and clear operations for DurationRecord rows.
 */
package app.db;

import java.util.List;

public interface DurationDao {
    void insert(DurationRecord log);

    List<DurationRecord> getAll();

    void clear();
}
