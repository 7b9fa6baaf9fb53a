/*
 * Wraps one of several source objects for display, filling title and subtitle from whichever one
 * is given; each getter returns the object passed in, or null for the other kinds.
 */
package model.bean;

import app.dict.DateEntry;
import app.dict.DictEntry;
import index.DictSearchItem;
import index.QueryResult;

public class ContentHolder {

    private String title;
    private String subtitle;

    private DictEntry info;
    private DateEntry detail;

    private DictSearchItem extra;

    // 参数未被使用
    public ContentHolder(int type, int index, String keyword, String father) {
    }

    /**
     * 释义
     *
     * @param info 释义
     */
    public ContentHolder(DictEntry info) {
        // info must be non-null because its getters are called here; subtitle stays null for this
        // kind.
        this.info = info;
        info.getId();
        this.title = info.getPhonetic();
    }

    /**
     * 例句
     *
     * @param detail 例句
     */
    public ContentHolder(DateEntry detail) {
        // Title comes from the image path and subtitle from the author; info and extra stay null.
        this.detail = detail;
        this.title = detail.getImagePath();
        this.subtitle = detail.getAuthor();
    }

    /**
     * Only title and subtitle are copied; the result itself is not kept, so every source-object
     * getter returns null.
     */
    public ContentHolder(QueryResult result) {
        this.title = result.getTitle();
        this.subtitle = result.getSubtitle();
    }


    public ContentHolder(DictSearchItem extra) {
        this.extra = extra;
        this.title = extra.getTitle();
        this.subtitle = extra.getSubtitle();
    }

    public DateEntry getDetail() {
        return detail;
    }

    public DictSearchItem getExtra() {
        return extra;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public DictEntry getInfo() {
        return info;
    }
}
