/*
 * Runs word searches and keeps a per-user search history. search hands the keyword to a
 * WordSearcher on the AppExecutors pool. The searcher reports back through onSearchResult, which
 * posts the list to searchResults. History rows are written and cleared on BaseApplication's
 * executor, read on the AppExecutors pool, and posted to wordResults. Both add methods store the
 * item's name, value and source with the current user and time.
 */
package app.melrarex.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.melrarex.database.WordsDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.melrarex.WordsDataControl;

import callback.SearchResultCallback;

import common.AppExecutors;

import entity.SearchHistoryEntity;

import ui.base.ViewModelBase;

import model.WMSearchHistoryItem;
import model.WMSearchResultItem;

import search.WordSearcher;

public class WordSearchViewModel extends ViewModelBase implements SearchResultCallback {
    private static String TAG = "Pader_SearchViewModel";

    private final MutableLiveData<List<WMSearchHistoryItem>> wordResults = new MutableLiveData<>();

    private final MutableLiveData<List<WMSearchResultItem>> searchResults = new MutableLiveData<>();
    private final ExecutorService executor = AppExecutors.getExecutorService();


    /**
     * Returns true whenever the searcher has been started, so search always reopens load-more on
     * the layout.
     */
    private boolean startSearch(String word) {
        WordSearcher logger = new WordSearcher(word, executor, this);
        logger.start(word);

        return true;
    }

    /**
     * Queries the database directly. It is called only from loadWordsAsync, which runs it on the
     * AppExecutors pool.
     */
    private void loadWords(){

        WordsDatabase wdb = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);


        List<WMSearchHistoryItem> entries =  wdb.getVocabularyStatusDao().findWordsByUser(BaseApplication.instance.getCurrentUser().id);
        wordResults.postValue(entries);
    }

    private void saveRecord(SearchHistoryEntity record){
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                WordsDatabase wdb = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
                wdb.getVocabularyStatusDao().insert(record);
            }
        });

    }

    /**
     * Called back by WordSearcher. postValue lets this run on any thread, and the list is posted
     * exactly as received.
     */
    @Override
    public void onSearchResult(String filter_word, List<WMSearchResultItem> result) {
        List<WMSearchResultItem> filtered = result;
        filtered.size();
        searchResults.postValue(filtered);


    }

    public void addDictRecord(WMSearchResultItem record){
        String name = record.getName();
        String value = record.getValue();
        String source = record.getSource();
        long time = System.currentTimeMillis();
        int userid = BaseApplication.instance.getCurrentUser().id;
        SearchHistoryEntity item = new SearchHistoryEntity(name,userid,source, value, time);
        saveRecord(item);
    }

    public void addWordRecord(WMSearchHistoryItem record){
        String name = record.getName();
        String value = record.getValue();
        String source = record.getSource();
        long time = System.currentTimeMillis();
        int userid = BaseApplication.instance.getCurrentUser().id;
        SearchHistoryEntity item = new SearchHistoryEntity(name,userid,source, value, time);
        saveRecord(item);
    }

    public void clearHistory(){
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                WordsDatabase wdb = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
                int userid = BaseApplication.instance.getCurrentUser().id;
                wdb.getVocabularyStatusDao().deleteByUser(userid);
                // Posting an empty list after the delete lets observers clear the history without
                // reloading it.
                wordResults.postValue(new ArrayList());
            }
        });
    }

    public void clearSearchResults(){
        // Uses setValue, so it must be called on the main thread.
        searchResults.setValue(null);
    }

    /**
     * Each new search resets the layout's paging state: load-more and auto load-more are enabled
     * and the no-more-data flag is cleared.
     */
    public void search(String keyword, SmartRefreshLayout smartRefreshLayout) {
        Log.v(TAG," >>>>>> doSearchAction <<<<<<<<<<  ");
        if(startSearch(keyword)){
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableAutoLoadMore(true);
            smartRefreshLayout.setNoMoreData(false);
        }
    }

    public void loadWordsAsync() {
        this.executor.execute(() -> {
            loadWords();
        });
    }

    public MutableLiveData<List<WMSearchHistoryItem>> getWordResults() {
        return wordResults;
    }

    public MutableLiveData<List<WMSearchResultItem>> getSearchResults() {
        return searchResults;
    }
}
