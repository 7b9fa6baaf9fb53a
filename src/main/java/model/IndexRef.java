/*
 * Immutable: the four ids are set once in the constructor and have getters only. Unlike
 * DictWordResult, it carries no text at all.
 */
package model;

/**
 * The ids of one tIndex row: its own id, type, article offset and entry.
 */
public class IndexRef {
    private int XId;
    private int type;
    private int offsetXId;
    private int entryXId;

    public IndexRef(int XId, int type, int offsetXId, int entryXId) {
        this.XId = XId;
        this.type = type;
        this.offsetXId = offsetXId;
        this.entryXId = entryXId;
    }

    public int getXId() {
        return XId;
    }

    public int getType() {
        return type;
    }

    public int getOffsetXId() {
        return offsetXId;
    }

    public int getEntryXId() {
        return entryXId;
    }
}
