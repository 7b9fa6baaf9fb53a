/*
 * Declares fetching a ProgressRecord by book id and saving one.
 */
package app.material.store;

public interface RecordStore {
    ProgressRecord getRecord(int bookId);

    void saveRecord(ProgressRecord progressRecord);
}
