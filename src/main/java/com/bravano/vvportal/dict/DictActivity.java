/*
 * onCreate puts the search page into container_dict and hands prepareDict to the application's
 * executor. prepareDict syncs the files, requests the book, and on both its success and error
 * paths posts onDictBook to the main thread (with null on failure). onDictBook keeps the book in
 * dictBook for getDictBook, passes a non-null book to the shared DictSearchViewModel, and then
 * calls the search page's onDictReady. Pages opened with openPage stack on the same container and
 * back stack, and both return hooks route to onBackPressed, so these pages close one at a time.
 */
package com.bravano.vvportal.dict;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.dict.main.data.bean.DictBook;
import com.bravano.vvportal.dict.search.DictSearchFragment;
import com.bravano.vvportal.dict.search.DictSearchViewModel;

import app.book.model.BannerSection;
import app.book.model.Book;
import app.book.model.PayInfo;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;
import dict.DictManager;

/**
 * The dictionary's screen. It installs the dictionary's shipped files (DictManager), asks the
 * server which dictionary book the app is bound to and whether the user may search it
 * (/data/getECDictBookID), and hosts the search page; the report and times pages open over it and
 * close with the back key. It is one of the main host screens (BookDetailFragment tells a detail
 * page opened here); the hosts' series, personal and tab hooks have nothing to do here.
 */
public class DictActivity extends BaseActivity {

    private DictSearchViewModel viewModel;
    private DictBook dictBook;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict);
        viewModel = new ViewModelProvider(this).get(DictSearchViewModel.class);
        // Only on a fresh start. After recreation the fragment manager restores the search page
        // under the same tag, and adding it again would put a second one on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_dict, new DictSearchFragment(), "FRAG_DICT_SEARCH")
                    .commit();
        }
        // Runs on every onCreate, recreations included, so the file sync and the request are
        // repeated each time.
        BaseApplication.instance.executor.execute(this::prepareDict);
    }

    /** On a worker: the files first, so the search page finds the database, then the book. */
    private void prepareDict() {
        DictManager.getInstance().syncDictFiles();
        try {
            // The callback receives either a result pair or an error, and a failed request reaches
            // onDictBook with null. The result is posted to the main thread because onDictBook
            // works with the fragment manager and its fragments.
            ApiClient.fetchEcDictBookId().subscribe((pair, throwable) -> {
                DictBook book = pair == null ? null : ResponseParser.parseDictBook(pair);
                if (throwable != null) {
                    Logger.d(throwable);
                }
                runOnUiThread(() -> onDictBook(book));
            });
        } catch (Exception e) {
            Logger.d(e);
            runOnUiThread(() -> onDictBook(null));
        }
    }

    private void onDictBook(DictBook book) {
        dictBook = book;
        // A null book leaves whatever the view model already holds untouched; the search page is
        // notified either way.
        if (book != null) {
            viewModel.setDictBook(book);
        }
        Fragment search = getSupportFragmentManager().findFragmentByTag("FRAG_DICT_SEARCH");
        // instanceof is also false when the tag finds nothing, so a missing page is skipped
        // instead of causing a failure.
        if (search instanceof DictSearchFragment) {
            ((DictSearchFragment) search).onDictReady();
        }
    }

    /** The dictionary book the server sent, null until it answered (or when it did not). */
    public DictBook getDictBook() {
        return dictBook;
    }

    /** Opens a page (report, times) over the search page; back closes it. */
    public void openPage(Fragment fragment, String tag) {
        // add rather than replace keeps the search page and its state beneath the new page.
        // addToBackStack lets the back key remove only the new page.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container_dict, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    protected void onHideLoading() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    protected void onDialogDismissed(BannerSection section, PayInfo payInfo, boolean paySuccess) {
    }

    @Override
    protected void initSeriesView() {
    }

    /**
     * This screen has no personal page, so the host receives null.
     */
    @Override
    protected Fragment createPersonalFragment() {
        return null;
    }

    /**
     * Both return hooks go through onBackPressed, which first pops pages opened by openPage and
     * finishes the activity only when none are left.
     */
    @Override
    public void handleBackPressed() {
        onBackPressed();
    }

    @Override
    public void onFragmentReturnClick() {
        onBackPressed();
    }

    @Override
    public void onBookChanged(Book book) {
    }

    @Override
    public void onStateChanged(boolean haveBook, boolean haveNote, boolean haveOwnerMark, boolean haveCategory) {
    }

    @Override
    public void onTabChanged(String tag, int position) {
    }

    @Override
    public void onSettingsChanged() {
    }
}
