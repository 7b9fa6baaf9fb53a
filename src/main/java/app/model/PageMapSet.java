/*
 * entries starts empty and is keyed by int page number in a SparseArray, so the keys are not
 * boxed.
 */
package app.model;

import android.util.SparseArray;

/**
 * A page map of a book's file: where the file lies (basePath) and each page's entry by page
 * number.
 */
public class PageMapSet {
    public String basePath;
    public SparseArray<PageMapEntry> entries = new SparseArray<>();
}
