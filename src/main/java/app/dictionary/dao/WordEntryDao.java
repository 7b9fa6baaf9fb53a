/*
 * Declares a lookup of one word entry by its reference id.
 */
package app.dictionary.dao;

import entry.WordEntry;

public interface WordEntryDao {
    WordEntry findByRefid(String refid);
}
