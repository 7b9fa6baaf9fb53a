/*
 * Immutable contents entry: all six fields are final and are set once by the constructor.
 */
package readermodel;

/**
 * An entry of an EPUB book's table of contents, as the reader lists it: the level asked for, its
 * play order and chapter, its title and anchor, and its depth in the contents (0 the top).
 */
public class TocEntry {
    public final int requestLevel;
    public final int playOrder;
    public final int chapter;
    public final String title;
    public final String anchor;
    public final int level;

    /**
     * The strings are stored as given, null included.
     */
    public TocEntry(int requestLevel, int playOrder, int chapter, String title, String anchor, int level) {
        this.requestLevel = requestLevel;
        this.playOrder = playOrder;
        this.chapter = chapter;
        this.title = title;
        this.anchor = anchor;
        this.level = level;
    }
}
