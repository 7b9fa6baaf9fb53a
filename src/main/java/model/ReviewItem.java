/*
 * Holds one learnt word with its JSON and last-learnt time. The constructor leaves the group title
 * null; the list code fills it in later through setGroupTitle.
 */
package model;

/**
 * A learnt word (t_words) with the day it was last learnt; the list groups them under a title by
 * that day.
 */
public class ReviewItem {
    /**
     * Row id: 0 until setId is called, and no getter reads it back.
     */
    private int id;
    private String wid;
    private String word;
    private String detail;
    /**
     * Last-learnt time as a long, in whatever unit the caller stored.
     */
    private long time;
    private String groupTitle;

    public ReviewItem(String wid, String word, String detail, long time) {
        this.wid = wid;
        this.word = word;
        this.detail = detail;
        this.time = time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    /**
     * The word's JSON (word_json).
     */
    public String getDetail() {
        return detail;
    }

    public long getTime() {
        return time;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
