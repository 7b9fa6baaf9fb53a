/*
 * Keeps category lists in a process-wide map inside one lazily created singleton; nothing goes to
 * disk, so the lists are gone when the process ends.
 */
package cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kinds.KindItem;

/**
 * The categories last fetched for each library and group (handleCategoryResult), kept while the
 * app runs.
 */
public class CategoryCache {
    private static CategoryCache instance;

    private final Map<String, List<KindItem>> categories = new HashMap<>();

    /**
     * Synchronized so that two threads calling it first cannot create two instances.
     */
    public static synchronized CategoryCache getInstance() {
        if (instance == null) {
            instance = new CategoryCache();
        }
        return instance;
    }

    /**
     * Replaces the categories kept for the library's group with these.
     */
    public synchronized void saveCategories(int libraryId, String groupId, List<KindItem> cateResult) {
        // The key joins the two ids with an underscore: library 12 and group "a" give "12_a", and
        // a null groupId gives "12_null". The list is stored by reference.
        categories.put(libraryId + "_" + groupId, cateResult);
    }
}
