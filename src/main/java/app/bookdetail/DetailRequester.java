/*
 * Entry points for the user detail round trip. requestUserDetail starts the request and posts the
 * raw answer, or the failure, as a BookDetailEvent on the EventBus. The page that receives it
 * passes the body to parseUserInfo, which parses and saves the user and broadcasts the result
 * through UserWorker. parseUserExtra handles the auth info answer the same way but only reads its
 * status. Each parse path ends in a success or fail broadcast, with 0 as the status when parsing
 * throws.
 */
package app.bookdetail;

import java.util.Map;

import app.db.Account;
import app.db.DbSessionManager;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ApiResult;
import app.json.ResponseParser;
import app.log.Logger;
import event.BookDetailEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the answers of the user detail requests: the user is parsed and saved to the account,
 * and the outcome goes out as UserWorker's edit-info broadcast under the caller's flag.
 */
public class DetailRequester {

    /**
     * A /data/getUserInfo answer (raw body and headers); status 1 (and 1216) saves the user.
     */
    public static void parseUserInfo(int flag, String raw, Map<String, String> headers) {
        // Opened before the try and closed in finally, so each open is paired with a close even
        // when loading throws.
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.loadUserInfo(account, raw, headers);
            if (result.status == 1 || result.status == 1216) {
                UserWorker.sendEditInfoSuccess(result, flag, 0);
            } else {
                UserWorker.sendEditInfoFail(result.status, flag, 0);
            }
        } catch (Exception e) {
            Logger.d(e);
            // Any throw reports status 0, so listeners still hear back.
            UserWorker.sendEditInfoFail(0, flag, 0);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * Asks the server for the current user's details (/data/getUserInfo); the answer goes out as a
     * BookDetailEvent of requestType, which the asking page hands to parseUserInfo.
     */
    public static void requestUserDetail(boolean async, int userId, String tag, boolean save, int requestType,
                                         boolean silent, int userType) {
        try {
            ApiClient.fetchUserInfo(tag, new ApiCallback() {
                @Override
                public void onSuccess(String result, Map<String, String> params) {
                    EventBus.getDefault().post(new BookDetailEvent(requestType, true, result, params, params, tag));
                }

                @Override
                public void onError(Throwable throwable) {
                    // Failure posts the same requestType with false and no body, so one subscriber
                    // handles both outcomes.
                    EventBus.getDefault().post(new BookDetailEvent(requestType, false, null, null, null, tag));
                }
            });
        } catch (Exception e) {
            // Only a throw while starting the request lands here; it is logged and nothing is
            // posted.
            Logger.d(e);
        }
    }

    /**
     * A /UserData/getAuthInfo answer: its status goes out as UserWorker's edit-info broadcast
     * under flag, as parseUserInfo does.
     */
    public static void parseUserExtra(int flag, int userId, String raw) {
        try {
            // Only the status is read and nothing is stored, so no database session is opened.
            ApiResult result = ResponseParser.parseResponseStatus(raw);
            if (result.status == 1) {
                UserWorker.sendEditInfoSuccess(result, flag, 0);
            } else {
                UserWorker.sendEditInfoFail(result.status, flag, 0);
            }
        } catch (Exception e) {
            Logger.d(e);
            UserWorker.sendEditInfoFail(0, flag, 0);
        }
    }
}
