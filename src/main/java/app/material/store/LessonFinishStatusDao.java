/*
 * Declares a batch insert and a lookup by six ids for LessonFinishStatus rows.
 */
package app.material.store;

import java.util.List;

public interface LessonFinishStatusDao {

    public void insert(List<LessonFinishStatus> list);

    public LessonFinishStatus query(int userId, int classId, int trainId, int projectId, int courseId, int lessonId);
}
