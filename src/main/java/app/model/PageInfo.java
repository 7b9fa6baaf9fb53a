/*
 * Plain public fields for one page; width and height are floats, so fractional sizes are kept.
 */
package app.model;

/**
 * One page of a page-by-page PDF book: its number, its size in points and the local file of its
 * downloaded part.
 */
public class PageInfo {
    public int pageNo;
    public float width;
    public float height;
    public String filePath;
}
