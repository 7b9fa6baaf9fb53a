/*
 * Mutable per-run state of a book's download: the page map's base path and the scale.
 */
package app.task;

/**
 * What a download run keeps of the book being fetched: the base path of its page map and the scale
 * (the width of the first page still to fetch).
 */
public class SessionInfo {
    public String basePath;
    public float scale;
}
