/*
 * Declares clearing, deleting by item id, loading and saving of search history entries.
 */
package dict.store;

import java.util.List;

import app.dict.DateEntry;

/**
 * The dictionary search history (table searchHistory of DictLocal.db).
 */
public interface SearchHistoryDao {
    void clear();

    void delete(String itemId);

    List<DateEntry> loadAll();

    void save(DateEntry entry);
}
