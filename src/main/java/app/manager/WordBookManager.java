/*
 * Closes every word-book database held in WordsDatabase.instanceCache, through one shared instance
 * that callers reach with getInstance.
 */
package app.manager;

import com.bravano.vvportal.melrarex.database.WordsDatabase;

import java.util.Map;

/**
 * Holds the word books' open databases (WordsDatabase.instanceCache, one per user and book);
 * clear() closes them when the account changes.
 */
public class WordBookManager {
    private static final WordBookManager INSTANCE = new WordBookManager();

    public static WordBookManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        synchronized (WordsDatabase.class) {
            // The copy is taken before evictAll empties the cache, so each removed database can
            // still be closed; the WordsDatabase class lock makes copy, eviction and closing one
            // step for any code that locks the same class.
            Map<String, WordsDatabase> open = WordsDatabase.instanceCache.snapshot();
            WordsDatabase.instanceCache.evictAll();
            for (WordsDatabase db : open.values()) {
                db.close();
            }
        }
    }
}
