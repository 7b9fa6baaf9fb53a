/*
 * Declares storing, clearing and listing of ShelfEntry rows.
 */
package app.db;

import java.util.List;

public interface ShelfEntryDao {
    void insert(ShelfEntry shelfEntry);

    void clear();

    List<ShelfEntry> getAll();
}
