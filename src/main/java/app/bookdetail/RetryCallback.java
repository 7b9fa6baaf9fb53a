/*
 * Receives the reply of ApiClient.saveUserInfo started by RetryTask. Success forwards the reply to
 * UserWorker.editInfo with flag 50 and the task's requestCode. On error, ApiClient.handleThrowable
 * decides whether to resend the same request with this same callback, so resends repeat for as
 * long as it returns true; otherwise edit_info_fail is broadcast with error code 0.
 */
package app.bookdetail;

import app.json.ApiCallback;
import app.json.ApiClient;

import java.util.Map;

import app.log.Logger;

class RetryCallback implements ApiCallback {

    final RetryTask task;

    RetryCallback(RetryTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String action, Map<String, String> queryMap) {
        UserWorker.editInfo(50, action, task.requestCode, queryMap);
    }

    @Override
    public void onError(Throwable throwable) {
        boolean needRetry = ApiClient.handleThrowable(throwable);
        if (needRetry) {
            try {
                ApiClient.saveUserInfo(task.requestCode, task.data, this);
            } catch (Exception e) {
                Logger.d(e);
                UserWorker.sendEditInfoFail(0, 50, task.requestCode);
            }
        } else {
            UserWorker.sendEditInfoFail(0, 50, task.requestCode);
        }
    }


}
