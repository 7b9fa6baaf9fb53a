/*
 * A callback with one method per kind of result page, each passing the page, the word and the
 * mode. onStopLoadMore ends the loading.
 */
package dict.callback;

import java.util.List;

import index.DictSearchItem;

/**
 * Receives the pages of a dictionary file search, each with the word searched and the search mode
 * type (0 normal, 1 phrase, 2 example), and the signal that no more pages will come.
 */
public interface SearchListener {
    void onNormalSearchResult(List<DictSearchItem> result, String word, int dictFileSearchModeType);

    void onPhraseSearchResult(List<DictSearchItem> result, String word, int dictFileSearchModeType);

    void onExampleSearchResult(List<DictSearchItem> result, String word, int dictFileSearchModeType);

    void onStopLoadMore();
}
