/*
 * Wraps one mutable TextHolder page; the constructor's boolean argument is not stored.
 */
package bean;

import search.TextHolder;

public class PageHolder {
    public TextHolder page;

    public PageHolder(TextHolder page, boolean isBig) {
        this.page = page;
    }
}
