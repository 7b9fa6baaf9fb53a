/*
 * Contract for inserting FlowDownload rows, clearing them, and reading grouped size totals before
 * a time.
 */
package app.db;

import java.util.List;

public interface FlowDownloadDao {
    void insert(FlowDownload flowDownload);

    void deleteAll();

    List<FlowDownloadSummary> getOlderThan(long actTime);

}
