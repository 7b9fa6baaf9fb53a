/*
 * Declares search-history lookups by user, per-user deletes and single-entry inserts.
 */
package app.status;

import java.util.List;

public interface WordStatusStore {
    List<model.WMSearchHistoryItem> findWordsByUser(int userId);
    void deleteByUser(int userId);
    void insert(entity.SearchHistoryEntity entry);
}
