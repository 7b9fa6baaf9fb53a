/*
 * Declares deleting all, listing all and inserting one OpenCloseBook record.
 */
package app.db;

import java.util.List;

public interface OpenCloseBookDao {
  public void deleteAll();

  public List<OpenCloseBook> getAll();

  public void insert(OpenCloseBook record);
}
