/*
 * Keeps the last saved group list in memory by group id and uid, inside a lazily created
 * synchronized singleton; nothing survives the process.
 */
package cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import course.CourseGroup;

/**
 * The groups last fetched for each group id and uid (parseGroupResult), kept while the app runs.
 */
public class GroupCache {
    private static GroupCache instance;

    private final Map<String, List<CourseGroup>> groups = new HashMap<>();

    public static synchronized GroupCache getInstance() {
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance;
    }

    /**
     * Replaces the groups kept for the group id and uid with these.
     */
    public synchronized void save(int groupId, String groupUid, List<CourseGroup> list) {
        // The key joins id and uid with an underscore, so 7 and "u1" give "7_u1"; a later save
        // under the same pair replaces the list.
        groups.put(groupId + "_" + groupUid, list);
    }
}
