/*
 * Parses search answers off the calling thread and reports each outcome by broadcast. Both entry
 * points open the main and extra database sessions on the app executor, hand the raw answer to
 * ResponseParser, and close both sessions whatever happens. The result list goes out through
 * sendSuccess. Any throw is logged and turned into sendFail, so every call ends in a broadcast.
 */
package app.bookdetail;

import android.content.Intent;

import com.bravano.vvportal.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;

import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.fragments.BroadcastHelper;
import app.json.ResponseParser;
import app.log.Logger;

/**
 * Parses the search answers on the executor and reports them as search_search_success or
 * search_search_fail broadcasts suffixed with the search's tag (KEY_WORKER_FLAG the worker flag,
 * KEY_WORKER_DATA the results): the keyword search's books, and a scope search's books or news
 * followed by the scope, keyword, page and total that the results page reads off its end.
 */
public class SearchWorker {

    public static void searchByKeyword(int flag, String response, String tag) {
        // The caller returns at once, and results arrive only through the broadcast.
        BaseApplication.instance.executor.execute(() -> {
            Account db = DbSessionManager.getInstance().openDatabase();
            BookContext extraDb = ExtraDbManager.getInstance().openDatabase();
            try {
                sendSuccess(flag, tag, ResponseParser.parseBookList(db, extraDb, response));
            } catch (Exception e) {
                Logger.d(e);
                sendFail(flag, tag);
            } finally {
                // Closed in reverse order of opening, in finally, so both sessions are released
                // even if parsing throws.
                ExtraDbManager.getInstance().closeDatabase();
                DbSessionManager.getInstance().closeDatabase();
            }
        });
    }

    public static void searchByFilter(int flag, String response, String tag, boolean isNews, String keyword, int scopeId, int page) {
        BaseApplication.instance.executor.execute(() -> {
            Account db = DbSessionManager.getInstance().openDatabase();
            BookContext extraDb = ExtraDbManager.getInstance().openDatabase();
            try {
                sendSuccess(flag, tag, ResponseParser.parseSearchBooks(db, extraDb, response, isNews, keyword, scopeId, page));
            } catch (Exception e) {
                Logger.d(e);
                sendFail(flag, tag);
            } finally {
                ExtraDbManager.getInstance().closeDatabase();
                DbSessionManager.getInstance().closeDatabase();
            }
        });
    }

    private static void sendSuccess(int flag, String tag, ArrayList results) {
        // The tag suffix keeps concurrent searches apart, because a receiver sees only actions
        // with its own tag. For example, tag home gives search_search_successhome.
        Intent intent = new Intent("search_search_success" + tag);
        intent.putExtra("KEY_WORKER_FLAG", flag);
        // ArrayList is Serializable, so the cast selects the Serializable putExtra overload for
        // the list.
        intent.putExtra("KEY_WORKER_DATA", (Serializable) results);
        BroadcastHelper.send(intent);
    }

    private static void sendFail(int flag, String tag) {
        // A failure carries only the flag and no data, under the same tag suffix as a success.
        Intent intent = new Intent("search_search_fail" + tag);
        intent.putExtra("KEY_WORKER_FLAG", flag);
        BroadcastHelper.send(intent);
    }
}
