/*
 * An immutable value built in one constructor call. getPosList derives a fresh list from posg on
 * every call and caches nothing.
 */
package index;

import java.util.Arrays;
import java.util.List;

/**
 * A part-of-speech group of a word in the query index (posg, index_word, word_id, item_type).
 */
public class WordInfo {
    private String posg;
    private String indexWord;
    private String wordId;
    private int itemType;

    public WordInfo(String posg, String indexWord, String wordId, int itemType) {
        this.posg = posg;
        this.indexWord = indexWord;
        this.wordId = wordId;
        this.itemType = itemType;
    }

    public String getPosg() {
        return posg;
    }

    /** The parts of speech of a comma-separated posg, one each. */
    public List<String> getPosList() {
        // Example: "n,v" gives [n, v]. Spaces are kept, trailing empty parts are dropped, and a
        // null posg throws. The returned list has a fixed size, so add and remove fail.
        return Arrays.asList(posg.split(","));
    }

    public String getIndexWord() {
        return indexWord;
    }

    public String getWordId() {
        return wordId;
    }

    public int getItemType() {
        return itemType;
    }
}
