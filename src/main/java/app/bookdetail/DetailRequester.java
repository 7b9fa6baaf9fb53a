package app.bookdetail;

import java.util.Map;

import app.db.Account;
import app.db.DbSessionManager;
import app.json.ApiResult;
import app.json.ResponseParser;
import app.log.Logger2;

/**
 * Handles the answers of the user detail requests: the user is parsed and saved to the account,
 * and the outcome goes out as UserWorker's edit-info broadcast under the caller's flag.
 */
public class DetailRequester {

    /**
     * A /data/getUserInfo answer (raw body and headers); status 1 (and 1216) saves the user.
     */
    public static void parseUserInfo(int flag, String raw, Map<String, String> headers) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.loadUserInfo(account, raw, headers);
            if (result.status == 1 || result.status == 1216) {
                UserWorker.sendEditInfoSuccess(result, flag, 0);
            } else {
                UserWorker.sendEditInfoFail(result.status, flag, 0);
            }
        } catch (Exception e) {
            Logger2.d(e);
            UserWorker.sendEditInfoFail(0, flag, 0);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
