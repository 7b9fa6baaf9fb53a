/*
 * Loads one page of banner sections on the application's shared executor, caches the parsed list
 * under the page id, and reports the outcome as broadcasts. requestPage returns at once; loadPage
 * opens both databases, parses the channel list and stores a copy while holding the map's lock. It
 * then broadcasts success and a page-loaded notice, or a failure with code 0. The success
 * broadcast carries no data, so listeners read the sections back through getPage. The caller's tag
 * is appended to each action name, so receivers can filter for their own request.
 */
package app.bookdetail;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.book.model.BannerSection;

import com.bravano.vvportal.BaseApplication;

import app.fragments.BroadcastHelper;
import app.json.ResponseParser;

import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;

import app.log.Logger;

public class PageDataLoader {

    /** The sections last parsed per page id; the page's host hands them to its list. */
    private final SparseArray<ArrayList<BannerSection>> pages = new SparseArray<>();

    private PageDataLoader() {
    }

    /**
     * Returns null for a page id that has never loaded successfully. It returns the stored list
     * itself, and locks the same map that the worker thread writes under.
     */
    public ArrayList<BannerSection> getPage(int pageId) {
        synchronized (pages) {
            return pages.get(pageId);
        }
    }

    public static PageDataLoader getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final PageDataLoader instance = new PageDataLoader();
    }

    /**
     * The tag and kindId arguments swap places on the way to loadPage, which takes kindId before
     * tag.
     */
    public void requestPage(final String method, final int pptRequestMode, final int pageId, final int page, final String tag, final int kindId) {
        BaseApplication.instance.executor.execute(() -> {
            loadPage(method, pptRequestMode, pageId, page, kindId, tag);
        });
    }

    private void loadPage(String method, int pptRequestMode, int pageId, int page, int kindId, String tag) {
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // result.first carries a status, and only the value 1 is treated as success below.
            Pair<Integer, List<BannerSection>> result = ResponseParser.parseChannelList(account, bookContext, method, pptRequestMode, pageId, page, 0, "", kindId);
            if (result.first == 1) {
                // The parser returns a List, but the cache holds ArrayLists, so the result is
                // copied into one.
                ArrayList<BannerSection> sections = new ArrayList<>(result.second);
                synchronized (pages) {
                    // A later successful load for the same page id replaces the earlier list.
                    pages.put(pageId, sections);
                }
                // The list is stored before the broadcasts go out, so a listener that calls
                // getPage in response sees the new data.
                sendSuccess(tag);
                BroadcastHelper.notifyPageLoaded(pageId);
            } else {
                // A status other than 1 and a thrown exception both report error code 0, so
                // receivers cannot tell them apart.
                sendFailure(0, tag);
            }
        } catch (Exception e) {
            Logger.logError(e);
            sendFailure(0, tag);
        } finally {
            // Both databases are closed in finally, pairing with the two opens above, whether
            // parsing succeeded, failed or threw.
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    private void sendFailure(int errorCode, String tag) {
        Intent intent;
        // A null or empty tag gives the bare action name. Otherwise the tag is appended directly,
        // so tag "home" gives "page_data_failhome".
        if (!TextUtils.isEmpty(tag)) {
            intent = new Intent("page_data_fail" + tag);
        } else {
            intent = new Intent("page_data_fail");
        }
        intent.putExtra("KEY_WORKER_ERROR_CODE", errorCode);
        BroadcastHelper.sendBroadcast(intent);
    }

    private void sendSuccess(String tag) {
        Intent intentSuccess;
        // The success action is built the same way as the failure one, so a receiver registers the
        // same tag suffix for both.
        if (!TextUtils.isEmpty(tag)) {
            intentSuccess = new Intent("page_data_success" + tag);
        } else {
            intentSuccess = new Intent("page_data_success");
        }
        BroadcastHelper.sendBroadcast(intentSuccess);
    }
}
