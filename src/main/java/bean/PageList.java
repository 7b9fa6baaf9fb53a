package bean;

import java.util.List;

import model.Page;

public class PageList {
    public final boolean active;
    public final List<Page> pages;
    public boolean dirty;

    /**
     * The color argument is ignored; dirty starts false.
     */
    public PageList(boolean isBig, List<Page> pages, int color) {
        this.active = isBig;
        this.pages = pages;
    }
}
