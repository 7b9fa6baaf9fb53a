/*
 * Runs a dictionary word search on a worker executor and publishes the results through LiveData.
 * search queues doSearch, which normalises the keyword and loads the shared letter-section map
 * once. It then starts a DictSearchTask for the example lookups and walks the dictionary sections
 * in runSearch through SearchRequest state, posting the growing word list after each non-empty
 * batch. The DictSearchTask callbacks post example lists to exampleLiveData only for the
 * constructor's input word and a matching mode type. stopSearch sets the stop flag that runSearch
 * and appendResults check between steps, so a walk ends at the next check.
 */
package dict.result;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.dict.content.DatabaseDictContent;
import com.bravano.vvportal.dict.content.bean.AlphaBean;
import com.bravano.vvportal.dict.search.DictSearchTask;

import app.dict.search.DictionaryManager;

import dict.callback.SearchListener;

import model.BookmarkItem;
import dictsearch.DictSearchConfig;
import index.DictSearchItem;
import model.DictWordResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import event.StopLoadMoreEvent;
import model.bean.VisibilityHolder;

import util.ListUtil;

import app.log.Logger;
import org.greenrobot.eventbus.EventBus;

public class SearchTask implements SearchListener {

    /**
     * Built with the no-argument constructor. Here only setFinished, from stopSearch, and
     * saveWord, from loadMore, are called on it.
     */
    private final SearchState searchStateHolder;
    private final MutableLiveData<List<DictWordResult>> resultLiveData;
    private final MutableLiveData<List<DictSearchItem>> exampleLiveData;
    private final DictSearchConfig searchConfig;

    private DictSearchTask searcher;
    private ExecutorService executor;
    /**
     * The cursor and flags of the section walk: index and end index, letter step, and the stop and
     * end flags. It is read by runSearch and appendResults and passed into every
     * resultFetcher.search call.
     */
    private SearchRequest state;
    private DictionaryManager resultFetcher;

    private String inputWord;
    /**
     * Set to inputWord once any batch has been posted and cleared for an empty keyword. runSearch
     * posts an empty list at the end only while this is still null.
     */
    private String lastQuery;

    /**
     * Every word gathered in this search. appendResults posts a copy, so observers never get the
     * list that is still being filled.
     */
    private List<DictWordResult> results;

    /**
     * Bookmarks (in item mode) and keys (in key mode) gathered from earlier batches. Both lists
     * are passed back into each later fetch.
     */
    private List<BookmarkItem> exampleResults;
    private List<String> usedKeys;

    /**
     * Maps a section letter to its AlphaBean, with "*" as the entry for all other keys. It is
     * static, starts null and is filled by loadAlphaMap.
     */
    public static HashMap<String, AlphaBean> alphaMap;


    public SearchTask(DictSearchConfig dictSearchConfig, DictionaryManager resultFetcher, ExecutorService executor,
                      MutableLiveData<List<DictWordResult>> resultLiveData, String inputWord,
                      MutableLiveData<List<DictSearchItem>> exampleData) {
        this.searchConfig = dictSearchConfig;
        this.resultFetcher = resultFetcher;
        this.executor = executor;
        this.resultLiveData = resultLiveData;
        this.inputWord = inputWord;
        this.state = new SearchRequest();
        this.results = new ArrayList<>();
        this.exampleResults = new ArrayList<>();
        this.usedKeys = new ArrayList<>();
        this.searchStateHolder = new SearchState();
        this.exampleLiveData = exampleData;
    }


    /**
     * Fetches one batch for the current state. A batch with words is added both to the full list
     * and to the caller's per-run list, which runSearch uses for its 20-word cut-off.
     */
    private void appendResults(List<DictWordResult> cachedResults) {
        SearchResult result = resultFetcher.search(state, results, exampleResults, usedKeys);
        // A stop set while the fetch ran drops the whole batch before any list grows.
        if (state.isStopped()) {
            return;
        }

        if (result != null && ListUtil.isNotEmpty(result.getWords())) {
            results.addAll(result.getWords());
            cachedResults.addAll(result.getWords());

            if (state.isKeyMode()) {
                List<String> keys = result.getKeys();
                if (keys != null) {
                    usedKeys.addAll(keys);
                }
            } else if (!state.isWordOnly() && state.isItemMode()) {
                List<BookmarkItem> bookmarks = result.getItems();
                if (bookmarks != null) {
                    exampleResults.addAll(bookmarks);
                }
            }

            if (state.isStopped()) {
                return;
            }
            if (ListUtil.isNotEmpty(results)) {
                lastQuery = inputWord;
                resultLiveData.postValue(new ArrayList<>(results));
            }
        }
    }

    /**
     * A single ASCII letter uses its own section, and any other key uses "*". For example, "b"
     * gives alphaMap.get("b") and "7" gives alphaMap.get("*"). loadAlphaMap must have run first.
     */
    public static AlphaBean getAlphaBean(String key) {
        return isAlphabetic(key) ? alphaMap.get(key) : alphaMap.get("*");
    }

    private AlphaBean getWildcardBean() {
        return alphaMap.get("*");
    }

    /**
     * Tests one character at a time against the CJK range U+4E00 to U+9FA5 and returns at the
     * first hit. Null or empty text gives false.
     */
    private boolean containsChinese(String text) {
        if (!TextUtils.isEmpty(text)) {
            int length = text.length();
            for (int i = 0; i < length; i++) {
                String c = String.valueOf(text.charAt(i));
                boolean chinese = Pattern.compile("[\u4e00-\u9fa5]").matcher(c).matches();
                if (chinese) return true;
            }
        }
        return false;
    }

    /**
     * matches needs the whole string to be one letter, so "ab" counts as non-alphabetic and falls
     * to the "*" section.
     */
    private static boolean isAlphabetic(String text) {
        return Pattern.compile("[a-zA-Z]").matcher(text).matches();
    }


    private void requestLoadMore(String word) {
        // The class-level lock makes load-more signals from all SearchTask instances go out one at
        // a time.
        synchronized (SearchTask.class) {
            searchStateHolder.saveWord(word);
            Log.e("Dict--加载更多", " 发送加载更多信号 ");
        }

    }

    /**
     * The DictSearchTask is built on the executor and gets this task as its listener, so its
     * results come back through the on...Result methods below. first is true only for keywords
     * that contain Chinese.
     */
    private void startSearch(String key, DictSearchConfig dictSearchConfig, boolean first) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                searcher = new DictSearchTask(key, dictSearchConfig, first, SearchTask.this);
            }
        });
    }


    /**
     * Double-checked lazy load. The outer check skips the lock once the map exists, and the inner
     * check keeps two waiting threads from both reading the database. Later calls do nothing.
     */
    public static void loadAlphaMap() {
        if (alphaMap == null) {
            synchronized (SearchTask.class) {
                if (alphaMap == null) {
                    List<AlphaBean> list = DatabaseDictContent.getInstance(BaseApplication.instance).alphaDao().getAlphaSections();
                    alphaMap = new HashMap<>();
                    for (AlphaBean bean : list) {
                        alphaMap.put(bean.getAlpha(), bean);
                    }
                }

            }
        }
    }

    /**
     * The inner loop fetches batches up to the end index, and the outer loop moves to the next
     * section until the state reports the end. Once 20 or more words are gathered in this call, it
     * posts a VisibilityHolder with false for finished and stops. A walk that reaches the end
     * posts true instead.
     */
    private synchronized void runSearch() {
        List<DictWordResult> cachedResults = new ArrayList<>();
        while (!state.isEnd()) {
            if (state.isStopped()) {
                return;
            }
            while (state.getIndex() <= state.getEndIndex()) {
                if (state.isStopped()) return;

                appendResults(cachedResults);
                if (state.isStopped()) return;

                // The inner loop ends in one of four cases. Paged state stops at the last index. A
                // continuable item-mode state stops when its item list is empty, and other
                // continuable states stop at the last index. A state that cannot continue stops at
                // once.
                if (state.isPaged()) {
                    if (state.getIndex() == state.getEndIndex()) break;
                } else if (state.canContinue()) {
                    if (!state.isWordOnly() && state.isItemMode()) {
                        List<BookmarkItem> items = state.getItems();
                        if (items != null && items.isEmpty()) {
                            break;
                        }
                    } else if (state.getIndex() == state.getEndIndex()) {
                        break;
                    }
                } else break;

                if (state.isStopped()) return;
                // For example, batches of 8, 8 and 6 words give 22 after the third batch, so the
                // loop breaks before nextIndex and the outer check posts the not-finished event.
                if (cachedResults.size() >= 20) {
                    break;
                }
                state.nextIndex();
            }
            if (state.isStopped()) return;

            if (cachedResults.size() >= 20) {
                EventBus.getDefault().post(new VisibilityHolder(false, state.isItemMode(), state.getCount(), state.hasNextPage()));
                break;
            }

            state.nextAlpha();
            // a keyword without spaces skips one further step
            if (state.isPhraseStep() && !state.getKeyword().contains(" ")) {
                state.nextAlpha();
            }

        }

        if (state.isStopped()) return;

        if (state.isEnd()) {
            EventBus.getDefault().post(new VisibilityHolder(true, state.isItemMode(), state.getCount(), state.hasNextPage()));
            List<DictWordResult> value = resultLiveData.getValue();
            // If this call found nothing and nothing was posted before, an empty list is posted,
            // so an empty search still gives observers a value.
            if (cachedResults.isEmpty() && lastQuery == null) {
                resultLiveData.postValue(new ArrayList<>());
            }
        }
    }


    /**
     * Runs on the executor thread queued by search.
     */
    private void doSearch(String key) {
        Log.e("Dict_search", " 输入词 " + key + " 检索方式：" + searchConfig.toString());
        loadAlphaMap();

        // normalise punctuation and map ? and * to LIKE wildcards
        String word = key.toLowerCase().trim()
                .replaceAll("•", "·")
                .replaceAll("['‘]", "’")
                .replaceAll("[’\\-：_]", "")
                .replaceAll("\\?", "_")
                .replaceAll("\\*", "%");

        if (state.isStopped()) return;
        Logger.log("关键词预处理：" + word);
        // An empty keyword posts null rather than an empty list, and no search starts.
        if (TextUtils.isEmpty(word)) {
            Logger.log("关键词为空，不进行处理");
            resultLiveData.postValue(null);
            lastQuery = null;
        } else if (!state.isStopped()) {
            // The test uses the normalised word, but DictSearchTask gets the raw key.
            boolean includesChinese = containsChinese(word);
            if (includesChinese) {
                Logger.log("有中文字符");
                startSearch(key, searchConfig, true);
                // With word search skipped, only the DictSearchTask runs. The finished
                // VisibilityHolder is posted at once with a count of zero.
                if (searchConfig.isSkipWordSearch()) {
                    EventBus.getDefault().post(new VisibilityHolder(true, false, 0, false));
                    return;
                }
                searchChinese(word);
            } else {
                Logger.log("没有中文字符");
                startSearch(key, searchConfig, false);
                searchEnglish(word);
            }
        }
    }

    /**
     * Chinese keywords always start from the "*" section, with the last prepare flag set to true.
     */
    private void searchChinese(String key) {
        AlphaBean wildcardBean = getWildcardBean();
        state.prepare(wildcardBean, key, searchConfig.isNormal(), searchConfig.getSearchType(), true);
        runSearch();
    }

    private void searchEnglish(String key) {
        // The section comes from the first character. A leading * has become %, so such a keyword
        // uses the "*" section. A null bean ends the search with nothing posted.
        String firstChar = key.substring(0, 1);
        AlphaBean alphaBean = getAlphaBean(firstChar);
        if (alphaBean != null && searchConfig != null) {
            state.prepare(alphaBean, key, searchConfig.isNormal(), searchConfig.getSearchType(), false);
            runSearch();
        }
    }

    /**
     * Results for any word other than inputWord are ignored. A non-empty list is posted only when
     * its mode type is non-zero and equals the configured search type. An empty list for the
     * current word is posted as a new empty list.
     */
    @Override
    public void onExampleSearchResult(List<DictSearchItem> result, String word, int dictFileSearchModeType) {
        String resultInfo;
        Log.e("Dict_SearchTask", "ExampleSearchResult: " + result.size());

        Log.e("Dict_线程管理", "ExampleSearchResult: 当前输入词" + inputWord);
        Log.e("Dict_线程管理", "ExampleSearchResult: 当前检索词" + word);
        Log.e("Dict_线程管理", "ExampleSearchResult: 当前检索模式" + dictFileSearchModeType);
        Log.e("Dict_线程管理", "ExampleSearchResult: 当前正在进行的检索模式" +  searchConfig.toString());
        Log.e("Dict_线程管理", "ExampleSearchResult: 当前正在进行的检索模式" + searchConfig.getSearchType());
        if (word.equals(inputWord)) {
            if (!result.isEmpty()) {
                if (dictFileSearchModeType == 0) {
                    return;
                } else if (dictFileSearchModeType == searchConfig.getSearchType() ){
                    exampleLiveData.postValue(result);
                    resultInfo = "数据传递成功" + result.size();
                } else {
                    return;
                }
            } else {
                exampleLiveData.postValue(new ArrayList<>());
                resultInfo = "数据传递异常，回调接收到 0 条数据";
            }
            Log.e("Dict_SearchTask", resultInfo);
        }

    }

    /**
     * Filters exactly like onExampleSearchResult and posts into the same exampleLiveData.
     */
    @Override
    public void onPhraseSearchResult(List<DictSearchItem> result, String word, int dictFileSearchModeType) {
        String resultInfo;
        Log.e("Dict_SearchTask", "PhrSearchResult: " + result.size());

        Log.e("Dict_线程管理", "PhrSearchResult: 当前输入词" + inputWord);
        Log.e("Dict_线程管理", "PhrSearchResult: 当前检索词" + word);
        Log.e("Dict_线程管理", "PhrSearchResult: 当前检索模式" + dictFileSearchModeType);
        Log.e("Dict_线程管理", "PhrSearchResult: 当前正在进行的检索模式" +  searchConfig.toString());
        Log.e("Dict_线程管理", "PhrSearchResult: 当前正在进行的检索模式" + searchConfig.getSearchType());

        if (word.equals(inputWord)) {
            if (!result.isEmpty()) {
                if (dictFileSearchModeType == 0) {
                    return;
                } else if (dictFileSearchModeType == searchConfig.getSearchType() ){
                    exampleLiveData.postValue(result);
                    resultInfo = "数据传递成功" + result.size();
                } else {
                    return;
                }

            } else {
                exampleLiveData.postValue(new ArrayList<>());
                resultInfo = "数据传递异常，回调接收到 0 条数据";
            }
            Log.e("Dict_SearchTask", resultInfo);
        }
    }

    /**
     * Accepts only mode type 0, and only when the config is normal. Unlike the other two
     * callbacks, an empty result posts null.
     */
    @Override
    public void onNormalSearchResult(List<DictSearchItem> result, String word, int dictFileSearchModeType) {
        String resultInfo;
        Log.e("Dict_SearchTask", "NormalSearchResult: " + result.size());
        Log.e("Dict_线程管理", "NormalSearchResult: 当前输入词" + inputWord);
        Log.e("Dict_线程管理", "NormalSearchResult: 当前检索词" + word);
        Log.e("Dict_线程管理", "NormalSearchResult: 当前检索模式" + dictFileSearchModeType);
        Log.e("Dict_线程管理", "NormalSearchResult: 当前正在进行的检索模式" + searchConfig.toString());

        if (word.equals(inputWord)) {
            if (!result.isEmpty()) {
                if (dictFileSearchModeType == 0 && searchConfig.isNormal()) {
                    exampleLiveData.postValue(result);
                    resultInfo = "数据传递成功" + result.size();
                } else {
                    return;
                }
            } else {
                exampleLiveData.postValue(null);
                resultInfo = "数据传递异常，回调接收到 0 条数据";
            }
            Log.e("Dict_SearchTask", resultInfo);
        }
    }

    /**
     * Passes the stop on as a StopLoadMoreEvent on the default EventBus.
     */
    @Override
    public void onStopLoadMore() {
        Log.e("Dict-加载更多", "stopLoadMore:  加载更多回调中止信号");
        EventBus.getDefault().post(new StopLoadMoreEvent());
    }


    /**
     * The section walk stops at its next check, and the finished flag is set on the shared state.
     * A job already queued on the executor still runs.
     */
    public void stopSearch() {
        state.setStopped(true);
        searchStateHolder.setFinished(true);
    }

    public String getInputWord() {
        return inputWord;
    }

    public boolean isSearchEnd() {
        return state.isEnd();
    }

    /**
     * Queued on the same executor as search, behind any job already waiting there.
     */
    public void loadMore(String key) {
        executor.execute(() -> requestLoadMore(key));
    }
    /**
     * Returns at once. doSearch runs on the executor, and its results arrive only through the two
     * LiveData fields and EventBus events.
     */
    public void search(String key, boolean stopPrevious){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doSearch(key);
            }
        });
    }
}
