package index;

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
