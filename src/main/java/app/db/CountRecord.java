/*
 * Holds five count fields on top of the base record; the constructor receives ut third but passes
 * it last to the superclass, and takes correctCount before wrong and total.
 */
package app.db;

public class CountRecord extends BaseRecord {
    public int totalCount;
    public int correctCount;
    public int wrongCount;
    public int startCount;
    public int endCount;

    public CountRecord(String k, int u, int ut, String v, long t, int correctCount, int wrong, int total, int start, int end) {
        super(k, u, v, t, ut);
        this.wrongCount = wrong;
        this.correctCount = correctCount;
        this.totalCount = total;
        this.startCount = start;
        this.endCount = end;
    }
}
