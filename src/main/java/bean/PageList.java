/*
 * Holds a fixed active flag and TextHolder list from the constructor, plus a mutable dirty flag
 * starting false; color is not kept.
 */
package bean;

import java.util.List;

import search.TextHolder;

public class PageList {
    public final boolean active;
    public final List<TextHolder> pages;
    public boolean dirty;

    public PageList(boolean isBig, List<TextHolder> pages, int color) {
        this.active = isBig;
        this.pages = pages;
    }
}
