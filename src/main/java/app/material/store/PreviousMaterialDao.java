/*
 * Declares the CourseMenuSelector operations that PreviousMaterialDaoImpl runs against
 * previous_material: bulk inserts and updates, lookups, unsent records and two single-column
 * updates.
 */
package app.material.store;

import java.util.List;

public interface PreviousMaterialDao {
  void insert(CourseMenuSelector... previousMaterials);

  void insertAll(List<CourseMenuSelector> previousMaterials);

  CourseMenuSelector getRecord(int userId, int bookId);

  List<CourseMenuSelector> getUnsentRecords();

  void updateAll(List<CourseMenuSelector> previousMaterials);

  void updateSysTime(int bookId, int bookCompanyId, long sysTime);

  List<CourseMenuSelector> getRecordsByBooks(int userId, List<Integer> bookIds);

  void updateTotalMaterial(int total, int userId, int bookId);

}
