/*
 * Mutable record of one session word: every field has a getter and a setter, so the session can
 * raise the wrong-answer count in place.
 */
package model;

/**
 * A word met in the current study session with the number of times it was answered wrong; the
 * session sends these to the H5 page as name/times.
 */
public class WordProgress {
    /**
     * Wrong-answer count; setCount replaces it with no check for negative values.
     */
    private int count;
    private String wid;
    private String name;

    public WordProgress(int count, String wid, String name) {
        this.count = count;
        this.wid = wid;
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
