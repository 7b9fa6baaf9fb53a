/*
 * Holds one lesson's finish status under six int ids (user, class, train, project, course, lesson)
 * plus a status code. All values are set once by the constructor and read through getters; no
 * setters exist.
 */
package app.material.store;

import java.io.Serializable;

/**
 * Serializable lets instances be written to object streams or passed where a Serializable is
 * required; every field is a primitive int.
 */
public class LessonFinishStatus implements Serializable {
    /**
     * Argument order matches the column order that LessonFinishStatusDaoImpl binds and reads.
     */
    public LessonFinishStatus(int userId, int classId, int trainId, int projectId, int courseId, int lessonId, int status) {
        this.userId = userId;
        this.classId = classId;
        this.trainId = trainId;
        this.projectId = projectId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.status = status;
    }

    private int userId;
    private int classId;
    private int trainId;
    private int projectId;
    private int courseId;
    private int lessonId;
    private int status;

    public int getClassId() {
        return classId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getStatus() {
        return status;
    }

    public int getTrainId() {
        return trainId;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "LessonFinishStatus{" +
                "userId=" + userId +
                ", classId=" + classId +
                ", trainId=" + trainId +
                ", projectId=" + projectId +
                ", courseId=" + courseId +
                ", lessonId=" + lessonId +
                ", status=" + status +
                '}';
    }
}
