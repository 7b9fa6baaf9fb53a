/*
 * Runs two background loads that report through local broadcasts without extras. getPageData
 * parses a channel list into the Account and BookContext databases, then sends
 * get_page_data_success followed by BroadcastHelper.notifyPageDataLoaded, or get_page_data_fail.
 * getBuyList syncs records into the Account database and sends get_buy_list_success or
 * get_buy_list_fail. The action argument of both is handed to ResponseParser, while the broadcasts
 * always use the fixed action strings.
 */
package app.bookdetail;

import android.content.Intent;

import com.bravano.vvportal.BaseApplication;

import app.json.ResponseParser;
import app.fragments.BroadcastHelper;

import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;

import app.log.Logger;

public class PageWorker {

    private static void sendAction(String action) {
        Intent intent = new Intent(action);
        BroadcastHelper.sendLocalBroadcast(intent);
    }

    private static void notifyFail(String action) {
        // Builds the same bare intent as sendAction; receivers distinguish outcomes by action
        // string only.
        Intent intent = new Intent(action);
        BroadcastHelper.sendLocalBroadcast(intent);
    }

    static void notifySuccess(String action) {
        sendAction(action);
    }

    private static void fetchPageData(String action) {
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // Only the first element of the returned pair is read and cast to Integer; a null or
            // non-Integer there throws and is reported as failure. The constant arguments are
            // passed as they stand.
            int status = (Integer) ResponseParser.parseChannelList(account, bookContext, action, 8, 5, 1684744963, 0, "", -1).first;
            if (status == 1) {
                sendAction("get_page_data_success");
                // Runs only after the success broadcast has been sent, and only on status 1.
                BroadcastHelper.notifyPageDataLoaded();
            } else {
                notifyFail("get_page_data_fail");
            }
        } catch (Exception e) {
            Logger.d(e);
            notifyFail("get_page_data_fail");
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    public static void getPageData(String action) {
        BaseApplication.instance.executor.execute(() -> fetchPageData(action));
    }

    public static void getBuyList(final String action, final int requestCode) {
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                Account account = DbSessionManager.getInstance().openDatabase();
                try {
                    // requestCode is forwarded as syncRecords' third argument; a return of 1
                    // counts as success and any other value as failure.
                    int status = ResponseParser.syncRecords(account, action, requestCode);
                    if (status == 1) {
                        PageWorker.notifySuccess("get_buy_list_success");
                    } else {
                        PageWorker.notifyFail("get_buy_list_fail");
                    }
                } catch (Exception e) {
                    Logger.d(e);
                    PageWorker.notifyFail("get_buy_list_fail");
                } finally {
                    DbSessionManager.getInstance().closeDatabase();
                }
            }
        });
    }
}
