/*
 * Declares one call: asking for further results of a keyword.
 */
package dict.callback;

/**
 * A dictionary search engine that can be asked for the next page of results of a keyword.
 */
public interface Dictionary {
    void onLoadMore(String keyword);
}
