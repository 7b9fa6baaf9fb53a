/*
 * Serializable holder of one training phase's statistics. Nothing here computes or checks a value,
 * so callers fill every field themselves. courses starts as an empty Hashtable keyed by course id
 * string, so it is never null on a new instance.
 */
package stat;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The statistics of one phase of a training.
 */
public class UserGradeTrainingStatPhase implements Serializable {
    public int phaseId;
    public long updateTime;
    public int isDone;
    public float learnPoint;
    public int courseDoneSum;
    public float completionRate;
    public int projectType;
    public int courseCount;
    public int qType;
    public float qVal;
    public float qTotalT;
    /** The training's last learned item. */
    public int itemId;
    /** The courses by course id. */
    public Hashtable<String, UserGradeTrainingStatCourse> courses = new Hashtable<>();
}
