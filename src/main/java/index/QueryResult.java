/*
 * All values are set once by the constructor and are only read afterwards; the class has no
 * setters. getTitle and getSubtitle are views over existing fields, not extra data.
 */
package index;

/**
 * Where a word's HTML article lies: the query-index item and word, its display word, and the
 * offset and size of the article in its data file (t_html_offset).
 */
public class QueryResult {
    private int id;
    private String itemId;
    private String wordId;
    private String displayWord;
    private int dataOffset;
    private int dataSize;
    private String fileName;

    public QueryResult(int id, String itemId, String wordId, String displayWord, int dataOffset, int dataSize,
                       String fileName) {
        this.id = id;
        this.itemId = itemId;
        this.wordId = wordId;
        this.displayWord = displayWord;
        this.dataOffset = dataOffset;
        this.dataSize = dataSize;
        this.fileName = fileName;
    }

    public int getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getWordId() {
        return wordId;
    }

    public String getDisplayWord() {
        return displayWord;
    }

    public int getDataOffset() {
        return dataOffset;
    }

    public int getDataSize() {
        return dataSize;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        // Same as getDisplayWord.
        return displayWord;
    }

    public String getSubtitle() {
        // The subtitle is the word id, not a translation.
        return wordId;
    }
}
