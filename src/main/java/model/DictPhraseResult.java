/*
 * Adds one immutable id to DictWordResult. The other nine arguments pass straight to the
 * superclass, so getDataSource and isSameEntry behave as for any row.
 */
package model;

/**
 * A phrase row of the dictionary content: a DictWordResult with the id of its tPhrase row.
 */
public class DictPhraseResult extends DictWordResult {
    private int phraseXId;

    public DictPhraseResult(int XId, String wordValue, String translationValue, String value, int type,
                            int offsetXId, int entryXId, String refId, String prtId, int phraseXId) {
        super(XId, wordValue, translationValue, value, type, offsetXId, entryXId, refId, prtId);
        this.phraseXId = phraseXId;
    }

    public int getPhraseXId() {
        return phraseXId;
    }
}
