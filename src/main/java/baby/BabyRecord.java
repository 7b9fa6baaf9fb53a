/*
 * Serializable growth record whose compareTo sorts records newest first.
 */
package baby;

import java.io.Serializable;

/**
 * One growth record of the baby (weight, height, head circumference); updateTime in
 * milliseconds. The natural order is newest first.
 */
public class BabyRecord implements Serializable, Comparable<BabyRecord> {
    public int recordId;
    public int userId;
    public double weight;
    public double height;
    public double headCircumference;
    public long updateTime;

    public BabyRecord(int recordId, int userId, double weight, double height, double headCircumference,
                      long updateTime) {
        this.recordId = recordId;
        this.userId = userId;
        this.weight = weight;
        this.height = height;
        this.headCircumference = headCircumference;
        this.updateTime = updateTime;
    }

    @Override
    public int compareTo(BabyRecord another) {
        // Negating Long.compare reverses the order: for times 2000 and 1000, compare gives a
        // positive value, which becomes negative, so the 2000 record sorts first. Equal times give
        // 0.
        return -Long.compare(updateTime, another.updateTime);
    }
}
