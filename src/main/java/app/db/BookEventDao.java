/*
 * Declares deleting all, listing all and inserting one BookEvent record.
 */
package app.db;

import java.util.List;

public interface BookEventDao {
  public void deleteAll();

  public List<BookEvent> getAll();

  public void insert(BookEvent event);
}
