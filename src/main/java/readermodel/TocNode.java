/*
 * Tree node made through the static from factory. The children list is final but mutable and
 * starts empty; callers add the nodes one level below.
 */
package readermodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the table of contents tree: its entry and the entries one level below it.
 */
public class TocNode {
    public final TocEntry entry;
    public final List<TocNode> children = new ArrayList<>();

    private TocNode(TocEntry entry) {
        this.entry = entry;
    }

    public static TocNode from(TocEntry entry) {
        return new TocNode(entry);
    }
}
