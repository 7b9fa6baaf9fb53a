/*
 * A word-book row with its JSON and mark count, built by the constructor. The id is set later
 * through setId and has no getter.
 */
package model;

/**
 * A word of the word book (t_words) with the number of times the user marked it new.
 */
public class WordEntry {
    private int id;
    private String wid;
    private String word;
    private String detail;
    /**
     * How many times the word was marked new; read by getMarkCount and never changed here.
     */
    private int markCount;

    public WordEntry(String wid, String word, String detail, int markCount) {
        this.wid = wid;
        this.word = word;
        this.detail = detail;
        this.markCount = markCount;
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

    public int getMarkCount() {
        return markCount;
    }
}
