/*
 * Bundles, immutably, the two page map sets of a page-by-page book and the page lists that go with
 * them, so a download run can pass them as one argument.
 */
package app.task;

import java.util.ArrayList;

import app.model.PageInfo;
import app.model.PageMapSet;

/**
 * The page maps of a page-by-page book: the primary map (the pages' auth parts) and the secondary
 * one (their bodies), with the page lists of each.
 */
public class PageMaps {
    private final PageMapSet primarySet;
    private final PageMapSet secondarySet;
    private final ArrayList<PageInfo> pageList;
    private final ArrayList<PageInfo> secondaryList;

    /**
     * The lists are stored as given, and the getters return those same objects, so a change made
     * through a getter is seen by every holder of this PageMaps.
     */
    public PageMaps(PageMapSet primarySet, PageMapSet secondarySet, ArrayList<PageInfo> pageList, ArrayList<PageInfo> secondaryList) {
        this.primarySet = primarySet;
        this.secondarySet = secondarySet;
        this.pageList = pageList;
        this.secondaryList = secondaryList;
    }

    public PageMapSet getPrimarySet() {
        return primarySet;
    }

    public PageMapSet getSecondarySet() {
        return secondarySet;
    }

    public ArrayList<PageInfo> getPageList() {
        return pageList;
    }

    public ArrayList<PageInfo> getSecondaryList() {
        return secondaryList;
    }
}
