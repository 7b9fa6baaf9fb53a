/*
 * Fetches a training's book for the detail page. loadBookInfo subscribes to the ApiClient request
 * on the io scheduler and posts the parsed reply, or null on failure, into bookInfo, which the
 * page observes. Every subscription goes into one CompositeDisposable. release() clears it, which,
 * unlike dispose, leaves it usable, so a load after release still works.
 */
package com.bravano.vvportal.training;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bravano.vvportal.training.datasource.BookInfoResp;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the book of a training for its detail screen.
 */
public class TrainingStatViewModel extends ViewModel {
    /**
     * Written with postValue because results arrive on an io thread. The last value stays and is
     * delivered to each new observer.
     */
    private final MutableLiveData<BookInfoResp> bookInfo = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<BookInfoResp> getBookInfo() {
        return bookInfo;
    }

    /** Asks /data/getBookInfo for the training's book; a failed or refused reply posts null. */
    public void loadBookInfo(UserGradeTrainingBean bean) {
        try {
            // Five of the bean's fields select the book on the server.
            disposables.add(ApiClient.fetchBookInfoByType(bean.getCompanyIdentifier(), bean.getBookIdentifier(),
                            bean.getBookId(), bean.getCompanyId(), bean.getTrainingId())
                    .subscribeOn(Schedulers.io())
                    .subscribe(pair -> bookInfo.postValue(ResponseParser.parseBookInfo(pair)), throwable -> {
                        // On an error, null is posted so the observer still gets an outcome.
                        Logger.logError(throwable);
                        bookInfo.postValue(null);
                    }));
        } catch (Exception e) {
            // Catches exceptions thrown while the request is built; in that case nothing is
            // posted.
            Logger.logError(e);
        }
    }

    /**
     * Disposes pending requests so their results are never posted, and keeps the view model
     * reusable.
     */
    public void release() {
        disposables.clear();
    }
}
