/*
 * Public fields for one course, all zero until set; Serializable along with the training stat.
 */
package stat;

import java.io.Serializable;

/**
 * The statistics of one course of a training phase.
 */
public class UserGradeTrainingStatCourse implements Serializable {
    public int courseId;
    public float learnPoint;
    public int isDone;
}
