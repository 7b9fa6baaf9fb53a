/*
 * Declares a batch insert and a lookup by five ids for CourseFinishStatus rows.
 */
package app.material.store;

import java.util.List;

public interface CourseFinishStatusDao {

    public void insert(List<CourseFinishStatus> items);

    public CourseFinishStatus query(int userId, int classId, int trainId, int projectId, int courseId);
}
