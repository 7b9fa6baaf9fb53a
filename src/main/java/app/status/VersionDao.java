/*
 * Declares writing a user's version row and reading back either all of that user's rows or only
 * the last version number.
 */
package app.status;

import java.util.List;

import entity.StudyRecord;

/**
 * Data version rows of the word book (t_ver), implemented by VersionDaoImpl.
 */
public interface VersionDao {
    void insert(StudyRecord record);

    List<StudyRecord> getVersions(int userId);

    long getLastVersion(int userId);
}
