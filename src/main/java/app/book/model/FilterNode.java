/*
 * Orders the entries of a lesson filter so that a sorted list reads the way the filter is shown.
 * compareTo settles each comparison step by step: level 0 first, then main group, then level
 * within the group, then sub index, with Integer.MAX_VALUE pulled to the front of its sub groups.
 * selected is display state and plays no part in ordering.
 */
package app.book.model;

import java.io.Serializable;

/**
 * One entry of a book's lesson filter: level 0 is "all", level 1 a main group, level 2 a sub
 * group of mainIndex (subIndex Integer.MAX_VALUE is the group's own "all" entry). Sorted as
 * shown: "all" first, then each main group followed by its "all" and its sub groups.
 */
public class FilterNode implements Serializable, Comparable<FilterNode> {
    public int level;
    public int mainIndex;
    public int subIndex;
    public boolean selected;

    public FilterNode(int level, int mainIndex, int subIndex) {
        this.level = level;
        this.mainIndex = mainIndex;
        this.subIndex = subIndex;
    }

    @Override
    public int compareTo(FilterNode another) {
        // A level-0 node sorts before every other node, and two level-0 nodes compare equal.
        if (level == 0 || another.level == 0) {
            return Integer.compare(level, another.level);
        }
        if (mainIndex != another.mainIndex) {
            return Integer.compare(mainIndex, another.mainIndex);
        }
        if (level != another.level) {
            return Integer.compare(level, another.level);
        }
        if (subIndex == Integer.MAX_VALUE || another.subIndex == Integer.MAX_VALUE) {
            // Negated so that MAX_VALUE sorts first among the sub groups. For example, MAX_VALUE
            // against 3 compares as 1 and becomes -1; two MAX_VALUE entries give 0.
            return -Integer.compare(subIndex, another.subIndex);
        }
        return Integer.compare(subIndex, another.subIndex);
    }
}
