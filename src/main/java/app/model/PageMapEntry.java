/*
 * Both offsets are longs, so files larger than the int range of bytes can still be described.
 */
package app.model;

/**
 * A page's place in the book's file as the page map gives it: name is the offset of its first
 * byte and page the offset of its last, so a run of pages is fetched with one range request.
 */
public class PageMapEntry {
    public long name;
    public long page;
}
