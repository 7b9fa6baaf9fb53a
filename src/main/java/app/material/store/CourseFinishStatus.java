/*
 * Holds one course's finish status under five int ids (user, class, train, project, course) plus a
 * status code. Values are set only by the constructor and read through getters; no setters exist,
 * so an instance keeps its values once built.
 */
package app.material.store;

public class CourseFinishStatus {
    private int userId;
    private int classId;
    private int trainId;
    private int projectId;
    private int courseId;
    private int finishStatus;

    /**
     * Argument order matches CourseFinishStatusDaoImpl.query, which passes the five id columns and
     * then finishStatus read from a row.
     */
    public CourseFinishStatus(int userId, int classId, int trainId, int projectId, int courseId, int finishStatus) {
        this.userId = userId;
        this.classId = classId;
        this.trainId = trainId;
        this.projectId = projectId;
        this.courseId = courseId;
        this.finishStatus = finishStatus;
    }

    public int getClassId() {
        return classId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getTrainId() {
        return trainId;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "CourseFinishStatus{" +
                "userId=" + userId +
                ", classId=" + classId +
                ", trainId=" + trainId +
                ", projectId=" + projectId +
                ", courseId=" + courseId +
                ", finishStatus=" + finishStatus +
                '}';
    }
}
