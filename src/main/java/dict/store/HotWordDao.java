/*
 * Declares the calls to clear and fill the hot-word table and to read it whole or as a random pick
 * of a given number of words.
 */
package dict.store;

import java.util.List;

import app.dict.DictEntry;

/**
 * The local hot-word list (table hotWord of DictLocal.db), seeded with random words of the
 * content database.
 */
public interface HotWordDao {
    void clear();

    void insertAll(List<DictEntry> words);

    List<DictEntry> getRandomHotWords(int count);

    List<DictEntry> getAll();
}
