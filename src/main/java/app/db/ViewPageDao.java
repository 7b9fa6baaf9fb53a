/*
 * Contract for storing ViewPage rows, reading them raw or grouped, and clearing them.
 */
package app.db;

import java.util.List;

public interface ViewPageDao {
    void insert(ViewPage viewPage);

    List<ViewPage> getAll();

    void deleteAll();

    List<ViewPageSummary> getSummaries();
}
