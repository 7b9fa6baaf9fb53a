/*
 * Holds one training progress row; the constructor copies all ten values unchanged.
 */
package app.data.entity;

/**
 * A user's progress in a lesson of a training, as the server's training records carry it (see
 * TrainRecordParser): the product it belongs to, the class, training, project and lesson, the
 * position reached and the furthest one, when it was stored and the lesson's media length. Kept in
 * table train_record of the extra database (AppManager.insertRecord).
 */
public class BabyGrowthRecord {
    public int parentType;
    public int product;
    public int classId;
    public int trainId;
    public int projectId;
    public int lessonId;
    public int position;
    /**
     * position and maxPosition are kept as given; nothing here keeps position at or below
     * maxPosition, or derives one from the other.
     */
    public int maxPosition;
    public long time;
    public int mediaTheoryLength;

    public BabyGrowthRecord(int parentType, int product, int classId, int trainId, int projectId, int lessonId,
                            int position, int maxPosition, long time, int mediaTheoryLength) {
        this.parentType = parentType;
        this.product = product;
        this.classId = classId;
        this.trainId = trainId;
        this.projectId = projectId;
        this.lessonId = lessonId;
        this.position = position;
        this.maxPosition = maxPosition;
        this.time = time;
        this.mediaTheoryLength = mediaTheoryLength;
    }
}
