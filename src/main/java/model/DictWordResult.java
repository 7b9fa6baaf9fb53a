package model;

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
}
