/*
 * Declares lookups over dictionary content that return word results, phrase results, offset
 * positions, index references, example items and bookmark items. Most methods take an id range,
 * fromXId and untilXId, plus a search string, which lets callers limit a search to a span of
 * records. loadPhrases takes the same inputs but puts the word before the range. loadWordValues
 * also takes a list of offset ids, and findEntriesByIds takes two id lists instead of a range.
 * loadSuggestions runs a query that the caller builds.
 */
package app.dictionary.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import model.BookmarkItem;
import model.DictPhraseResult;
import model.DictWordResult;
import model.ExampleItem;
import model.IndexRef;
import model.OffsetPos;

import java.util.List;

public interface ContentDao {
    List<String> loadWordValues(int fromXId, int untilXId, List<Integer> offsetXIds);

    List<DictWordResult> searchEntries(int fromXId, int untilXId, String word);

    List<DictWordResult> findEntriesByIds(List<Integer> indexXIds, List<Integer> inflectionXIds);

    List<DictWordResult> loadSuggestions(SupportSQLiteQuery query);

    List<DictWordResult> searchByPrefix(int fromXId, int untilXId, String prefix);

    List<DictPhraseResult> findPhrasesForWord(int fromXId, int untilXId, String word);

    List<OffsetPos> loadPhrases(String word, int fromXId, int untilXId);

    List<DictPhraseResult> searchPhrases(int fromXId, int untilXId, String word);

    List<DictWordResult> findEntriesByWord(int fromXId, int untilXId, String word);

    List<DictPhraseResult> searchPhrasesByTranslation(int fromXId, int untilXId, String translation);

    List<DictWordResult> searchExamples(int fromXId, int untilXId, String translation);

    List<DictWordResult> findInflectionsForWord(int fromXId, int untilXId, String word);

    List<IndexRef> findIndexRefs(int fromXId, int untilXId, String word);

    List<DictWordResult> searchRelated(int fromXId, int untilXId, String word);

    List<DictWordResult> searchRelatedPartial(int fromXId, int untilXId, String word);

    List<ExampleItem> searchExampleItems(int fromXId, int untilXId, String word);

    List<ExampleItem> searchExampleItemsPartial(int fromXId, int untilXId, String word);

    List<ExampleItem> searchSourceExampleItems(int fromXId, int untilXId, String translation);

    List<BookmarkItem> searchBookmarkItems(int fromXId, int untilXId, String word);
}
