/*
 * Serializable snapshot of one training's statistics, held in public fields. The phases map starts
 * empty rather than null, so it can be filled without a check. As a Hashtable it is synchronized
 * and serializable.
 */
package stat;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A user's statistics of one training, from /data/getQypxUserTrainingStat; kept in
 * BaseApplication's stat cache under the training id.
 */
public class UserGradeTrainingStat implements Serializable {
    /**
     * Time of the statistics as a long, in the unit the caller stored.
     */
    public long updateTime;
    /** 1 when done; -1 when the reply did not say. */
    public int isDone;
    public float learnPoint;
    public float completionRate;
    public int projectType;
    public int stageCount;
    public int stageDoneSum;
    /** The points the training asks for; 0 when it asks none. */
    public float qTotalT;
    public int lastItemId;
    /** The phases by phase id. */
    public Hashtable<String, UserGradeTrainingStatPhase> phases = new Hashtable<>();
}
