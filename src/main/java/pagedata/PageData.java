/*
 * A page number plus a links list that starts empty, never null.
 */
package pagedata;

import java.util.ArrayList;

import link.PageState;

/**
 * The links of one page of a PDF book.
 */
public class PageData {
    public int pageNo;
    public ArrayList<PageState> links = new ArrayList<>();
}
