/*
 * Declares deleting all, listing all and inserting one PageEvent record.
 */
package app.db;

import java.util.List;

public interface PageEventDao {
  public void deleteAll();

  public List<PageEvent> getAll();

  public void insert(PageEvent event);
}
