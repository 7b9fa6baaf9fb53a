/*
 * Maps each stored item of the app to a File under one root: the external files folder, or the
 * internal one when that is unavailable. Every getter rebuilds its path from getRootDir on each
 * call, so nothing is cached. The private dir helper creates folders along the way, except where a
 * getter wraps only new File. Book items sit under root/books/<id> through bookDir and course
 * resources under root/courses/<id>. Names taken from urls or from callers pass through toFileName
 * before they become file names. The last two helpers delete a tree and read a file as text.
 */
package app.fragments;

import com.bravano.vvportal.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Where the app keeps its files: everything lives under the app's external files directory
 * (the same root the word-book code uses), one folder per book, plus the web, font, dictionary
 * and general cache folders.
 */
public final class CachePathUtil {

    private CachePathUtil() {
    }

    /**
     * Every path lookup calls this, so a change in storage state is seen each time.
     * getExternalFilesDir returns null when shared storage is not available, and the internal
     * files folder is used instead.
     */
    public static File getRootDir() {
        File root = BaseApplication.instance.getExternalFilesDir(null);
        if (root == null) {
            root = BaseApplication.instance.getFilesDir();
        }
        return root;
    }

    /**
     * Creates the folder and any missing parents. The result of mkdirs is not checked, so the
     * folder is returned even when it could not be made, and an existing folder is left as it is.
     */
    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Gives root/books/<bookId> and makes it on each call; book 7, for example, gives books/7.
     */
    private static File bookDir(int bookId) {
        return dir(dir(getRootDir(), "books"), String.valueOf(bookId));
    }

    /** A file (or sub-folder) of the book's folder. */
    public static File getBookFile(int bookId, String name) {
        return new File(bookDir(bookId), name);
    }

    /** The book's folder, or a folder inside it, created if missing. */
    public static File getDir(int bookId, String name) {
        return dir(bookDir(bookId), name);
    }

    /** One page of a book downloaded page by page: "name_pageNo" in the book's folder. */
    public static File getPageFile(int bookId, int pageNo, String fileName) {
        // Only the joined name is cleaned: getPageFile(7, 3, "p 1") gives books/7/p_1_3, and the
        // page number itself never needs cleaning.
        return new File(bookDir(bookId), toFileName(fileName + "_" + pageNo));
    }

    public static File getNormalPdfFile(int bookId, String fileName) {
        File file = new File(dir(bookDir(bookId), "pdf"), fileName);
        file.getParentFile().mkdirs();
        return file;
    }

    public static File getSpecialPdfFile(int bookId, String fileName) {
        File file = new File(dir(bookDir(bookId), "special"), fileName);
        file.getParentFile().mkdirs();
        return file;
    }

    /** The rendered (merged and analysed) PDF of one page. */
    public static File getRenderedFile(int bookId, int pageNo) {
        // getRenderedFile(7, 12) gives books/7/render/12.pdf; the render folder is made, but the
        // file is not.
        return new File(dir(bookDir(bookId), "render"), pageNo + ".pdf");
    }

    /** The search-text index of one page. */
    public static File getIndexFile(int bookId, int pageId) {
        return new File(dir(bookDir(bookId), "text"), pageId + ".idx");
    }

    /** The search-text segment file of the whole book. */
    public static File getSegmentFile(int bookId) {
        // The segment file shares the text folder with the per-page .idx files and is named after
        // the book id, for example books/7/text/7.seg.
        return new File(dir(bookDir(bookId), "text"), bookId + ".seg");
    }

    /** A course resource: prefix (i, h, f, d...) and the url's file name, in the course folder. */
    public static File getPath(int courseId, String url, String prefix) {
        File courseDir = dir(dir(getRootDir(), "courses"), String.valueOf(courseId));
        return new File(courseDir, prefix + "_" + toFileName(url));
    }

    /** The reader's temporary files of one book, cleared when the reader closes. */
    public static File getBookCacheDir(int bookId) {
        // Unlike the other getters, this one does not create the folder; only its parent cache
        // folder is made.
        return new File(getDefaultCacheDir(), String.valueOf(bookId));
    }

    public static File getDefaultCacheDir() {
        return dir(getRootDir(), "cache");
    }

    public static File getCacheFile(String name) {
        return new File(getDefaultCacheDir(), name);
    }

    public static File getWebCacheDir() {
        return dir(getRootDir(), "webcache");
    }

    public static File getFontRootDir() {
        return dir(getRootDir(), "font");
    }

    public static File getLogoFile() {
        return new File(getRootDir(), "logo.png");
    }

    private static File dictDir() {
        return dir(getRootDir(), "dict");
    }

    /** The dictionary database, in the "db" folder of the dictionary folder. */
    public static File getDictDbFile() {
        return new File(dir(dictDir(), "db"), "dictx.db");
    }

    /**
     * The marker made once the dictionary is fully installed; while it is missing the install is
     * redone.
     */
    public static File getDictLockFile() {
        return new File(dictDir(), "dict.ready");
    }

    /** A name safe to use as a file name: every character outside [A-Za-z0-9._-] becomes '_'. */
    public static String toFileName(String name) {
        // Each character is replaced by exactly one, so the length stays the same. Different names
        // can collide: "a b" and "a/b" both give "a_b". A null name throws NullPointerException.
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteRecursively(File file) {
        // listFiles returns null for a plain file and for a folder it cannot list, so the
        // recursion stops there. Children are deleted first because File.delete only removes empty
        // folders. Failed deletions are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readFileText(File file) {
        StringBuilder sb = new StringBuilder();
        // A missing file raises FileNotFoundException, which is an IOException, so the method
        // returns null for it too. An empty file gives an empty string. The reader is closed by
        // try-with-resources on both paths.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }
}
