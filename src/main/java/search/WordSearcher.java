/*
 * Runs a case-insensitive prefix search over every word in the word book as one task on the
 * caller's executor. It then hands the matches, tagged with the word given at construction, to the
 * callback on that executor's thread. Each start call submits its own task; nothing is cancelled
 * or shared between calls.
 */
package search;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.melrarex.database.WordsDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import app.melrarex.WordsDataControl;
import callback.SearchResultCallback;
import model.WMSearchResultItem;

/**
 * Searches the open word book (t_words) for the words that begin with a keyword, ignoring case,
 * on the given executor, and hands the matches in book order to the callback.
 */
public class WordSearcher {
    private final String word;
    private final ExecutorService executor;
    private final SearchResultCallback callback;

    public WordSearcher(String word, ExecutorService executor, SearchResultCallback callback) {
        this.word = word;
        this.executor = executor;
        this.callback = callback;
    }

    public void start(String keyword) {
        // A null keyword throws inside the task at toLowerCase, so the callback is then never
        // called.
        executor.execute(() -> {
            WordsDatabase wdb = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
            // Both sides are lower-cased with Locale.ROOT, so matching does not depend on the
            // device language; an empty keyword matches every word that has a spelling.
            String prefix = keyword.toLowerCase(Locale.ROOT);
            List<WMSearchResultItem> result = new ArrayList<>();
            for (WMSearchResultItem item : wdb.getWordDao().getAllWords()) {
                // Items with a null spelling are skipped instead of throwing.
                if (item.getWord() != null && item.getWord().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    result.add(item);
                }
            }
            // This runs on the executor's thread, not the caller's, so a callback that touches
            // views must switch threads itself.
            callback.onSearchResult(word, result);
        });
    }
}
