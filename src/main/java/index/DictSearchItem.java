/*
 * A plain bean over the query-index columns, filled through its setters. The alias accessors at
 * the end add no storage of their own: each one reads or writes one of the column fields above.
 * Several names therefore share a value, and a change through any of them shows through the
 * others.
 */
package index;

/**
 * One row of the dictionary query index (t_query_index with its display word and translation), as
 * shown in the search result list.
 */
public class DictSearchItem {
    private int id;
    private String itemId;
    /**
     * Kept as text here, whereas WordInfo holds an item type as an int.
     */
    private String itemType;
    private String wordId;
    private String posId;
    private String content;
    private String displayId;
    private String translation;
    private String infgDisplayWord;
    private String displayWord;
    private String indexWord;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getInfgDisplayWord() {
        return infgDisplayWord;
    }

    public void setInfgDisplayWord(String infgDisplayWord) {
        this.infgDisplayWord = infgDisplayWord;
    }

    public String getDisplayWord() {
        return displayWord;
    }

    public void setDisplayWord(String displayWord) {
        this.displayWord = displayWord;
    }

    public String getIndexWord() {
        return indexWord;
    }

    public void setIndexWord(String indexWord) {
        this.indexWord = indexWord;
    }

    // The names the search list, the history and the list rows read, over the same columns.

    /** The index word, shown when the row has no translation. */
    public String getWord() {
        // Same field as getIndexWord.
        return indexWord;
    }

    /** The item type as text: "2" and "3" carry a label in the result list. */
    public String getType() {
        // Same field as getItemType.
        return itemType;
    }

    /**
     * Writes itemType, so this and setItemType overwrite each other.
     */
    public void setType(String type) {
        this.itemType = type;
    }

    /** The inflection's display word; empty or null for a plain entry. */
    public String getPhonetic() {
        // Same field as getInfgDisplayWord.
        return infgDisplayWord;
    }

    /** The display word the translation belongs to. */
    public String getTranslationSource() {
        // Same field as getDisplayWord and getTitle.
        return displayWord;
    }

    public String getCategory() {
        // Returns wordId; there is no separate category column.
        return wordId;
    }

    public String getPos() {
        // Returns posId.
        return posId;
    }

    public String getTitle() {
        // Same value as getDisplayWord.
        return displayWord;
    }

    public String getSubtitle() {
        // Same value as getTranslation.
        return translation;
    }
}
