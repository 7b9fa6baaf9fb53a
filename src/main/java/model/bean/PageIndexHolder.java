/*
 * Holds a page index in a public mutable field that callers read and write directly.
 */
package model.bean;

public class PageIndexHolder {
    public int pageIndex;

    public PageIndexHolder(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
