/*
 * Insert, delete, flag and tid lookups over viewer_study rows.
 */
package app.db;

import java.util.List;

/**
 * Same operations as LessonStudyDao, for viewer study records.
 */
public interface ViewerStudyDao {
    void insert(ViewerStudy study);

    int deleteAll();

    void markStep1Sent();

    List<String> listTids();

    ViewerStudy findFirstByTid(String tid);

    ViewerStudy findLastByTid(String tid);
}
