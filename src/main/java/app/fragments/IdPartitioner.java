/*
 * Returns the four id lists that the upload code reads by index; in this code all four come back
 * empty.
 */
package app.fragments;

import java.util.ArrayList;

/**
 * Answers are recorded by the viewer, which is outside the first commit; no answer store exists in
 * this tree, so every list returned here is empty.
 */
public class IdPartitioner {

    /**
     * The answer ids of the book to upload, as four lists read by index: 0 the current answers,
     * 1 the changed ones, 2 the removed ones, and 3 the ids for the pending-task lookup.
     */
    public static ArrayList<ArrayList<Integer>> partitionIds(int libId, int bookId, boolean canEditAnswer,
                                                            int preUploadWifi) {
        ArrayList<ArrayList<Integer>> arrays = new ArrayList<>();
        // All four lists are created, so indices 0 to 3 are always valid and callers can iterate
        // without null checks.
        for (int i = 0; i < 4; i++) {
            arrays.add(new ArrayList<>());
        }
        return arrays;
    }
}
