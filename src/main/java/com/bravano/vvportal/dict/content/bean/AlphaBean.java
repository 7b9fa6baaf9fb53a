/*
 * Holds one alphabet section's three id ranges, fixed at construction; only XId can change
 * afterwards.
 */
package com.bravano.vvportal.dict.content.bean;

/**
 * A row of tAlphaSectionIndex: the first letter of a section and the id range (offset, size) its
 * words, examples and phrases take in the content tables.
 */
public class AlphaBean {
    /**
     * The constructor does not set this, so it reads 0 until setXId is called.
     */
    private int XId;
    private String alpha;
    /**
     * Each offset is paired with the size that follows it; nothing here checks that they are
     * non-negative or that sections do not overlap.
     */
    private int indexOffset;
    private int indexSize;
    private int exampleOffset;
    private int exampleSize;
    private int phraseOffset;
    private int phraseSize;

    /**
     * Parameters follow the field order, offset before size: word index first, then examples, then
     * phrases. Swapping two ints still compiles.
     */
    public AlphaBean(String alpha, int indexOffset, int indexSize, int exampleOffset, int exampleSize, int phraseOffset, int phraseSize) {
        this.alpha = alpha;
        this.indexOffset = indexOffset;
        this.indexSize = indexSize;
        this.exampleOffset = exampleOffset;
        this.exampleSize = exampleSize;
        this.phraseOffset = phraseOffset;
        this.phraseSize = phraseSize;
    }

    public int getXId() {
        return XId;
    }

    public void setXId(int XId) {
        this.XId = XId;
    }

    public String getAlpha() {
        return alpha;
    }

    public int getIndexOffset() {
        return indexOffset;
    }

    public int getIndexSize() {
        return indexSize;
    }

    public int getExampleOffset() {
        return exampleOffset;
    }

    public int getExampleSize() {
        return exampleSize;
    }

    public int getPhraseOffset() {
        return phraseOffset;
    }

    public int getPhraseSize() {
        return phraseSize;
    }
}
