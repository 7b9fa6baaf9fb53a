/*
 * Immutable pair of an article offset and a part-of-speech group, set once by the constructor and
 * then only read.
 */
package model;

/**
 * The article offset of a headword and its part-of-speech group (tIndex offsetXId, posg).
 */
public class OffsetPos {
    private int offsetXId;
    private String posg;

    public OffsetPos(int offsetXId, String posg) {
        this.offsetXId = offsetXId;
        this.posg = posg;
    }

    public int getOffsetXId() {
        return offsetXId;
    }

    public String getPosg() {
        return posg;
    }
}
