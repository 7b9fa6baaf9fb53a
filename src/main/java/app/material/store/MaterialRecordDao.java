/*
 * Declares storage for MaterialRecord: batch insert and update, varargs save, full load, lookups
 * by user, book and lesson ids, counts by book or finish status, and a per-book sum of
 * materialDuration.
 */
package app.material.store;

import java.util.List;

public interface MaterialRecordDao {

    public void insert(List<MaterialRecord> records);

    public List<MaterialRecord> loadAll();

    public MaterialRecord query(int userId, int bookId, int lessonId);

    public List<MaterialRecord> loadByIds(int userId, List<Integer> lessonIds);

    public int countByStatus(int userId, int bookId, int finishStatus);

    public int countByBook(int userId, int bookId);

    public double sumMaterialDuration(int userId, int bookId);

    public void update(List<MaterialRecord> record);

    public void saveAll(MaterialRecord... records);
}
