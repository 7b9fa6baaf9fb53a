/*
 * Requests one org page from the server each time init is called and posts the parsed sections to
 * pages. The parsing runs on the app executor because it opens the account and book databases. The
 * index map is kept here as well, so both survive the fragment's view being rebuilt. Each request
 * stays in the disposables until the model is cleared.
 */
package com.bravano.vvportal.training;

import android.util.Pair;
import android.util.SparseIntArray;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bravano.vvportal.BaseApplication;

import java.util.List;

import app.book.model.BannerSection;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The pages of an org's training screen and the list positions recorded on them; kept here so
 * they outlast the fragment's view. The pages are the grade's page of the org (/data/getPageData:
 * the grade's id as page id, the org's id, the type code as relOtherAppId), parsed as a channel
 * page is (ResponseParser.parseChannelList).
 */
public class OrgMainViewModel extends ViewModel {
    private final MutableLiveData<List<BannerSection>> pages = new MutableLiveData<>();
    /**
     * List positions by key, as the screen records them; nothing here writes or clears it.
     */
    private final SparseIntArray indexMap = new SparseIntArray();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int gradeId;
    private int trainingId;
    private int typeCode;
    private int orgId;
    private String title;

    public MutableLiveData<List<BannerSection>> getPages() {
        return pages;
    }

    public SparseIntArray getIndexMap() {
        return indexMap;
    }

    /** Takes the screen's grade, training, type code, org and title, and asks for the grade's page. */
    public void init(int gradeId, int trainingId, int typeCode, int orgId, String title) {
        this.gradeId = gradeId;
        this.trainingId = trainingId;
        this.typeCode = typeCode;
        this.orgId = orgId;
        this.title = title;
        try {
            // The reply is parsed on executor instead of the thread the subscription ends on,
            // because parsing opens databases. A failed request is only logged, and pages keeps
            // its value.
            disposables.add(ApiClient.fetchPageDataSync(String.valueOf(gradeId), typeCode, orgId, null)
                    .subscribe(pair -> BaseApplication.instance.executor.execute(() -> pages.postValue(parsePages(pair.first))),
                            Logger::logError));
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /** The page's sections; null (the list stays as it is) when the server refused or the reply did not parse. */
    private List<BannerSection> parsePages(String data) {
        // Both databases are opened for the parse and closed in finally, even when parsing throws.
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            Pair<Integer, List<BannerSection>> result = ResponseParser.parseChannelList(account, bookContext, data, -1, gradeId, typeCode, 0, "", orgId);
            return result.first == 1 ? result.second : null;
        } catch (Exception e) {
            Logger.logError(e);
            return null;
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    @Override
    protected void onCleared() {
        // Clearing disposes any request still pending, so no reply posts into a cleared model.
        disposables.clear();
    }
}
