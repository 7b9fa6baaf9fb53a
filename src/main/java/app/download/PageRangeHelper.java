package app.download;

import java.util.ArrayList;

import app.model.PageInfo;

/**
 * Picks a run of pages out of a book's page list.
 */
class PageRangeHelper {

    /** The pages from index start up to end: end itself is left out, unless it is start. */
    static ArrayList<PageInfo> selectRange(ArrayList<PageInfo> pages, int start, int end) {
        ArrayList<PageInfo> range = new ArrayList<>();
        for (int i = start; i < Math.max(end, start + 1) && i < pages.size(); i++) {
            range.add(pages.get(i));
        }
        return range;
    }
}
