package bean;

import model.Page;

public class PageHolder {
    public Page page;

    /**
     * The isBig argument is ignored; only the page is kept.
     */
    public PageHolder(Page page, boolean isBig) {
        this.page = page;
    }
}
