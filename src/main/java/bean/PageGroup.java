/*
 * Holds a marked flag from the constructor and a chapters TextHolder that the constructor leaves
 * null.
 */
package bean;

import search.TextHolder;

public class PageGroup {
    public boolean marked;
    public TextHolder chapters;

    public PageGroup(boolean isBig, int color) {
        this.marked = isBig;
    }
}
