/*
 * One child category, stored with the channel settings of its parent; every field is public and
 * the constructor sets all eleven at once. It implements Serializable, and since each field is an
 * int or String, default Java serialization covers the whole object.
 */
package model;

import java.io.Serializable;

/**
 * A child of a channel category (the "child" array of a category), with the channel settings of
 * its parent.
 */
public class SubCategory implements Serializable {
    public int categoryId;
    public int parentId;
    public int pocId;
    public int searchScope;
    public String seriesIdentifier;
    public int level;
    public String defaultCover;
    public String name;
    /**
     * Both counts are kept as given; nothing here checks openBookCount against bookCount.
     */
    public int bookCount;
    public int openBookCount;
    /**
     * Position among the parent's children, as given by the reply.
     */
    public int sortOfParent;

    public SubCategory(int categoryId, int parentId, int pocId, int searchScope, String seriesIdentifier, int level,
                       String defaultCover, String name, int bookCount, int openBookCount, int sortOfParent) {
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.pocId = pocId;
        this.searchScope = searchScope;
        this.seriesIdentifier = seriesIdentifier;
        this.level = level;
        this.defaultCover = defaultCover;
        this.name = name;
        this.bookCount = bookCount;
        this.openBookCount = openBookCount;
        this.sortOfParent = sortOfParent;
    }
}
