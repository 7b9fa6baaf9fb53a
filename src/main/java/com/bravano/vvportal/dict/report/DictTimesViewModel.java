/*
 * Loads times content for DictTimesFragment and publishes it through timesData.
 * loadTimesInBackground runs fetchTimes on the application's executor. fetchTimes first posts the
 * row already stored in the database. When the network is available, it then requests series info
 * and, on an io thread, parses the response, stores the parsed list and posts the database row
 * again. Every publish happens off the main thread, which is why postValue is used.
 */
package com.bravano.vvportal.dict.report;

import android.annotation.SuppressLint;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.dict.main.data.DatabaseDictMain;

import app.json.ApiClient;
import app.json.ResponseParser;

import ui.base.ViewModelBase;

import app.log.Logger;

import app.dict.model.DictTimesContent;

import util.ListUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import io.reactivex.schedulers.Schedulers;

public class DictTimesViewModel extends ViewModelBase {

    private MutableLiveData<DictTimesContent> timesData;

    public DictTimesViewModel() {
        timesData = new MutableLiveData<>();
    }

    public MutableLiveData<DictTimesContent> getTimesData() {
        return timesData;
    }

    @SuppressLint("CheckResult")
    public void loadTimesInBackground(String modelID, String tenantID) {
        // Returns at once; the work runs on BaseApplication's shared executor.
        BaseApplication.instance.executor.execute(() -> fetchTimes(modelID,tenantID));
    }

    /**
     * 请求新的数据，
     * 如有，则存到数据库
     */
    private void fetchTimes(String tenantID, String modelID) {
        try {
            //   首次先拉取数据库
            refreshCurrentTimes();

            if (ApiClient.isNetworkAvailable()) {
                // Off the main thread: the series' articles are then fetched and waited for.
                ApiClient.fetchSeriesInfoWithCache(tenantID, modelID).observeOn(Schedulers.io())
                        .subscribe((pair, throwable) -> {
                            try {
                                saveTimesResult(tenantID,modelID,pair, throwable);
                            } catch (Exception e) {
                                Logger.d(e);
                            }
                        });
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            Logger.d(e);
        }
    }

    private void saveTimesResult(String modelId, String partitionId, Pair pair, Throwable throwable) throws IOException, JSONException {
        if (pair != null) {
            // A null pair only leads to the throwable being logged. An empty parsed list skips
            // both the insert and the refresh, so the earlier value stays shown.
            List<DictTimesContent> result = ResponseParser.fetchWebServices(pair, modelId, partitionId);
            if (ListUtil.isNotEmpty(result)) {
                DatabaseDictMain.getInstance(BaseApplication.instance).timesDao().insertAll(result);
                refreshCurrentTimes();
            }
        }
        if (throwable != null) {
            Logger.d(throwable);
        }

    }

    /**
     * 按当前时间获取对应数据，刷新数据
     */
    private void refreshCurrentTimes() {
        // Picks the row by hour of day: at 15:00 the hour is 15, which is above 12, so queryLatest
        // gets 0; at 12:00 or 09:00 it gets 1.
        int index = Calendar.getInstance(Locale.getDefault()).
                get(Calendar.HOUR_OF_DAY);
        DictTimesContent dictTimesContent = DatabaseDictMain.getInstance(BaseApplication.instance).
                timesDao().queryLatest(index > 12 ? 0 : 1);
        timesData.postValue(dictTimesContent);
    }
}
