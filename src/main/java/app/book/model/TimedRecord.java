/*
 * Holds an id, a level and a millisecond time, and says whether that time is over a day old.
 */
package app.book.model;

public class TimedRecord {

    private int id, level;
    private long timeMillis;

    public TimedRecord(int id, long timeMillis, int level) {
        this.id = id;
        this.timeMillis = timeMillis;
        this.level = level;
    }

    // 超过一天即视为过期
    public boolean isExpired() {
        // 86,400,000 ms is 24 hours; a record exactly one day old is not yet expired.
        return (System.currentTimeMillis() - getTimeMillis()) > 86400000L;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public long getTimeMillis() {
        return timeMillis;
    }
}
