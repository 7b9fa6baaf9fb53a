/*
 * A Runnable queued by UserWorker.saveInfo that holds the request code and payload and sends them
 * through ApiClient.saveUserInfo with a RetryCallback. An exception thrown while starting the
 * request broadcasts edit_info_fail with flag 50 and the same requestCode.
 */
package app.bookdetail;

import app.json.ApiClient;

import app.log.Logger;

class RetryTask implements Runnable {

    final int requestCode;
    final Object data;

    RetryTask(int requestCode, Object data) {
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            ApiClient.saveUserInfo(requestCode, data, new RetryCallback(this));
        } catch (Exception e) {
            Logger.d(e);
            UserWorker.sendEditInfoFail(0, 50, requestCode);
        }
    }
}
