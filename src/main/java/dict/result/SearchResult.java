/*
 * A read-only holder: the constructor stores the three lists as given, and the getters return
 * those same list objects. Changes made through a getter therefore reach every user of the result.
 */
package dict.result;

import java.util.List;

import model.BookmarkItem;
import model.DictWordResult;

/**
 * One page of a dictionary search: the result words, the bookmarks that locate them (kept so the
 * next page can skip them) and the example words already shown.
 */
public class SearchResult {
    private List<DictWordResult> words;
    private List<BookmarkItem> items;
    private List<String> keys;

    public SearchResult(List<DictWordResult> words, List<BookmarkItem> items, List<String> keys) {
        this.words = words;
        this.items = items;
        this.keys = keys;
    }

    public List<DictWordResult> getWords() {
        return words;
    }

    public List<BookmarkItem> getItems() {
        return items;
    }

    public List<String> getKeys() {
        return keys;
    }
}
