/*
 * Declares insert, bulk delete, bulk step1send marking and per-tid lookups for LessonStudyRecord.
 */
package app.db;

import java.util.List;

public interface LessonStudyDao {
    void insert(LessonStudyRecord log);

    int deleteAll();

    void markStep1Sent();

    List<String> listTids();

    LessonStudyRecord findFirstByTid(String tid);

    LessonStudyRecord findLastByTid(String tid);
}
