package bean;

import model.Page;

public class PageGroup {
    public boolean marked;
    public Page chapters;

    /**
     * The color argument is ignored; chapters stays null until assigned.
     */
    public PageGroup(boolean isBig, int color) {
        this.marked = isBig;
    }
}
