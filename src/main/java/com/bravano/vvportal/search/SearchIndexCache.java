/*
 * Two static helpers with no shared state: build writes a page's files and clear deletes them.
 * Callers pass in the File objects, so this class never picks paths.
 */
package com.bravano.vvportal.search;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The search text of a book's pages on disk: a page's text (the renderer's extracted JSON) in its
 * idx file, and the pages indexed so far, one line each, in the book's seg file.
 */
public class SearchIndexCache {

    /** Removes a page's idx file and the book's seg file, so no part of an old index is left. */
    public static void clear(File idxFile, File segFile) {
        // The delete results are ignored, so a file that is missing is not an error, and the
        // second delete is tried even if the first fails.
        idxFile.delete();
        segFile.delete();
    }

    /** Writes the page's text and records the page; 0 when both were written, -1 otherwise. */
    public static int build(String json, File idxFile, File segFile, int pageId, int bookId, String bookSid) {
        // idx overwrites and seg appends, so building the same page twice adds a second line for
        // it; try-with-resources closes both streams even on failure.
        try (FileOutputStream idx = new FileOutputStream(idxFile);
             FileOutputStream seg = new FileOutputStream(segFile, true)) {
            idx.write(json.getBytes(StandardCharsets.UTF_8));
            seg.write((bookId + "\t" + bookSid + "\t" + pageId + "\n").getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (IOException e) {
            // If the idx write succeeded before the seg write failed, the idx file stays written.
            return -1;
        }
    }
}
