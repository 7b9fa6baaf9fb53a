/*
 * Read-only view of a search-history word held as three strings. The getters are aliases in pairs,
 * so both the name/value/source naming and the word/exp/detail naming read the same data.
 */
package model;

/**
 * A word from the word-book search history (t_searchHistory). The name is the word id, the value the spelling and the source
 * the word's JSON, which also carries its explanations ("exp").
 */
public class WMSearchHistoryItem {
    private String wid;
    private String word;
    private String wordJson;

    public WMSearchHistoryItem(String wid, String word, String wordJson) {
        this.wid = wid;
        this.word = word;
        this.wordJson = wordJson;
    }

    public String getName() {
        return wid;
    }

    public String getValue() {
        return word;
    }

    public String getSource() {
        return wordJson;
    }

    public String getWord() {
        return word;
    }

    /**
     * Returns the whole JSON, not the extracted explanations; callers parse the "exp" field
     * themselves.
     */
    public String getExp() {
        return wordJson;
    }

    public String getDetail() {
        return wordJson;
    }
}
