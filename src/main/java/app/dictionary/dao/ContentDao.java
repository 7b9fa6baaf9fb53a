package app.dictionary.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import result.BookmarkItem;
import result.DictWordResult;
import result.ExampleItem;
import result.OffsetPos;

import java.util.List;

/**
 * Queries over the dictionary content, each returning a list of results for a page, prefix or set
 * of ids.
 */
public interface ContentDao {
    List<String> loadWordValues(int limit, int offset, List<Integer> itemTypes);

    List<DictWordResult> searchEntries(int pageSize, int pageNumber, String keyword);

    List<DictWordResult> findEntriesByIds(List<Integer> xIds, List<Integer> itemTypes);

    List<DictWordResult> searchByQuery(SupportSQLiteQuery sortQuery);

    List<DictWordResult> searchByPrefix(int pageSize, int pageNumber, String prefix);

    List<ExampleItem> loadSuggestions(int category, int typeCount, String prefix);

    List<OffsetPos> loadPhrases(String prefix, int pageNumber, int blockSize);

    List<ExampleItem> loadExamples(int pageSize, int pagenumber, String prefix);

    List<DictWordResult> loadPhraseEntries(int offset, int numPhrases, String enVal);

    List<ExampleItem> loadIndexItems(int offset, int numIndices, String enVal);

    List<DictWordResult> loadSentences(int offset, int numSentences, String enVal);

    List<DictWordResult> loadRelatedEntries(int offset, int numRelatedEntries, String enValue);

    /**
     * xIds is passed as a single string here, unlike the integer list taken by findEntriesByIds.
     */
    List<BookmarkItem> loadBookmarks(int offset, int limit, String xIds);
}
