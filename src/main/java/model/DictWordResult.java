/*
 * Holds one search row and exposes identity views of it. getDataSource, getObjectId, getEntryId
 * and getDictId map its fields onto the four values a BookmarkItem compares, so a result can be
 * matched against saved bookmarks. isSameEntry and isSameWord compare two rows. Only value, type
 * and spannedText can change after construction, and changing type also changes getDataSource.
 */
package model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * One row of a dictionary content search: an index entry (word, phrase, inflection or example)
 * with its translation and the offset/entry ids that locate its article.
 */
public class DictWordResult {
    private int XId;
    private String wordValue;
    private String translationValue;
    private String value;
    private int type;
    private int offsetXId;
    private int entryXId;
    private String refId;
    private String prtId;
    /**
     * Null until setSpannedText is called.
     */
    private SpannableStringBuilder spannedText;

    public DictWordResult(int XId, String wordValue, String translationValue, String value, int type,
                          int offsetXId, int entryXId, String refId, String prtId) {
        this.XId = XId;
        this.wordValue = wordValue;
        this.translationValue = translationValue;
        this.value = value;
        this.type = type;
        this.offsetXId = offsetXId;
        this.entryXId = entryXId;
        this.refId = refId;
        this.prtId = prtId;
    }

    public int getXId() {
        return XId;
    }

    public String getWordValue() {
        return wordValue;
    }

    public String getTranslationValue() {
        return translationValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    /**
     * Also changes what getDataSource returns.
     */
    public void setType(int type) {
        this.type = type;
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
    /**
     * Inflection rows (type 1) are data source 1, loaded through the inflection half of
     * findEntriesByIds; every other row is data source 0.
     */
    public int getDataSource() {
        // Example: type 1 gives 1; types 0, 2 and 3 give 0.
        return type == 1 ? 1 : 0;
    }

    public Integer getObjectId() {
        // Autoboxes XId, so the result is never null here.
        return XId;
    }

    public int getEntryId() {
        return entryXId;
    }

    /** The offset id locating the row's article in the dictionary. */
    public int getDictId() {
        return offsetXId;
    }

    public String getWord() {
        return wordValue;
    }

    /** Same article entry: equal entry and offset ids. */
    public boolean isSameEntry(DictWordResult other) {
        // XId is ignored: rows with different ids but the same entry and offset count as one
        // entry.
        return entryXId == other.entryXId && offsetXId == other.offsetXId;
    }

    public boolean isSameWord(DictWordResult other) {
        // TextUtils.equals treats two null words as equal.
        return TextUtils.equals(wordValue, other.wordValue);
    }

    public SpannableStringBuilder getSpannedText() {
        return spannedText;
    }

    public void setSpannedText(SpannableStringBuilder spannedText) {
        this.spannedText = spannedText;
    }
}
