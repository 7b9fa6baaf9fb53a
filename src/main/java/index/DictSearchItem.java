package index;

/**
 * One row of the dictionary query index (t_query_index with its display word and translation), as
 * shown in the search result list.
 */
public class DictSearchItem {
    private int id;
    private String itemId;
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
}
