/*
 * A public-field holder filled by one fourteen-argument constructor. It keeps its sub categories
 * in children and has four cover strings: default, default for pad, and custom for pad and for
 * phone.
 */
package app.book.model;

import java.util.ArrayList;

import model.SubCategory;

/**
 * One category of a channel's category grid, with its sub categories.
 */
public class CategoryBean {
    public int categoryId;
    public int searchScope;
    public String seriesIdentifier;
    public int level;
    public String defaultCover;
    public String name;
    public int bookCount;
    /**
     * Stored by reference with no null check, so it may be null and shares changes with the
     * caller's list.
     */
    public ArrayList<SubCategory> children;
    public int sortOfParent;
    public int openBookCount;
    public String defaultCoverPad;
    public int pocId;
    public String customCoverPad;
    public String customCoverPhone;

    /**
     * Many neighbouring arguments share a type, runs of int and of String, so swapped positions
     * compile without error; the argument order here is the only guard.
     */
    public CategoryBean(int categoryId, int searchScope, String seriesIdentifier, int level, String defaultCover,
                        String name, int bookCount, ArrayList<SubCategory> children, int sortOfParent,
                        int openBookCount, String defaultCoverPad, int pocId, String customCoverPad,
                        String customCoverPhone) {
        this.categoryId = categoryId;
        this.searchScope = searchScope;
        this.seriesIdentifier = seriesIdentifier;
        this.level = level;
        this.defaultCover = defaultCover;
        this.name = name;
        this.bookCount = bookCount;
        this.children = children;
        this.sortOfParent = sortOfParent;
        this.openBookCount = openBookCount;
        this.defaultCoverPad = defaultCoverPad;
        this.pocId = pocId;
        this.customCoverPad = customCoverPad;
        this.customCoverPhone = customCoverPhone;
    }
}
