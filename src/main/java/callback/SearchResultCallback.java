/*
 * The searched word comes back together with its list, so a receiver can tell which search a
 * result answers.
 */
package callback;

import java.util.List;

import model.WMSearchResultItem;

/**
 * Receives the words of the word book that match a search, on the searching thread.
 */
public interface SearchResultCallback {
    void onSearchResult(String filter_word, List<WMSearchResultItem> result);
}
