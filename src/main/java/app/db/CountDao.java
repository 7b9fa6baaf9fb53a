/*
 * Declares insert, read-all and clear operations for CountRecord rows.
 */
package app.db;

import java.util.List;

public interface CountDao {
    void insert(CountRecord log);

    List<CountRecord> getAll();

    void clear();
}
