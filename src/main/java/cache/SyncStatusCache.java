/*
 * Keeps fetch times in memory, keyed by the five identifying values joined into one string.
 * recordEvent stamps the device clock in milliseconds and getCacheTime reads the stamp back. Both
 * methods are synchronized on the singleton, so the map is never read while it is being written.
 */
package cache;

import java.util.HashMap;
import java.util.Map;

/**
 * When each kind of data (by family, category, identity, org and data type) was last fetched,
 * kept while the app runs; ApiClient.checkDataStale compares it with the current time.
 */
public class SyncStatusCache {
    private static SyncStatusCache instance;

    private final Map<String, Long> times = new HashMap<>();

    public static synchronized SyncStatusCache getInstance() {
        if (instance == null) {
            instance = new SyncStatusCache();
        }
        return instance;
    }

    /**
     * Records that this data was fetched now.
     */
    public synchronized void recordEvent(int familyId, int categoryId, int identityInfo, String orgId, int dataType) {
        times.put(key(familyId, categoryId, identityInfo, orgId, dataType), System.currentTimeMillis());
    }

    /**
     * When this data was last fetched, in milliseconds; 0 when not since the app started.
     */
    public synchronized long getCacheTime(int familyId, int categoryId, int identityInfo, String orgId, int dataType) {
        // A key never recorded gives null and so 0, which reads as far older than any real fetch.
        Long time = times.get(key(familyId, categoryId, identityInfo, orgId, dataType));
        return time != null ? time : 0L;
    }

    /**
     * Joins the values with underscores, so 1, 2, 3, "org" and 4 give "1_2_3_org_4"; recordEvent
     * and getCacheTime must build keys the same way, which is why both go through this method.
     */
    private static String key(int familyId, int categoryId, int identityInfo, String orgId, int dataType) {
        return familyId + "_" + categoryId + "_" + identityInfo + "_" + orgId + "_" + dataType;
    }
}
