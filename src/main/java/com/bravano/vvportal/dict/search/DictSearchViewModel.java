/*
 * Holds the dictionary search screen's state: the search config, result LiveData for each search
 * kind, a loading flag, tab state and the search history. Searches run as SearchTask objects kept
 * in a map keyed by the config's string form. A repeat with the same config and keyword is
 * ignored, while a changed keyword stops and replaces the running task. History writes and reloads
 * run on background executors, read rows through dictDao or DictionaryManager, and publish the
 * list with postValue. The search LiveData exist only between initSearch and releaseSearch, so
 * initSearch must run, and setDictBook must supply a book, before search or paging is used.
 */
package com.bravano.vvportal.dict.search;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.dict.DateEntry;
import app.dict.DictEntry;
import app.dict.search.DictionaryManager;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.dict.content.DatabaseDictNewContent;
import com.bravano.vvportal.dict.main.data.bean.DictBook;

import dict.result.SearchTask;

import dictsearch.DictSearchConfig;
import index.DictSearchItem;
import model.DictWordResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import androidx.core.util.Pair;

import common.AppExecutors;

import app.log.Logger;

import ui.base.ViewModelBase;

public class DictSearchViewModel extends ViewModelBase {

    /**
     * Runs loadHistoryAsync and is handed to every SearchTask; the other history calls use the
     * application's executor instead.
     */
    private final ExecutorService executor;
    private MutableLiveData<DictSearchConfig> searchConfig;// 搜索配置
    private MutableLiveData<List<DictWordResult>> normalResults; // 普通
    private MutableLiveData<List<DictWordResult>> phraseResults; // 词组
    private MutableLiveData<List<DictWordResult>> exampleResults; // 例句
    private MutableLiveData<List<DictWordResult>> fuzzyResults; // 模糊
    private MutableLiveData<List<DictSearchItem>> normalTestList;
    private MutableLiveData<List<DictSearchItem>> phraseTestList;
    private MutableLiveData<List<DictSearchItem>> exampleTestList;
    private MutableLiveData<Boolean> searchLoading; // 加载状态 true 显示加载中
    /**
     * Created together with the object, as historyList is, so these two survive initSearch and
     * releaseSearch, which recreate and null the search LiveData.
     */
    private MutableLiveData<Pair<Boolean, Integer>> tabSelection = new MutableLiveData<>();
    private MutableLiveData<List<DateEntry>> historyList = new MutableLiveData<>();//历史记录
    private final DictionaryManager repository;//自定义仓库级对象，类似db excutor
    private String keyword; //保存上一次查询的原始输入
    private Map<String, SearchTask> searchTasks = new HashMap<>(); // 维护搜索任务（带分页功能）的集合
    /**
     * Must be set through setDictBook before search or refreshPage, both of which call canSearch
     * on it without a null check.
     */
    private DictBook currentBook;

    public DictSearchViewModel() {
        super();
        // constructed but never stored
        new MutableLiveData<>();
        repository = DictionaryManager.getInstance();
        executor = AppExecutors.getExecutorService();
    }
    /**
     * 【历史记录】
     */
    //历史记录数据
    public MutableLiveData<List<DateEntry>> getHistoryData(){
        return historyList;
    }

    public void loadHistoryAsync() {
        executor.execute(this::reloadHistory);
    }

    public void removeHistoryAsync(DateEntry item) {
        BaseApplication.instance.executor.execute(() -> removeHistory(item));
    }

    public void clearHistoryAsync() {
        BaseApplication.instance.executor.execute(this::clearHistory);
    }

    public void addHistoryFromQuery(DictEntry query) {
        BaseApplication.instance.executor.execute(() -> saveHistoryFromQuery(query));
    }

    public void addHistoryRecord(DateEntry dae) {
        BaseApplication.instance.executor.execute(() -> saveHistoryRecord(dae));
    }

    public void addHistoryItem(DictSearchItem item) {
        BaseApplication.instance.executor.execute(() -> saveHistoryItem(item));
    }

    public void addHistoryByWord(String word) {
        BaseApplication.instance.executor.execute(() -> saveHistoryByWord(word));
    }

    /**
     * Saves synchronously on the calling thread, then schedules a reload so historyList picks up
     * the new row. The save methods below call it from an executor thread.
     */
    public void insertHistory(int id, String name, int count, String imagePath, String author, String publisher, String category, String summary, String thumbnail, long timestamp) {
        DateEntry DateEntryItem = new DateEntry(id, name, count, imagePath, author, publisher, category, summary, thumbnail, timestamp);
        repository.saveItem(DateEntryItem);
        loadHistoryAsync();
    }

    private void saveHistoryByWord(String word) {
        // queryOne may find no row for the word; nothing is saved in that case.
        DateEntry query = DatabaseDictNewContent.getInstance(BaseApplication.instance).dictDao().findWordInfo(buildWordQuery(word));
        if (query == null) {
            return;
        }

        insertHistory(
                query.getId(),
                query.getName(),
                query.getCount(),
                query.getImagePath(),
                query.getAuthor(),
                query.getPublisher(),
                query.getCategory(),
                query.getSummary(),
                query.getThumbnail(),
                System.currentTimeMillis()
        );
    }

    private void saveHistoryFromQuery(DictEntry query) {
        // The lookup uses the query's phonetic value as the word_id to match.
        DateEntry dae = DatabaseDictNewContent.getInstance(BaseApplication.instance).dictDao().findWordInfo(buildWordQuery(query.getPhonetic()));
        if (dae == null) {
            return;
        }

        insertHistory(
                dae.getId(),
                dae.getName(),
                dae.getCount(),
                dae.getImagePath(),
                dae.getAuthor(),
                dae.getPublisher(),
                dae.getCategory(),
                dae.getSummary(),
                dae.getThumbnail(),
                System.currentTimeMillis()
        );
    }


    /**
     * Saves an existing entry again, unchanged apart from a fresh timestamp.
     */
    private void saveHistoryRecord(DateEntry dae) {
        insertHistory(
                dae.getId(),
                dae.getName(),
                dae.getCount(),
                dae.getImagePath(),
                dae.getAuthor(),
                dae.getPublisher(),
                dae.getCategory(),
                dae.getSummary(),
                dae.getThumbnail(),
                System.currentTimeMillis()
        );
    }

    private void saveHistoryItem(DictSearchItem item) {
        Log.e("Ditc--例句数据","addHistory: "+item.toString());
        // A missing type defaults to "4", so Integer.valueOf below gives count 4; a non-numeric
        // type makes Integer.valueOf throw NumberFormatException. A missing translation falls back
        // to the word. Both defaults are written into the passed item itself.
        if (item.getType() == null) {
            item.setType("4");
        }
        if (item.getTranslation() == null) {
            item.setTranslation(item.getWord());
        }
        // The arguments are positional: display word becomes name, type becomes count, category
        // becomes imagePath, pos becomes author, translation becomes publisher, translation source
        // becomes category, phonetic becomes summary, and content becomes thumbnail.
        insertHistory(
                item.getId(),
                item.getDisplayWord(),
                Integer.valueOf(item.getType()),
                item.getCategory(),
                item.getPos(),
                item.getTranslation(),
                item.getTranslationSource(),
                item.getPhonetic(),
                item.getContent(),
                System.currentTimeMillis()
        );
    }

    /**
     * Deletes the entry, then reloads the whole list on the same thread so observers see the row
     * removed.
     */
    private void removeHistory(DateEntry dae) {
        repository.deleteItem(dae);
        List  <DateEntry> items = repository.loadAll();
        historyList.postValue(items);
    }

    private void clearHistory() {
        repository.clearHistory();
        // Posts an empty list directly instead of reloading from the repository.
        historyList.postValue(new ArrayList<>() );//更新 LiveData
    }

    private void reloadHistory() {
        List<DateEntry> items = repository.loadAll();
        Log.e("Ditc_历史记录", " 填充数据 <--- getSearchHistoryNewData");
        historyList.postValue(items);  // 更新 LiveData
    }

    /**
     * Builds a one-word lookup. It keeps only item_type 0 rows whose word_id matches, joins them
     * to their translation and display word, and groups the result to one row per word_id. A null
     * word becomes the text "null" through String.valueOf.
     */
    private SimpleSQLiteQuery buildWordQuery(String word) {

        // double quotes inside the value are doubled so it stays a single literal
        String sql_query = "SELECT q.item_id, q.item_type, q.word_id, q.pos_id, q.content," +
                "d.display_word,t.translation, q.id,d.infg_display_word " +
                "FROM t_query_index AS q, t_translation AS t, t_display_word AS d  WHERE q.display_id = d.display_id AND q.translation_id = t.translation_id " +
                " AND q.item_type = 0"+
                " AND q.word_id =\"" + String.valueOf(word).replace("\"", "\"\"") + "\"" +
                " GROUP by q.word_id ";

        return new SimpleSQLiteQuery(sql_query);

    }
    /**
     * 【搜索】
     * search 开始搜索
     * refreshPage 下拉加载更多
     */
    private void cancelAllTasks(){

        // Each task is stopped before the map is emptied, so a later search with the same config
        // starts a new task.
        for (Map.Entry<String, SearchTask> entry : searchTasks.entrySet()) {
            entry.getValue().stopSearch();
        }
        searchTasks.clear();

    }

    private boolean startSearchTask(String keyword, DictSearchConfig dc, boolean loadMore) {
        // Tasks are identified by the config's toString, so configs with equal text share one slot
        // in searchTasks.
        String uniqueKey = dc.toString();

        SearchTask existing = searchTasks.get(uniqueKey);
        Log.e("Dict--搜索任务管理", "Task配置: " + dc + (existing != null ? ">> 上一个 task 存在" : ">> 上一个 task 不存在,执行检索任务"));
        if (existing != null) {
            // Only a task whose keyword differs is stopped and removed; with the same keyword the
            // existing task is kept and false is returned.
            if (!existing.getInputWord().equals(keyword)) {
                Log.e("Dict--搜索任务管理", "Task配置: " + dc + "上一个 task 用户输入 与 本次不一致 取消并移除，继续搜索");
                existing.stopSearch();
                searchTasks.remove(uniqueKey);
            }else {
                Log.e("Dict--搜索任务管理", "Task配置: " + dc + "上一个 task 用户输入 与 本次一致，return");
                return false;
            }
        }

        MutableLiveData<List<DictWordResult>> targetLiveData = null;
        // Flags are checked in the order normal, phrase, example, fuzzy, and the first true flag
        // wins; with none set, the task gets a null target.
        if (dc.isNormal()) {
            targetLiveData = normalResults;
        } else if (dc.isPhrase()){
            targetLiveData = phraseResults;
        } else if (dc.isExample()){
            targetLiveData = exampleResults;
        } else if (dc.isFuzzy()) {
            targetLiveData = fuzzyResults;
        }

        MutableLiveData<List<DictSearchItem>> dateSource = null;
        // Unlike the target chosen above, any config that is neither normal nor phrase, fuzzy
        // included, feeds exampleTestList.
        if (dc.isNormal()) {
            Log.e("LiveData", "normalTestListData: ");
            dateSource = normalTestList;
        } else if (dc.isPhrase()){
            Log.e("LiveData", "phraseTestListData: ");
            dateSource = phraseTestList;
        } else {
            Log.e("LiveData", "exampleTestListData: ");
            dateSource = exampleTestList;
        }


        SearchTask search = new SearchTask(
                dc,
                repository,
                executor,
                targetLiveData,
                keyword,
                dateSource
        );
        // The search is started before the task is stored; the map then holds the task under its
        // config key until it is replaced or cancelled.
        search.search(keyword, loadMore);

        searchTasks.put(uniqueKey, search);

        return true;
    }

    /**
     * Does nothing when no config exists. When the book cannot search, only the static flag on
     * DictSearchFragment is cleared. Loading and load-more are switched on only when a new task
     * actually started, so an identical repeat leaves the UI as it is.
     */
    public void search(String keyword, SmartRefreshLayout refreshLayout) {
        this.keyword = keyword;
        DictSearchConfig dc = searchConfig.getValue();
        if (dc != null) {
            if (currentBook.canSearch()) {

                if (startSearchTask(this.keyword, dc, false)) {
                    searchLoading.postValue(true);

                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.setEnableAutoLoadMore(true);
                    refreshLayout.setNoMoreData(false);

                }
            } else {
                DictSearchFragment.searchEnabled = false;
            }
        }
    }

    public void loadNextPage(int searchType, SmartRefreshLayout refreshLayout) {

        // keyword is null after initSearch or clearSearchResult, so paging does nothing until
        // search or refreshPage sets it again.
        if (!TextUtils.isEmpty(keyword)) {
            refreshPage(keyword, searchType, refreshLayout);
        }
    }

    public void refreshPage(String searchText, int searchType, SmartRefreshLayout refreshLayout) {
        this.keyword = searchText;
        // A fresh config with normal turned off and the given type, not the value in searchConfig,
        // decides which task slot and LiveData this page uses.
        DictSearchConfig dc = new DictSearchConfig();
        dc.setSearchType(searchType);
        dc.setNormal(false);
        if (currentBook.canSearch()) {
            if (startSearchTask(searchText, dc, true)) {
                searchLoading.postValue(true);
            } else {
                // Reached when a task with this config and keyword already exists. The current
                // load-more gesture is finished as unsuccessful, and load-more is enabled again
                // below only if that task has not reached its end.
                String uniqueKey = dc.toString();

                SearchTask existing = searchTasks.get(uniqueKey);
                refreshLayout.finishLoadMore(false);
                if (existing == null || existing.isSearchEnd()) {
                    return;
                }
            }
            Log.e("Dict-下拉加载"," 开启下拉加载 ");
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setNoMoreData(false);
        }
    }


    public boolean loadMore(String searchText) {
        DictSearchConfig dc = searchConfig.getValue();
        if (dc != null) {
            // Reuses only a task already started for the current config and never creates one;
            // false tells the caller that nothing was loaded.
            SearchTask task = searchTasks.get(dc.toString());
            if (task != null) {
                Logger.log("搜索配置：" + dc + " >> 上一个 task 存在，加载更多");
                task.loadMore(searchText);
                return true;
            } else {
                Logger.log("搜索配置：" + dc + " >> 上一个 task 不存在，无法加载更多");
            }
        }
        return false;
    }

    //search结果数据
    public MutableLiveData<List<DictSearchItem>>  getTestListData(int searchType) {
        // Type 0 leaves the switch like any unknown type and yields null; the normal list is read
        // through getNormalTestList instead.
        switch (searchType) {
            case 0:
                break;
            case 1:
                return phraseTestList;

            case 2:
                return exampleTestList;

        }
        return null;
    }

    public LiveData<List<DictSearchItem>> getNormalTestList() {
        return normalTestList; // 普通词列表
    }


    //搜索配置

    public LiveData<DictSearchConfig> getSearchConfigData() {
        return searchConfig;
    }

    public int getCurrentSearchType() {
        DictSearchConfig dc = searchConfig.getValue();
        if (dc == null) {
            // Returns -1 when the config LiveData holds no value.
            return -1;
        } else {
            return dc.getSearchType();
        }
    }

    //加载状态
    public MutableLiveData<Boolean> getLoadingData() {
        return searchLoading;
    }

    //TAB选项卡UI更新数据
    public MutableLiveData<Pair<Boolean, Integer>> getTabSelectionData() {
        return tabSelection;
    }

    public void updateTabState() {
        DictSearchConfig dc = searchConfig.getValue();
        if (dc != null) {
            //ui选项卡状态发生改变
            tabSelection.postValue(new Pair<>(dc.isNormal(), dc.getSearchType()));
        }
    }

    /**
     * 【其他】
     * initSearch 初始化搜索
     * setSearchType 设置搜索类型
     * toggleSearchType 切换普通与fuzzy
     * releaseSearch 释放搜索
     */

    public void initSearch() {
        Log.e("Dict——search", " (List置初始化 New)-----onSearchFragmentCreated ");
        // Every LiveData here is a new instance, so observers must subscribe after this call;
        // those attached to earlier instances get nothing further. The config starts as a default
        // DictSearchConfig.
        searchConfig = new MutableLiveData<>(new DictSearchConfig());

        normalResults = new MutableLiveData<>();
        phraseResults = new MutableLiveData<>();
        exampleResults = new MutableLiveData<>();
        fuzzyResults = new MutableLiveData<>();

        normalTestList = new MutableLiveData<>();
        phraseTestList = new MutableLiveData<>();
        exampleTestList = new MutableLiveData<>();

        searchLoading = new MutableLiveData<>();
        // Old tasks are cancelled after the new LiveData exist; those tasks were given the
        // previous instances.
        cancelAllTasks();
        keyword = null;
    }



    public void toggleSearchType() {

        // Requires initSearch, because the config is read without a null check. The same object is
        // changed in place and posted again, so getValue shows the toggle before the post is
        // delivered.
        DictSearchConfig dc = searchConfig.getValue();
        Log.e("Dict_searchType"," 001 "+dc.toString());
        dc.setNormal(!dc.isNormal());// 点击后，切换普通与模糊
        Log.e("Dict_searchType"," 002 "+dc.toString());
        searchConfig.postValue(dc);
    }

    /**
     * 设置搜索类型
     */
    public void setSearchType(int searchType) {
        // With no config present, null is posted back.
        DictSearchConfig dc = searchConfig.getValue();
        if (dc !=null) {
            dc.setSearchType(searchType);
        }
        searchConfig.postValue(dc);
    }

    public void clearSearchResult(){
        Log.e("Dict——search", " (List置Null)-----clearResult: ");
        // setValue is used here, so this must run on the main thread, unlike the postValue calls
        // elsewhere.
        normalResults.setValue(null);
        phraseResults.setValue(null);
        exampleResults.setValue(null);
        fuzzyResults.setValue(null);

        normalTestList.setValue(null);
        phraseTestList.setValue(null);
        exampleTestList.setValue(null);
        keyword = null;
        cancelAllTasks();
    }
    public void setDictBook(DictBook dictBook) {
        this.currentBook = dictBook;
    }

    public void releaseSearch() {
        // 清空搜索时的数据
        clearSearchResult();

        Log.e("Dict——search", " (List置Null)-----onSearchFragmentReturn ");
        // After this, search, loadMore, clearSearchResult and anything else that reads these
        // fields throw until initSearch runs again; historyList and tabSelection are kept.
        searchConfig = null;
        normalResults = null;
        phraseResults = null;
        exampleResults = null;
        fuzzyResults = null;
        normalTestList = null;
        phraseTestList = null;
        exampleTestList = null;
    }

}
