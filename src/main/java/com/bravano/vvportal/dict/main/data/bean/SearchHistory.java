/*
 * Room row for one looked-up word, keyed by its index id so the table keeps at most one row per
 * index entry. It stores the word as searched and as shown, its translation, a type code, the ids
 * locating its entry and the time of the lookup. All fields are fixed by the constructor and read
 * through getters.
 */
package com.bravano.vvportal.dict.main.data.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A word the user looked up, one row per index entry; type 0 rows are the plain word searches.
 */
@Entity(tableName = "SearchHistory")
public class SearchHistory {

    @PrimaryKey
    private int indexXId;

    private String wordValue;

    private String showWordValue;

    private String translationValue;

    /**
     * An int code; the rows whose code is 0 are the plain word searches.
     */
    private int type;

    private int offsetXId;

    private int entryXId;

    private String refId;

    private String prtId;

    /**
     * Time of the lookup in milliseconds; ordering the history by recency can only rest on this
     * field.
     */
    private long time;

    public SearchHistory(int indexXId, String wordValue, String showWordValue, String translationValue, int type,
                         int offsetXId, int entryXId, String refId, String prtId, long time) {
        this.indexXId = indexXId;
        this.wordValue = wordValue;
        this.showWordValue = showWordValue;
        this.translationValue = translationValue;
        this.type = type;
        this.offsetXId = offsetXId;
        this.entryXId = entryXId;
        this.refId = refId;
        this.prtId = prtId;
        this.time = time;
    }

    public int getIndexXId() {
        return indexXId;
    }

    public String getWordValue() {
        return wordValue;
    }

    public String getShowWordValue() {
        return showWordValue;
    }

    public String getTranslationValue() {
        return translationValue;
    }

    public int getType() {
        return type;
    }

    public int getOffsetXId() {
        return offsetXId;
    }

    public int getEntryXId() {
        return entryXId;
    }

    public String getRefId() {
        return refId;
    }

    public String getPrtId() {
        return prtId;
    }

    public long getTime() {
        return time;
    }
}
