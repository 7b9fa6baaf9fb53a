/*
 * Runs a dictionary search request against the content database and keeps the search history in a
 * separate local database. search() picks a branch from the request's flags and match mode, then a
 * DAO query returns raw rows. Helper passes remove duplicates, drop rows the caller already holds,
 * highlight the keyword and wrap everything into a SearchResult. The request's cancel flag is
 * checked between steps, and any check that finds it set makes the whole search return null. The
 * singleton keeps no search state of its own; entry paging state lives on the request's pending
 * bookmark list.
 */
package app.dict.search;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.dict.DictHelper;
import com.bravano.vvportal.dict.content.DatabaseDictContent;
import com.bravano.vvportal.dict.main.data.DatabaseDictLocal;

import app.dict.DateEntry;
import androidx.sqlite.db.SimpleSQLiteQuery;
import dict.result.SearchRequest;
import dict.result.SearchResult;

import model.BookmarkItem;
import model.DictWordResult;
import model.ExampleItem;

import java.util.ArrayList;
import java.util.List;

import app.dictionary.dao.ContentDao;
import util.ListUtil;

/**
 * Process-wide singleton with no instance fields, so one object can serve any number of requests;
 * all per-search state travels in the SearchRequest.
 */
public class DictionaryManager {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile DictionaryManager instance;

    private DictionaryManager() {
    }

    /**
     * Example search: queries tExample directly with a hand-built query and returns rows with type
     * fixed to 4 and an empty prtId. Rows that match conditions the caller already has are
     * dropped, and the keyword is highlighted in the rest.
     */
    private SearchResult searchExamples(SearchRequest request, ContentDao dao, String queryText, List<DictWordResult> existConditionResult) {
        SearchResult searchResult;
        // queryText becomes the whole WHERE condition, so it must already be a valid SQL
        // expression over tExample columns; only the id bounds are bound parameters.
        String sql = "SELECT XId, wordValue, translationValue, showWordValue AS value, 4 AS type, offsetXId, entryXId, refId, '' AS prtId" +
                " FROM tExample" +
                " WHERE (" + queryText + ") AND XId >= ? AND XId <= ?";
        // The id range is inclusive on both ends: startId 100 and endId 199 cover 100 XIds.
        Integer[] bindArgs = {request.getStartId(), request.getEndId()};
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, bindArgs);
        request.getMatchMode();
        List<DictWordResult> resultList = dao.loadSuggestions(query);
        if (request.isCancelled()) return null;
        searchResult = filterDistinct(request, resultList, existConditionResult);
        // filterDistinct returns null only when the request was cancelled mid-loop.
        if (searchResult == null) return null;
        List<DictWordResult> items = searchResult.getWords();
        markItems(items, request);
        return searchResult;
    }

    /**
     * Related-word search: match modes 1 and 2 use the partial DAO query and every other mode uses
     * the other one. Results are then deduped by word and filtered against conditionEntries.
     */
    private SearchResult searchByMode(SearchRequest request, ContentDao dao, String queryText, List<DictWordResult> conditionEntries) {
        int mode = request.getMatchMode();
        List<DictWordResult> raw = (mode != 1 && mode != 2)
                ? dao.searchRelated(request.getStartId(), request.getEndId(), queryText)
                : dao.searchRelatedPartial(request.getStartId(), request.getEndId(), queryText);
        if (request.isCancelled()) return null;
        List<DictWordResult> source = raw;
        return filterAndMark(request, source, conditionEntries);
    }

    /**
     * Entry search: modes 0 to 2 page through bookmark-style ids via buildPage and filter against
     * existingData. Other modes query entries directly and filter against conditionEntries.
     */
    private SearchResult searchMixed(SearchRequest request, ContentDao dao, String queryText, List<DictWordResult> conditionEntries, List<BookmarkItem> existingData) {
        SearchResult searchResult;
        int mode = request.getMatchMode();
        if (mode == 0 || mode == 1) {
            // 分页搜索
            List<DictWordResult> rawEntries = buildPage(request, existingData, dao, queryText);
            if (request.isCancelled()) return null;
            searchResult = wrapResults(request, rawEntries);
            if (request.isCancelled()) return null;

        } else if (mode == 2) {
            if (request.isCancelled()) return null;
            List<DictWordResult> rawEntries = buildPage(request, existingData, dao, queryText);
            if (request.isCancelled()) return null;
            searchResult = wrapResults(request, rawEntries);
            if (request.isCancelled()) return null;
        } else {
            if (request.isCancelled()) return null;
            List<DictWordResult> source = dao.searchEntries(request.getStartId(), request.getEndId(), queryText);
            if (request.isCancelled()) return null;
            source = dedupeEntries(request, source);
            if (request.isCancelled()) return null;
            searchResult = prepareItems(request, source, conditionEntries);
            if (request.isCancelled()) return null;
        }
        return searchResult;
    }

    /**
     * Example-item search: modes 1 and 2 use the partial DAO query. Items whose word is already in
     * conditionWords are then left out.
     */
    private SearchResult searchByCategory(SearchRequest request, ContentDao dao, String queryText, List<String> conditionWords) {
        int mode = request.getMatchMode();
        List<ExampleItem> examples = (mode != 1 && mode != 2)
                ? dao.searchExampleItems(request.getStartId(), request.getEndId(), queryText)
                : dao.searchExampleItemsPartial(request.getStartId(), request.getEndId(), queryText);
        if (request.isCancelled()) return null;
        return collectWords(request, examples, conditionWords);
    }

    /**
     * Keeps the first occurrence of each record, using BookmarkItem equality, and preserves order.
     * Each contains() scans the list, so cost grows with the square of the input size.
     */
    private List<BookmarkItem> dedupeRecords(SearchRequest request, List<BookmarkItem> receivedEntries) {
        List<BookmarkItem> unique = new ArrayList<>();
        for (BookmarkItem entry : receivedEntries) {
            if (request.isCancelled()) return null;
            if (!unique.contains(entry)) {
                unique.add(entry);
            }
        }
        return unique;
    }

    /**
     * Drops records already in existingData; a null or empty existingData keeps every record.
     * Returns null on cancel, so callers must check the flag before using the list.
     */
    private List<BookmarkItem> excludeRecords(SearchRequest request, List<BookmarkItem> receivedEntries, List<BookmarkItem> existingData) {
        List<BookmarkItem> out = new ArrayList<>();
        for (BookmarkItem entry : receivedEntries) {
            if (request.isCancelled()) return null;
            if (ListUtil.isEmpty(existingData) || !existingData.contains(entry)) {
                out.add(entry);
            }
        }
        return out;
    }

    /**
     * Two passes: first dedupe candidates with isSameEntry, keeping the first of each group, then
     * drop any that isSameEntry-match a row in conditionWords. Example: candidates A, A', B with
     * A' the same entry as A, and conditionWords holding B, give [A]. A null candidate list gives
     * an empty result; conditionWords must be non-null whenever candidates are present.
     */
    private SearchResult filterDistinct(SearchRequest request, List<DictWordResult> candidateEntries, List<DictWordResult> conditionWords) {
        List<DictWordResult> distinct = new ArrayList<>();
        List<DictWordResult> finalSource = new ArrayList<>();
        if (candidateEntries != null) {
            for (DictWordResult entry : candidateEntries) {
                if (request.isCancelled()) return null;
                boolean contained = false;
                for (DictWordResult o : distinct) {
                    if (o.isSameEntry(entry)) {
                        contained = true;
                        break;
                    }
                }
                if (!contained) {
                    distinct.add(entry);
                }
            }
            if (request.isCancelled()) return null;
            for (DictWordResult entry : distinct) {
                if (request.isCancelled()) return null;
                boolean contained = false;
                for (DictWordResult oe : conditionWords) {
                    if (oe.isSameEntry(entry)) {
                        contained = true;
                        break;
                    }
                }
                if (!contained) {
                    finalSource.add(entry);
                }
            }
        }
        return new SearchResult(finalSource, null, null);
    }

    /**
     * Same two-pass filter as filterDistinct but compares by isSameWord, and only the rows that
     * survive get highlighted, so dropped rows are never touched.
     */
    private SearchResult filterAndMark(SearchRequest request, List<DictWordResult> candidateSource, List<DictWordResult> markSource) {
        List<DictWordResult> distinctWords = new ArrayList<>();
        List<DictWordResult> finalSource = new ArrayList<>();
        if (candidateSource != null) {
            for (DictWordResult entry : candidateSource) {
                if (request.isCancelled()) return null;
                boolean contained = false;
                for (DictWordResult distinctSource : distinctWords) {
                    if (distinctSource.isSameWord(entry)) {
                        contained = true;
                        break;
                    }
                }
                if (!contained) {
                    distinctWords.add(entry);
                }
            }
            if (request.isCancelled()) return null;
            for (DictWordResult distinctWord : distinctWords) {
                if (request.isCancelled()) return null;
                boolean contained = false;
                for (DictWordResult oj : markSource) {
                    if (oj.isSameWord(distinctWord)) {
                        contained = true;
                        break;
                    }
                }
                if (!contained) {
                    DictHelper.highlightEntry(request.getKeyword(), distinctWord, request);
                    finalSource.add(distinctWord);
                }
            }
        }
        return new SearchResult(finalSource, null, null);
    }

    /**
     * Equality-based dedupe that treats a null input as empty, so callers get either a list or
     * null on cancel.
     */
    private List<DictWordResult> dedupeEntries(SearchRequest request, List<DictWordResult> entries) {
        List<DictWordResult> result = new ArrayList<>();
        if (entries != null) {
            for (DictWordResult entry : entries) {
                if (request.isCancelled()) return null;
                if (!result.contains(entry)) {
                    result.add(entry);
                }
            }
        }
        return result;
    }

    /**
     * ExampleItem rows are deduped by equality, then kept only when their word is not in wordList.
     * The words of kept rows are returned as the result's third list so the caller can add them to
     * its known-word list for later pages. wordList is not updated inside the loop, so two unequal
     * items with the same word are both kept.
     */
    private SearchResult collectWords(SearchRequest request, List<ExampleItem> items, List<String> wordList) {
        List<DictWordResult> results = new ArrayList<>();
        List<DictWordResult> finalSource = new ArrayList<>();
        List<String> wordText = new ArrayList<>();
        if (items != null) {
            for (ExampleItem item : items) {
                if (request.isCancelled()) return null;
                // contains() on a DictWordResult list uses equals, so ExampleItem's equality
                // decides what counts as a duplicate here.
                if (!finalSource.contains(item)) {
                    finalSource.add(item);
                }
            }
            if (request.isCancelled()) return null;
            for (DictWordResult item : finalSource) {
                if (request.isCancelled()) return null;
                if (!wordList.contains(item.getWord())) {
                    DictHelper.highlightEntry(request.getKeyword(), item, request);
                    results.add(item);
                    wordText.add(item.getWord());
                }
            }
        }
        List<DictWordResult> finalResults = new ArrayList<>(results);
        return new SearchResult(finalResults, null, wordText);
    }

    /**
     * Lazy, thread-safe creation: the unsynchronized check keeps later calls lock-free, and the
     * check inside the lock stops two threads that both saw null from building two instances.
     */
    public static DictionaryManager getInstance() {
        if (instance == null) {
            synchronized (DictionaryManager.class) {
                if (instance == null) {
                    instance = new DictionaryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for example searches, which build their own query, and for requests that are
     * none of word, sentence or category queries. The flags are checked in that order, so word
     * wins when several are set.
     */
    private String pickQueryText(SearchRequest request) {
        String queryText = null;
        if (!request.isExampleSearch()) {
            if (request.isWordQuery()) {
                queryText = request.getKeyword();
            }
            else if (request.isSentenceQuery()) {
                queryText = request.getSentenceQuery();
            }
            else if (request.isCategoryQuery()) {
                queryText = request.getCategoryQuery();
            }
        }
        return queryText;
    }

    /**
     * Serves one page of entry ids from the request's pending bookmark list, refilling it from the
     * DAO and removing duplicates and already-shown records only when it has run dry. Example: 45
     * pending gives pages of 20, 20 and 5, then the next call queries again.
     */
    private List<DictWordResult> buildPage(SearchRequest request, List<BookmarkItem> existingData, ContentDao dao, String queryText) {
        // The pending list is only filled when empty; each call consumes up to 20 of it
        if (ListUtil.isEmpty(request.getPendingBookmarks())) {
            if (existingData != null) {
                String.valueOf(existingData.size());
            }
            List<BookmarkItem> fetched = dao.searchBookmarkItems(request.getStartId(), request.getEndId(), queryText);
            if (request.isCancelled()) return null;
            List<BookmarkItem> unique = dedupeRecords(request, fetched);
            if (request.isCancelled()) return null;
            List<BookmarkItem> remaining = excludeRecords(request, unique, existingData);
            if (request.isCancelled()) return null;
            // Storing the list on the request is what carries the remaining pages from one call to
            // the next.
            request.setPendingBookmarks(remaining);
        }
        List<BookmarkItem> all = request.getPendingBookmarks();

        List<Integer> refIdList = new ArrayList<>();
        List<Integer> dictIdList = new ArrayList<>();

        int pageSize = Math.min(all.size(), 20);
        if (request.isCancelled()) return null;
        // subList is a view onto the pending list, so the clear() below removes these items from
        // the request's list itself; that list must therefore support removal.
        List<BookmarkItem> pageItems = all.subList(0, pageSize);
        for (BookmarkItem item : pageItems) {
            if (request.isCancelled()) return null;
            int dataSource = item.getDataSource();
            Integer objectId = item.getObjectId();
            // dataSource 1 ids go to the second argument of findEntriesByIds and all others to the
            // first, so mixed pages resolve in one DAO call.
            if (dataSource == 1) {
                refIdList.add(objectId);
            } else {
                dictIdList.add(objectId);
            }
        }
        if (request.isCancelled()) return null;
        List<DictWordResult> source = dao.findEntriesByIds(dictIdList, refIdList);
        if (request.isCancelled()) return null;
        // Clearing happens only after the lookup succeeds; a cancel before this point leaves the
        // page pending for a retry.
        pageItems.clear();
        return source;
    }

    /**
     * Highlights and keeps entries not in filterSource, using equality, with null or empty meaning
     * keep all. It builds a BookmarkItem for each kept entry only outside source search, so
     * source-mode results carry an empty bookmark list. sourceList must be non-null.
     */
    private SearchResult prepareItems(SearchRequest request, List<DictWordResult> sourceList, List<DictWordResult> filterSource) {
        List<DictWordResult> resultList = new ArrayList<>();
        List<BookmarkItem> bookmarks = new ArrayList<>();
        for (DictWordResult source : sourceList) {
            if (request.isCancelled()) return null;
            if (ListUtil.isEmpty(filterSource) || !filterSource.contains(source)) {
                DictHelper.highlightEntry(request.getKeyword(), source, request);
                resultList.add(source);
                if (!request.isSourceSearch()) {
                    bookmarks.add(new BookmarkItem(source.getDataSource(), source.getObjectId(), source.getEntryId(), source.getDictId()));
                }
            }
        }
        return new SearchResult(resultList, bookmarks, null);
    }

    /**
     * No filtering here: every row is highlighted and paired with a BookmarkItem made from its
     * dataSource, objectId, entryId and dictId, so the two result lists stay the same length and
     * in the same order.
     */
    private SearchResult wrapResults(SearchRequest request, List<DictWordResult> source) {
        List<DictWordResult> resultList = new ArrayList<>();
        List<BookmarkItem> bookmarks = new ArrayList<>();
        for (DictWordResult content : source) {
            if (request.isCancelled()) return null;
            DictHelper.highlightEntry(request.getKeyword(), content, request);
            resultList.add(content);
            bookmarks.add(new BookmarkItem(content.getDataSource(), content.getObjectId(), content.getEntryId(), content.getDictId()));
        }
        return new SearchResult(resultList, bookmarks, null);
    }

    /**
     * Non-source dispatch. Example searches build their query from the request, using the category
     * example query or getExampleQuery with true unless it is a sentence query. Other searches use
     * pickQueryText. If the request is none of entry, example-item or related search, the result
     * stays null.
     */
    private SearchResult searchByOption(SearchRequest request, List<DictWordResult> conditionEntries, List<BookmarkItem> existingData, List<String> conditionWords, ContentDao dao) {
        SearchResult searchResult = null;
        if (request.isExampleSearch()) {
            String queryText = request.isCategoryQuery()
                    ? request.getCategoryExampleQuery()
                    : request.getExampleQuery(!request.isSentenceQuery());
            if (request.isCancelled()) return null;
            searchResult = searchExamples(request, dao, queryText, conditionEntries);
        } else {
            String queryText = pickQueryText(request);
            if (request.isEntrySearch()) {
                searchResult = searchMixed(request, dao, queryText, conditionEntries, existingData);
            } else if (request.isExampleItemSearch()) {
                searchResult = searchByCategory(request, dao, queryText, conditionWords);
            } else if (request.isRelatedSearch()) {
                searchResult = searchByMode(request, dao, queryText, conditionEntries);
            }
        }
        return searchResult;
    }

    /**
     * Uses highlightExample, not highlightEntry, since these rows are example sentences.
     */
    private void markItems(List<DictWordResult> items, SearchRequest request) {
        for (DictWordResult item : items) {
            DictHelper.highlightExample(request.getKeyword(), item, request);
        }
    }

    /**
     * History calls go to the local database, not the content database that searches read.
     */
    public void clearHistory() {
        DatabaseDictLocal.getInstance(BaseApplication.instance).getSearchHistoryDao().clear();
    }

    public void deleteItem(DateEntry entry) {
        // Deletes by the entry's name, so every stored history row with that name is affected
        // whatever the DAO's matching rule.
        DatabaseDictLocal.getInstance(BaseApplication.instance).getSearchHistoryDao().delete(entry.getName());
    }

    /**
     * Entry point. It returns null whenever the request is cancelled, including after the work is
     * finished, so a late cancel discards a complete result. Callers must treat null as cancelled,
     * or as no branch matched.
     */
    public SearchResult search(SearchRequest request, List<DictWordResult> conditionEntries, List<BookmarkItem> existedData, List<String> conditionWords) {
        SearchResult searchResult = null;
        ContentDao dao = DatabaseDictContent.getInstance(BaseApplication.instance).getContentDao();
        if (request.isCancelled()) return null;
        if (request.isSourceSearch()) {
            searchResult = searchSource(request, conditionEntries, conditionWords, dao);
        } else {
            searchResult = searchByOption(request, conditionEntries, existedData, conditionWords, dao);
        }
        if (request.isCancelled())
            return null;
        return searchResult;
    }

    /**
     * Source-text search. Entry results are deduped and filtered by equality, example items are
     * filtered by word, and examples are returned without any dedupe or filtering, only
     * highlighted. Returns null if none of the three flags is set.
     */
    private SearchResult searchSource(SearchRequest request, List<DictWordResult> existClassicItemList, List<String> existExampleWordList, ContentDao dao) {
        SearchResult searchResult = null;
        String queryText = request.getSourceText();
        if (request.isEntrySearch()) {
            List<DictWordResult> rawEntries = dao.searchByPrefix(request.getStartId(), request.getEndId(), queryText);
            if (request.isCancelled()) return null;
            List<DictWordResult> source = rawEntries;
            source = dedupeEntries(request, source);
            if (request.isCancelled()) return null;
            searchResult = prepareItems(request, source, existClassicItemList);
        } else if (request.isExampleItemSearch()) {
            List<ExampleItem> source = dao.searchSourceExampleItems(request.getStartId(), request.getEndId(), queryText);
            if (request.isCancelled()) return null;
            searchResult = collectWords(request, source, existExampleWordList);
        } else if (request.isExampleSearch()) {
            List<DictWordResult> rawEntries = dao.searchExamples(request.getStartId(), request.getEndId(), queryText);
            if (request.isCancelled()) return null;
            markItems(rawEntries, request);
            searchResult = new SearchResult(rawEntries, null, null);
        }
        return searchResult;
    }

    /**
     * Each history entry is passed through prepareEntry and then refresh in that order before it
     * is returned; the list from the DAO is changed in place.
     */
    public List<DateEntry> loadAll() {
        List<DateEntry> listEntry = DatabaseDictLocal.getInstance(BaseApplication.instance).getSearchHistoryDao().loadAll();
        for (DateEntry entry : listEntry) {
            DictHelper.prepareEntry(entry);
            entry.refresh();
        }
        return listEntry;
    }

    /**
     * Persists through the history DAO; how an existing entry with the same key is handled depends
     * on that DAO.
     */
    public void saveItem(DateEntry item) {
        DatabaseDictLocal.getInstance(BaseApplication.instance).getSearchHistoryDao().save(item);
    }
}
