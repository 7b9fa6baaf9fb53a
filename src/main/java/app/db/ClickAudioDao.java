/*
 * Declares deleting all, listing all and inserting one ClickAudio record.
 */
package app.db;

import java.util.List;

public interface ClickAudioDao {
  public void deleteAll();

  public List<ClickAudio> getAll();

  public void insert(ClickAudio record);
}
