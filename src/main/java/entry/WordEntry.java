/*
 * Immutable value object describing one dictionary hit. It holds three row ids, the entry's text
 * and XML, and the byte range and file name of its article. All fields are private and set only by
 * the constructor, so an entry cannot change after it is built. getModule and getPartition are
 * second names for existing fields; they compute nothing.
 */
package entry;

/**
 * A dictionary entry found by its index refid: the index, entry and offset ids, the entry's XML
 * content, and where its article lies in the data file.
 */
public class WordEntry {
    private int indexXId;
    private int offsetXId;
    private int entryXId;
    private String entryValue;
    private String wordValue;
    private String xmlContent;
    /**
     * dataOffset and dataSize are ints, so an article must lie within the first 2^31-1 bytes of
     * its file.
     */
    private int dataOffset;
    private int dataSize;
    private String fileName;
    private String entryId;
    private int type;

    /**
     * Arguments are positional, with several ints and several Strings side by side. Swapping
     * offsetXId and entryXId, or entryValue and wordValue, compiles without a warning, so callers
     * must keep this order.
     */
    public WordEntry(int indexXId, int offsetXId, int entryXId, String entryValue, String wordValue, String xmlContent, int dataOffset, int dataSize, String fileName, String entryId, int type) {
        this.indexXId = indexXId;
        this.offsetXId = offsetXId;
        this.entryXId = entryXId;
        this.entryValue = entryValue;
        this.wordValue = wordValue;
        this.xmlContent = xmlContent;
        this.dataOffset = dataOffset;
        this.dataSize = dataSize;
        this.fileName = fileName;
        this.entryId = entryId;
        this.type = type;
    }

    public int getIndexXId() {
        return indexXId;
    }

    public int getOffsetXId() {
        return offsetXId;
    }

    public int getEntryXId() {
        return entryXId;
    }

    public String getEntryValue() {
        return entryValue;
    }

    public String getWordValue() {
        return wordValue;
    }

    public String getXmlContent() {
        return xmlContent;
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

    public String getEntryId() {
        return entryId;
    }

    public int getType() {
        return type;
    }

    /** The entry's kind (the index type). */
    public int getModule() {
        // Returns the same field as getType, so the two getters always agree.
        return type;
    }

    /** The index row the entry was found by. */
    public int getPartition() {
        // Returns the same field as getIndexXId.
        return indexXId;
    }
}
