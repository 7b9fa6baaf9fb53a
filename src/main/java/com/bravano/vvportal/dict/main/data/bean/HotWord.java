/*
 * Room row for one hot word, holding its display text and the ids that locate its entry. Rows are
 * built only through the constructor and are read-only afterwards.
 */
package com.bravano.vvportal.dict.main.data.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A headword of the dictionary offered as a hot word: its index row, the text shown, and where its
 * entry lies in the content database.
 */
@Entity(tableName = "HotWord")
public class HotWord {

    @PrimaryKey
    private int indexXId;

    private String showWordValue;

    /**
     * Together with entryXId, locates the word's entry; both are stored as given and never checked
     * here.
     */
    private int offsetXId;

    private int entryXId;

    private String refId;

    public HotWord(int indexXId, String showWordValue, int offsetXId, int entryXId, String refId) {
        this.indexXId = indexXId;
        this.showWordValue = showWordValue;
        this.offsetXId = offsetXId;
        this.entryXId = entryXId;
        this.refId = refId;
    }

    public int getIndexXId() {
        return indexXId;
    }

    public String getShowWordValue() {
        return showWordValue;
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
}
