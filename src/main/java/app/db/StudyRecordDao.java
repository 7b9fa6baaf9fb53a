/*
 * Declares storing, clearing and listing of StudyRecord rows.
 */
package app.db;

import java.util.List;

public interface StudyRecordDao {
    void insert(StudyRecord studyRecord);

    void clear();

    List<StudyRecord> getAll();
}
