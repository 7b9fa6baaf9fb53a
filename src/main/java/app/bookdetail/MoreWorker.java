/*
 * Loads a list of books in the background: loadMore queues fetchMore, which opens both the Account
 * and BookContext sessions, lets ResponseParser.loadBooks build the list, and broadcasts the
 * result. The suffix is appended to the action, so "_a" yields "more_success_a" or "more_fail_a"
 * and only receivers registered for that exact action get it.
 */
package app.bookdetail;

import android.content.Intent;

import com.bravano.vvportal.BaseApplication;

import app.json.ResponseParser;
import app.fragments.BroadcastHelper;

import java.io.Serializable;

import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;

import app.log.Logger;

public class MoreWorker {

    private static void sendMoreFail(int error, String suffix) {
        Intent intent = new Intent("more_fail" + suffix);
        intent.putExtra("KEY_WORKER_ERROR_CODE", error);
        BroadcastHelper.sendLocalBroadcast(intent);
    }

    private static void sendMoreSuccess(Object object, String suffix) {
        Intent intent = new Intent("more_success" + suffix);
        // The list must be Serializable or null; a failed cast throws outside the try and is not
        // turned into more_fail.
        intent.putExtra("KEY_WORKER_DATA", (Serializable) object);
        BroadcastHelper.sendLocalBroadcast(intent);
    }

    private static void fetchMore(String url, String suffix) {
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext content = ExtraDbManager.getInstance().openDatabase();
        try {
            Object bookList = ResponseParser.loadBooks(account, content, url);
            sendMoreSuccess(bookList, suffix);
        } catch (Exception e) {
            Logger.d(e);
            sendMoreFail(0, suffix);
        } finally {
            // Sessions are closed in the reverse order of opening, also when loadBooks throws.
            ExtraDbManager.getInstance().closeDatabase();
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    public static void loadMore(String suffix, String url) {
        BaseApplication.instance.executor.execute(() -> fetchMore(url, suffix));
    }
}
