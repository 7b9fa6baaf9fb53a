package app.entry;

import app.fragments.CachePathUtil;

/**
 * Removes what a book left on the device when it leaves the bookshelf.
 */
public class Refresher {

    /**
     * Deletes the book's downloaded files and the reader's temporary files of it.
     */
    public static void removeBook(int bookId) {
        CachePathUtil.deleteRecursively(CachePathUtil.getBookFile(bookId, ""));
        CachePathUtil.deleteRecursively(CachePathUtil.getBookCacheDir(bookId));
    }
}
