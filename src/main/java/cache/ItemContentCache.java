/*
 * Remembers which content keys have been seen for the life of the process, in a synchronized set
 * held by a lazily created singleton.
 */
package cache;

import java.util.HashSet;
import java.util.Set;

/**
 * Which item contents (by owner, target, channel, page and project) were fetched before while the
 * app runs.
 */
public class ItemContentCache {
    private static ItemContentCache instance;

    private final Set<String> fetched = new HashSet<>();

    public static synchronized ItemContentCache getInstance() {
        if (instance == null) {
            instance = new ItemContentCache();
        }
        return instance;
    }

    /**
     * Whether these contents were fetched before; this fetch is recorded, so the next call for
     * the same contents returns true.
     */
    public synchronized boolean exists(int ownerId, int targetId, int channelId, int page, String projectId) {
        // Set.add returns false when the key is already present, so the negation gives true for a
        // repeat: the first call for owner 1, target 2, channel 3, page 0 and project "p" adds
        // "1_2_3_0_p" and returns false, and the second call returns true.
        return !fetched.add(ownerId + "_" + targetId + "_" + channelId + "_" + page + "_" + projectId);
    }
}
