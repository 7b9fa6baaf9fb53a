/*
 * Wraps server calls as static methods in two styles. Callback methods build a parameter map with
 * ApiParams and wrap it in an ApiRequest, optionally tag it, and queue it through
 * BaseApplication.instance.addToQueue. The success listener passes the response and that same map
 * to ApiCallback.onSuccess. The error listener passes the VolleyError to handleRequestError, which
 * either reports it to the callback or asks for the same public method to be called once more with
 * its original arguments. Rx methods instead return the Single from HttpRequests.request or
 * requestResult, and a few subscribe internally and forward to the callback; the file also holds
 * connectivity helpers built on getNetworkType and a cache-age check, checkDataStale.
 */
package app.json;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.SortConfig;

import ic.HttpRequests;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import app.prefs.AppPreferences;

import store.AppServiceLocator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.fragments.BroadcastHelper;
import app.fragments.CollectionUtils;

import app.db.Account;

import io.reactivex.Single;

import app.log.Logger;

import app.book.model.AssignmentItem;
import app.book.model.OrderInfo;

import baby.BabyInfo;
import baby.BabyRecord;

import cache.SyncStatusCache;

import app.config.AppConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 应用中所有 HTTP 请求接口的集中工具类，提供以 static 方法形式调用的接口列表。
 * 请求参数的构建方法在 {@link ApiParams} 中。
 */
public final class ApiClient {

    /**
     * Decides whether a failure earns the single certificate resend. Both conditions must hold:
     * the app-wide sslRetry flag is still true, and either the throwable is an SSLException or the
     * message contains the exact lowercase text "certificate". A message saying "Certificate" with
     * a capital C does not match. A null throwable with a null message never matches, so the
     * method returns false without touching the flag.
     */
    private static boolean handleSslError(Throwable throwable, String errorMsg) {
        if (BaseApplication.instance.sslRetry
                && (throwable instanceof SSLException
                    || (errorMsg != null && errorMsg.contains("certificate")))) {
            // The flag lives on the shared application object, not on a request, so clearing it
            // here makes the resend one-shot across every caller: flag true and an SSLException
            // cause gives true and sets the flag false; the same failure a moment later gives
            // false. After that, certificate failures reach the callback until something sets
            // sslRetry to true again.
            BaseApplication.instance.sslRetry = false;
            return true;
        }
        return false;
    }

    /**
     * Shared error path for the queued requests; it returns true only when the caller should
     * resend. The error is logged first. When a resend is granted the callback is not told about
     * this failure, because the resent request will report its own outcome instead. In every other
     * case the callback, if present, receives onError and the method returns false; a null
     * callback means the failure is only logged.
     */
    private static boolean handleRequestError(final ApiCallback callback, VolleyError error) {
        Logger.d(error);
        if (error != null) {
            // Only the cause is type-checked, so a VolleyError that wraps an SSLException is
            // recognised by type, while one with no cause can still match through its message
            // text.
            if (handleSslError(error.getCause(), error.getMessage())) {
                return true;
            }
            if (callback != null) {
                try {
                    if (false) {
                        throw (UnsupportedEncodingException) null;
                    }
                    if (false) {
                        throw (JSONException) null;
                    }
                    callback.onError(error);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        // A null VolleyError skips the certificate test entirely, so it can never trigger a
        // resend; the callback gets onError(null).
        if (callback != null) {
            try {
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                if (false) {
                    throw (JSONException) null;
                }
                callback.onError(null);
            } catch (UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static void prepareRequest() {
    }

    // ---- 设备与用户 ----

    public static void activateDevice(String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        // Unlike most callback methods in this class, tag is never set on the request here; it
        // only feeds ApiParams.activeParams and the resend call, so requests from this method
        // cannot be found by tag.
        String url = AppConfig.getBaseUrl() + "/data/active";
        // The map is final so that the success lambda hands onSuccess exactly the map that was
        // sent, not a rebuilt one.
        final HashMap<String, String> body = ApiParams.activeParams(tag);
        // If handleRequestError reports the one-time SSL retry, the request is resent with the
        // same tag.
        ApiRequest request = new ApiRequest(1, url,
                result -> onActiveSuccess(callback, body, result),
                error -> {
                    if (handleRequestError(callback, error)) {
                        try {
                            activateDevice(tag, callback);
                        } catch (Exception e) {
                            Logger.d(e);
                        }
                    }
                }, body);
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    /**
     * Package-private variant of activateDevice that uses HttpRequests.request instead of the
     * request queue. The Disposable returned by subscribe is dropped, which is what the
     * CheckResult suppression allows. No schedulers are chosen here, and failures go straight to
     * callback.onError with no certificate resend. callback must be non-null, because the
     * callback::onError method reference is evaluated when subscribe is called.
     */
    @SuppressLint("CheckResult")
    static void activateDeviceRx(String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/active";
        HashMap<String, String> body = ApiParams.activeParams(tag);
        HttpRequests.request(url, body)
                .subscribe(pair -> deliverPairResult(callback, pair),
                        callback::onError);
    }

    /**
     * Unpacks an HttpRequests result for the callback: pair.first goes where the queued paths pass
     * the response string, and pair.second goes where they pass the request map.
     */
    private static void deliverPairResult(final ApiCallback callback, Pair<String, Map<String, String>> pair) {
        callback.onSuccess(pair.first, pair.second);
    }

    /**
     * Common success sink for the queued requests. Each on...Success helper that has a body map,
     * and the anonymous listener in fetchMaterialRecord, forwards here, so a change to how results
     * reach ApiCallback belongs in this one place. Unlike handleRequestError, callback is not
     * null-checked, so a null callback throws inside the Volley listener.
     */
    private static void deliverResult(final ApiCallback callback, String result, HashMap<String, String> body) {
        callback.onSuccess(result, body);
    }

    private static void onActiveSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    public static void fetchGuestUserId(String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        // The body comes only from buildBaseSignedParams with no caller data, so tag and callback
        // are all that the resend needs to reproduce the request.
        String url = AppConfig.getBaseUrl() + "/data/getGuestUserId";
        final HashMap<String, String> body = ApiParams.buildBaseSignedParams();
        ApiRequest request = new ApiRequest(1, url,
            result -> onGuestUserSuccess(callback, body, result),
            error -> onGuestUserError(callback, tag, error), body);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the request untagged;
        // the same check guards every setTag call further down, whichever value serves as the tag.
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onGuestUserSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    /**
     * Pattern shared by the on...Error helpers. If handleRequestError returned false, the callback
     * has already been told. If it returned true, the whole public method runs again with the
     * captured arguments, which rebuilds the body and queues a fresh request. The public methods
     * declare checked exceptions, so the resend is wrapped in try/catch; if the rebuild throws,
     * the exception is only logged and the callback receives nothing for this call.
     */
    private static void onGuestUserError(final ApiCallback callback, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchGuestUserId(tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void register(String tag, String userName, String password, String code,
                                String iconPath, int regType, String iconUrl, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        // The six caller values that feed buildRegisterParams are also captured, together with
        // tag, by the error lambda, so a resend sends the same registration data without involving
        // the caller.
        String url = AppConfig.getBaseUrl() + "/data/regist";
        // iconPath and iconUrl are both passed through untouched alongside regType; this method
        // does not decide which of them applies.
        final HashMap<String, String> body = ApiParams.buildRegisterParams(userName, password, code, iconPath, regType, iconUrl);
        ApiRequest request = new ApiRequest(1, url,
            result -> onRegisterSuccess(callback, body, result),
            error -> retryRegisterOnError(callback, tag, userName, password, code, iconPath, regType, iconUrl, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onRegisterSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void retryRegisterOnError(final ApiCallback callback, String tag, String userName, String password, String code,
                                             String iconPath, int regType, String iconUrl, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                register(tag, userName, password, code, iconPath, regType, iconUrl, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void login(String tag, String loginText, String secret, String wxOpenId, int regType,
                             final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        // The credentials travel only in the body built by buildLoginParams. They stay captured in
        // the error lambda until the request completes, so a certificate resend can send them
        // again without asking the caller.
        String url = AppConfig.getBaseUrl() + "/data/login";
        final HashMap<String, String> body = ApiParams.buildLoginParams(loginText, secret, wxOpenId, regType);
        ApiRequest request = new ApiRequest(1, url,
            result -> onLoginSuccess(callback, body, result),
            error -> onLoginError(callback, tag, loginText, secret, wxOpenId, regType, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onLoginSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    /**
     * The helper's parameter is named password, but it receives the secret argument of login in
     * the same position and passes it back unchanged.
     */
    private static void onLoginError(final ApiCallback callback, String tag, String loginText, String password,
                                     String wxOpenId, int regType, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                login(tag, loginText, password, wxOpenId, regType, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void logout(String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/logout";
        // buildLogoutParams takes no arguments, so nothing the caller supplies is in the body; tag
        // only labels the request.
        final HashMap<String, String> body = ApiParams.buildLogoutParams();
        ApiRequest request = new ApiRequest(1, url,
            result -> onLogoutSuccess(callback, body, result),
            error -> onLogoutError(callback, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onLogoutSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onLogoutError(final ApiCallback callback, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                logout(tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void getUserToken(String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/userData/createTokenByUid";
        // The user id is written to the verbose log; getCurrentUser() must be non-null here or this line
        // throws before any request is made.
        Log.v("RequestWorker", " <getUserToken>  url==" + url);
        Log.v("RequestWorker", " <getUserToken>  userId==" + BaseApplication.instance.getCurrentUser().id);
        Log.v("RequestWorker", " <getUserToken>  AppId==APP_ID");
        // getCurrentUser() is called again here rather than reused from the log line above, so the
        // id that was logged and the id that is sent are two separate reads of the shared
        // application object.
        final HashMap<String, String> body = ApiParams.buildUserTokenParams(BaseApplication.instance.getCurrentUser().id);
        ApiRequest request = new ApiRequest(1, url,
            result -> onUserTokenSuccess(callback, body, result),
            error -> onUserTokenError(callback, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onUserTokenSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onUserTokenError(final ApiCallback callback, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                getUserToken(tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void setToken(String deviceType, String token, String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/setToken";
        // The argument order flips here: the method takes deviceType before token, but
        // buildTokenParams receives token first. The resend helper keeps the method's own order,
        // so both calls stay consistent.
        final HashMap<String, String> body = ApiParams.buildTokenParams(token, deviceType);
        ApiRequest request = new ApiRequest(1, url,
            result -> onSetTokenSuccess(callback, body, result),
            error -> onSetTokenError(callback, deviceType, token, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onSetTokenSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onSetTokenError(final ApiCallback callback, String deviceType, String token, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                setToken(deviceType, token, tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void replaceToken(String tag, final ApiCallback callback, String token)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/userData/replaceToken";
        Log.v("RequestWorker", " <replaceToken>  url==" + url);
        // The token value is never written to the log; the line shows "null" when the token is
        // missing and "***" otherwise, so the log reveals only whether a token was present.
        Log.v("RequestWorker", " <replaceToken>  token==" + (token == null ? "null" : "***"));
        final HashMap<String, String> body = ApiParams.buildReplaceTokenParams(token);
        ApiRequest request = new ApiRequest(1, url,
            result -> onReplaceTokenSuccess(callback, body, result),
            error -> onReplaceTokenError(callback, tag, token, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onReplaceTokenSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onReplaceTokenError(final ApiCallback callback, String tag, String token, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                replaceToken(tag, callback, token);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    @SuppressLint("CheckResult")
    public static void bindPn(final ApiCallback callback, String deviceToken, String platform)
            throws UnsupportedEncodingException, JSONException {
        // The null check below runs before anything is sent. A missing ApiResult or a missing body
        // is reported synchronously as onError(null), and callback must be non-null because it is
        // called directly. On the normal path the URL is set on the object that ApiParams
        // returned, and the result arrives on the main thread with no certificate resend.
        prepareRequest();
        ApiResult apiResult = ApiParams.bindPnRequest(deviceToken, platform);
        if (apiResult == null || apiResult.getBody() == null) {
            callback.onError(null);
            return;
        }
        apiResult.setUrl(AppConfig.getBaseUrl() + "/data/bindPN");
        // The subscribeOn/observeOn calls set the schedulers for the chain before subscribing with
        // subscribe(success, error).
        HttpRequests.requestResult(apiResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> onBindPnSuccess(callback, pair),
                           callback::onError);
    }

    private static void onBindPnSuccess(final ApiCallback callback, Pair<String, Map<String, String>> pair) {
        callback.onSuccess(pair.first, pair.second);
    }

    @SuppressLint("CheckResult")
    public static boolean thirdUserLogin(ApiResult apiResult, final ApiCallback callback) {
        // Returns whether a request was started. When the caller's ApiResult has no body, the
        // method returns false and calls neither callback method, so the caller must handle the
        // false case itself. When it returns true, any URL already on the passed-in object is
        // overwritten, and success or failure reaches the callback with no schedulers chosen and
        // no resend.
        prepareRequest();
        if (apiResult.getBody() != null) {
            apiResult.setUrl(AppConfig.getBaseUrl() + "/data/thirdUserlogin");
            HttpRequests.requestResult(apiResult)
                    .subscribe(pair -> onThirdUserLoginSuccess(callback, pair),
                               callback::onError);
            return true;
        }
        return false;
    }

    private static void onThirdUserLoginSuccess(final ApiCallback callback, Pair<String, Map<String, String>> pair) {
        callback.onSuccess(pair.first, pair.second);
    }

    public static void releaseDevice(final ApiCallback callback, String userTag, String passwordTag,
                                     int releaseType, String releaseKey)
            throws UnsupportedEncodingException, JSONException {
        // Account type code: a mobile number gives 101, otherwise an email address gives 102, and
        // anything else 103. The mobile test comes first here, the reverse of
        // changePasswordByType, which only matters for input that both checks accept.
        int identifyAccountType = CollectionUtils.isMobileNo(userTag) ? 101
                : CollectionUtils.isEmailAddr(userTag) ? 102 : 103;
        String url = AppConfig.getBaseUrl() + "/data/releaseDevice";
        // The request is never tagged and has no tag parameter. The four caller values plus the
        // derived type go into buildLoginTokenParams, and the type is computed again on a resend.
        final HashMap<String, String> body = ApiParams.buildLoginTokenParams(userTag, passwordTag, releaseType, releaseKey, identifyAccountType);
        ApiRequest request = new ApiRequest(1, url,
            result -> onReleaseDeviceSuccess(callback, body, result),
            error -> onReleaseDeviceError(callback, userTag, passwordTag, releaseType, releaseKey, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onReleaseDeviceSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onReleaseDeviceError(final ApiCallback callback, String userTag, String passwordTag, int releaseType, String releaseKey, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                releaseDevice(callback, userTag, passwordTag, releaseType, releaseKey);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void changePassword(String tag, String userTag, String newPwd,
                                      String reservedField, String pnToken, String identifyCode,
                                      int identifyType, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/changePwd";
        // buildFirstLoginParams gets an empty old password and false in its fourth slot.
        // identifyCode, a String here, goes in the sixth slot, and -1 fills the slot where
        // changePasswordByType passes its int identifyCode. Both methods post to the same
        // changePwd URL and differ only in this argument list.
        final HashMap<String, String> body = ApiParams.buildFirstLoginParams(userTag, "", newPwd, false, reservedField,
                identifyCode, identifyType, -1, pnToken);
        ApiRequest request = new ApiRequest(1, url,
            result -> onChangePasswordSuccess(callback, body, result),
            error -> onChangePasswordError(callback, tag, userTag, newPwd, reservedField, pnToken, identifyCode, identifyType, error),
            body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onChangePasswordSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onChangePasswordError(final ApiCallback callback, String tag, String userTag,
                                              String newPassword, String reservedField,
                                              String pnToken, String identifyCode, int identifyType,
                                              VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                changePassword(tag, userTag, newPassword, reservedField, pnToken, identifyCode, identifyType, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void changePasswordByType(String tag, String userTag, String oldPwd, String newPwd,
                                            int identifyCode, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        // The email test comes first here and the mobile test second, so 102 wins for input that
        // both checks accept; releaseDevice checks in the opposite order.
        int idType = CollectionUtils.isEmailAddr(userTag) ? 102 : (CollectionUtils.isMobileNo(userTag) ? 101 : 103);
        String url = AppConfig.getBaseUrl() + "/data/changePwd";
        // This path sends the old password with true in the fourth slot, empty strings for the
        // reserved field and the code text, and an empty final argument where changePassword
        // passes pnToken.
        final HashMap<String, String> body = ApiParams.buildFirstLoginParams(userTag, oldPwd, newPwd, true, "", "", idType, identifyCode, "");
        ApiRequest request = new ApiRequest(1, url,
            result -> onChangePasswordSuccessB(callback, body, result),
            error -> onChangePasswordErrorB(callback, tag, userTag, oldPwd, newPwd, identifyCode, error),
            body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onChangePasswordSuccessB(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onChangePasswordErrorB(final ApiCallback callback, String tag, String userTag,
                                               String oldPassword, String newPassword,
                                               int identifyCode, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                changePasswordByType(tag, userTag, oldPassword, newPassword, identifyCode, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchUserInfo(String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getUserInfo";
        // buildSignedUserInfoParams takes no arguments and is shared with fetchAuthInfo and the
        // unbind calls for mail, Weixin and Qq, so those requests differ only by URL.
        final HashMap<String, String> body = ApiParams.buildSignedUserInfoParams();
        ApiRequest request = new ApiRequest(1, url,
            result -> onUserInfoSuccess(callback, body, result),
            error -> onUserInfoError(callback, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onUserInfoSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onUserInfoError(final ApiCallback callback, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchUserInfo(tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchAuthInfo(String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        // This path starts with /UserData, with a capital U, like the bind and unbind calls
        // further down, while most other calls use /data.
        String url = AppConfig.getBaseUrl() + "/UserData/getAuthInfo";
        final HashMap<String, String> body = ApiParams.buildSignedUserInfoParams();
        ApiRequest request = new ApiRequest(1, url,
            result -> onAuthInfoSuccess(callback, body, result),
            error -> onAuthInfoError(callback, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onAuthInfoSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onAuthInfoError(final ApiCallback callback, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchAuthInfo(tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchUeInfo(String itemId, String classroomId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getUEInfoBySubId";
        // There is no tag parameter, so the callback is the only handle on this request. itemId
        // and classroomId are kept for the resend together with the constant true passed to the
        // builder.
        final HashMap<String, String> body = ApiParams.buildSubParams(itemId, classroomId, true);
        ApiRequest request = new ApiRequest(1, url,
            result -> onUeInfoSuccess(callback, body, result),
            error -> onUeInfoError(callback, itemId, classroomId, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onUeInfoSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onUeInfoError(final ApiCallback callback, String itemId, String classroomId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchUeInfo(itemId, classroomId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void verifyCode(String tag, String identifier, String code, String phoneNumber,
                                  String pwd, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/verifyCode";
        // The password pwd travels with the code, identifier and phone number. All four are kept
        // by the error lambda, so a certificate resend submits the same code a second time.
        final HashMap<String, String> body = ApiParams.buildVerifyParams(identifier, code, phoneNumber, pwd);
        ApiRequest request = new ApiRequest(1, url,
            result -> onVerifyCodeSuccess(callback, body, result),
            error -> onVerifyCodeError(callback, tag, identifier, code, phoneNumber, pwd, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onVerifyCodeSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onVerifyCodeError(final ApiCallback callback, String tag, String identifier,
                                          String code, String phoneNumber, String pwd, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                verifyCode(tag, identifier, code, phoneNumber, pwd, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchCode(String tag, String userTag, int identifyType, int referenceType,
                                 final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getCode";
        // identifyType and referenceType are ints passed straight to buildAccountActionParams; no
        // range check happens here, so whatever the caller passes reaches the server.
        final HashMap<String, String> body = ApiParams.buildAccountActionParams(userTag, identifyType, referenceType);
        ApiRequest request = new ApiRequest(1, url,
            result -> onGetCodeSuccess(callback, body, result),
            error -> onGetCodeError(callback, tag, userTag, identifyType, referenceType, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onGetCodeSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onGetCodeError(final ApiCallback callback, String tag, String userTag,
                                       int identifyType, int referenceType, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchCode(tag, userTag, identifyType, referenceType, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchSessionById(String itemId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getSessionById";
        // The request is untagged. itemId is the only caller input, and it is sent with the
        // constant true flag.
        final HashMap<String, String> body = ApiParams.buildSessionParams(itemId, true);
        ApiRequest request = new ApiRequest(1, url,
            result -> onSessionSuccess(callback, body, result),
            error -> onSessionError(callback, itemId, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onSessionSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onSessionError(final ApiCallback callback, String itemId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchSessionById(itemId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchSessionUserList(String sessionId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getSessionUserList";
        // Same shape as fetchSessionById: one id, the constant true flag, and no tag.
        final HashMap<String, String> body = ApiParams.buildSessionQueryParams(sessionId, true);
        ApiRequest request = new ApiRequest(1, url,
            result -> onSessionUserListSuccess(callback, body, result),
            error -> onSessionUserListError(callback, sessionId, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onSessionUserListSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onSessionUserListError(final ApiCallback callback, String sessionId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchSessionUserList(sessionId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchAliOssSts(final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getAliOssSts";
        // The only argument is the constant true for buildPhoneParams. With no tag and no caller
        // data, a resend is simply the same call with the same callback.
        final HashMap<String, String> body = ApiParams.buildPhoneParams(true);
        ApiRequest request = new ApiRequest(1, url,
            result -> onAliOssSuccess(callback, body, result),
            error -> onAliOssError(callback, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onAliOssSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onAliOssError(final ApiCallback callback, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchAliOssSts(callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    // ---- 书籍/课程 ----

    public static void fetchSeriesBook(int seriesBookId, String itemId, int fontSize,
                                       String orgId, int userId, String classroomId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getSeriesBook";
        // classroomId never enters the body built by buildSeriesPageParams. It is used only as the
        // request tag and is carried into the resend so the retried request gets the same tag.
        final HashMap<String, String> body = ApiParams.buildSeriesPageParams(seriesBookId, itemId, fontSize, orgId, userId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onSeriesBookSuccess(callback, body, result),
            error -> onSeriesBookError(callback, seriesBookId, itemId, fontSize, orgId, userId, classroomId, error), body);
        if (!TextUtils.isEmpty(classroomId)) {
            request.setTag(classroomId);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onSeriesBookSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onSeriesBookError(final ApiCallback callback, int seriesBookId, String itemId, int fontSize, String orgId, int userId, String classroomId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchSeriesBook(seriesBookId, itemId, fontSize, orgId, userId, classroomId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static Single<Pair<String, Map<String, String>>> fetchSeriesInfoDefault(int userId, String orgId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getSeriesInfo";
        // Reads the shared sortConfig at call time, so it must already be set. Its typeId and
        // orgId fill the two slots that fetchSeriesInfoRx fills with typeId and classroomId, which
        // puts sortConfig.orgId in the classroom position.
        SortConfig sortConfig = BaseApplication.instance.sortConfig;
        HashMap<String, String> body = ApiParams.buildSeriesNerfParams(false, userId, orgId,
                sortConfig.typeId, sortConfig.orgId, false);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchSeriesInfoWithCache(String userId, String orgId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getSeriesInfo";
        // userId is a String here, unlike the int in the other series calls.
        // buildSeriesSearchParams receives the same two sortConfig fields as
        // fetchSeriesInfoDefault.
        SortConfig sortConfig = BaseApplication.instance.sortConfig;
        HashMap<String, String> body = ApiParams.buildSeriesSearchParams(userId, orgId,
                sortConfig.typeId, sortConfig.orgId);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchSeriesInfoRx(boolean exactMatch, int userId,
                                                                           String orgId, int typeId, String classroomId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getSeriesInfo";
        // Uses the same builder as fetchSeriesInfo but ends with true where the callback version
        // passes false. The Single is returned for the caller to subscribe to, and there is no
        // certificate resend on this path.
        HashMap<String, String> body = ApiParams.buildSeriesNerfParams(exactMatch, userId, orgId, typeId, classroomId, true);
        return HttpRequests.request(url, body);
    }

    public static void fetchSeriesInfo(boolean exactMatch, int userId, String orgId, int typeId,
                                       String classroomId, String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getSeriesInfo";
        // The body ends with false, matching fetchSeriesInfoDefault and unlike fetchSeriesInfoRx.
        // tag labels the request only and is not sent.
        final HashMap<String, String> body = ApiParams.buildSeriesNerfParams(exactMatch, userId, orgId, typeId, classroomId, false);
        ApiRequest request = new ApiRequest(1, url,
            result -> onSeriesInfoSuccess(callback, body, result),
            error -> onSeriesInfoError(callback, exactMatch, userId, orgId, typeId, classroomId, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onSeriesInfoSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onSeriesInfoError(final ApiCallback callback, boolean exactMatch, int userId, String orgId, int typeId, String classroomId, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchSeriesInfo(exactMatch, userId, orgId, typeId, classroomId, tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    // ---- 图书详情 ----

    public static void fetchBookInfo(boolean isSeriesList, int userId, String bookId, String orgId,
                                     int otherParam, String classroomId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        // Logged at error level on each call, before any work is done, whether the request later
        // succeeds or not.
        Log.e("APP_WEB_BOOK", "getBookInfo !!!!! ");
        String url = AppConfig.getBaseUrl() + "/data/getBookInfo";
        // isSeriesList leads the builder's argument list and false ends it; fetchBookInfoRx passes
        // true there instead. classroomId is not in the body and serves only as the tag.
        final HashMap<String, String> body = ApiParams.buildCompanyParams(isSeriesList, bookId, orgId, otherParam, userId, false);
        ApiRequest request = new ApiRequest(1, url,
            result -> onBookInfoSuccess(callback, body, result),
            error -> onBookInfoError(callback, isSeriesList, userId, bookId, orgId, otherParam, classroomId, error), body);
        if (!TextUtils.isEmpty(classroomId)) {
            request.setTag(classroomId);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onBookInfoSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onBookInfoError(final ApiCallback callback, boolean isSeriesList, int userId, String bookId, String orgId, int otherParam, String classroomId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchBookInfo(isSeriesList, userId, bookId, orgId, otherParam, classroomId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static Single<Pair<String, Map<String, String>>> fetchBookInfoRx(boolean isSeriesList, int userId,
                                                                         String bookId, String orgId, int otherParam)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getBookInfo";
        // Same builder as fetchBookInfo, but the trailing flag is true. No tag is possible on this
        // path.
        HashMap<String, String> body = ApiParams.buildCompanyParams(isSeriesList, bookId, orgId, otherParam, userId, true);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchBookInfoByType(String bookId, String orgId,
                                                                             int otherParam, int userId, int bookType)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getBookInfo";
        // buildCompanyPageParams takes the extra bookType and is given true for isSeriesList and
        // false for the trailing flag, the reverse of fetchBookInfoRx.
        HashMap<String, String> body = ApiParams.buildCompanyPageParams(true, bookId, orgId, otherParam, userId, false, bookType);
        return HttpRequests.request(url, body);
    }

    public static void fetchBookInfoDetail(int userId, String bookId, int otherParam, String orgId,
                                           final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getBookInfo";
        // The method's parameter order (userId, bookId, otherParam, orgId) differs from the
        // builder's (bookId, orgId, otherParam, userId). isSeriesList is fixed to false and the
        // request is untagged.
        final HashMap<String, String> body = ApiParams.buildCompanyParams(false, bookId, orgId, otherParam, userId, false);
        ApiRequest request = new ApiRequest(1, url,
            result -> onBookInfoDetailSuccess(callback, body, result),
            error -> onBookInfoDetailError(callback, userId, bookId, otherParam, orgId, error), body);
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onBookInfoDetailSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onBookInfoDetailError(final ApiCallback callback, int userId, String bookId,
                                              int otherParam, String orgId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchBookInfoDetail(userId, bookId, otherParam, orgId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchBookInfoById(int bookId, String orgId, String extra, final ApiCallback callback) {
        // Everything from building to queueing is caught, so the method declares no checked
        // exceptions. A build failure goes to handleThrowable, whose boolean result is not used
        // here, so the callback hears nothing in that case. A failed response still takes the
        // normal handleRequestError path and may be resent once.
        try {
            String url = AppConfig.getBaseUrl() + "/data/getBookInfoById";
            final HashMap<String, String> body = ApiParams.buildBookDetailParams(bookId, orgId, extra);
            ApiRequest request = new ApiRequest(1, url,
                result -> onBookInfoByIdSuccess(callback, body, result),
                error -> onBookInfoByIdError(callback, bookId, orgId, extra, error), body);
            BaseApplication.instance.addToQueue(request);
        } catch (Exception e) {
            handleThrowable(e);
        }
    }

    private static void onBookInfoByIdSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onBookInfoByIdError(final ApiCallback callback, int bookId, String orgId, String extra, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchBookInfoById(bookId, orgId, extra, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchMoreBookInfo(HashMap<String, String> pathParams, HashMap<String, String> queryParams,
                                         final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getMoreBookInfo";
        // pathParams and queryParams are passed to buildBookKeyParams and also captured by
        // reference in the error lambda. If the caller changes those maps before a resend, the
        // resend is built from the changed contents.
        final HashMap<String, String> body = ApiParams.buildBookKeyParams(pathParams, queryParams);
        ApiRequest request = new ApiRequest(1, url,
            result -> onMoreBookInfoSuccess(callback, body, result),
            error -> onMoreBookInfoError(callback, pathParams, queryParams, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onMoreBookInfoSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onMoreBookInfoError(final ApiCallback callback, HashMap<String, String> pathParams, HashMap<String, String> queryParams, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchMoreBookInfo(pathParams, queryParams, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchMoreSeriesBookInfo(HashMap<String, String> pathParams, HashMap<String, String> queryParams,
                                               final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getMoreSeriesBookInfo";
        // Same capture rule as fetchMoreBookInfo: the resend rebuilds from the caller's two maps
        // as they are at that moment, using buildSeriesKeyParams.
        final HashMap<String, String> body = ApiParams.buildSeriesKeyParams(pathParams, queryParams);
        ApiRequest request = new ApiRequest(1, url,
            result -> onMoreSeriesSuccess(callback, body, result),
            error -> onMoreSeriesError(callback, pathParams, queryParams, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onMoreSeriesSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onMoreSeriesError(final ApiCallback callback, HashMap<String, String> pathParams, HashMap<String, String> queryParams, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchMoreSeriesBookInfo(pathParams, queryParams, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchBookIdBySeries(String tag, final ApiCallback callback, String seriesId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getBookIdBySeries";
        // seriesId is the only body input; the callback sits between tag and seriesId in the
        // parameter list, and the resend keeps that order.
        final HashMap<String, String> body = ApiParams.buildSeriesParams(seriesId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onBookIdBySeriesSuccess(callback, body, result),
            error -> onBookIdBySeriesError(callback, tag, seriesId, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onBookIdBySeriesSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onBookIdBySeriesError(final ApiCallback callback, String tag, String seriesId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchBookIdBySeries(tag, callback, seriesId);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void syncBookNode(String seriesId, String bookId, String data, String optionalJson, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/syncBookNode";
        // All four strings go to syncBookNodeParams as given, and all four are kept for the one
        // possible resend. The request is untagged.
        final HashMap<String, String> body = ApiParams.syncBookNodeParams(seriesId, bookId, data, optionalJson);
        ApiRequest request = new ApiRequest(1, url,
            result -> onSyncBookNodeSuccess(callback, body, result),
            error -> onSyncBookNodeError(callback, seriesId, bookId, data, optionalJson, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onSyncBookNodeSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onSyncBookNodeError(final ApiCallback callback, String seriesId, String bookId, String data, String optionalJson, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                syncBookNode(seriesId, bookId, data, optionalJson, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static Single<Pair<String, Map<String, String>>> fetchUserLearnList()
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/userLearnList";
        // No arguments: the body comes entirely from userLearnListParams, and the caller
        // subscribes to the returned Single.
        HashMap<String, String> body = ApiParams.userLearnListParams();
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchEnterpriseByUser()
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getEnterpriseByUser";
        // Same shape as fetchUserLearnList: a body with no arguments and a returned Single with no
        // resend.
        HashMap<String, String> body = ApiParams.enterpriseByUserParams();
        return HttpRequests.request(url, body);
    }

    // ---- 目录 ----

    public static void fetchCanvasser(final ApiCallback callback, String code)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getCanvasser";
        // code is the only body input, and the request is untagged.
        final HashMap<String, String> body = ApiParams.buildCodeParams(code);
        ApiRequest request = new ApiRequest(1, url,
            result -> onCanvasserSuccess(callback, body, result),
            error -> onCanvasserError(callback, code, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onCanvasserSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onCanvasserError(final ApiCallback callback, String code, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchCanvasser(callback, code);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchCategoryBookAsync(int categoryId, int userId, int pageNo, String classroomId,
                                              int pageSize, boolean isChildCategory, String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getCategoryBook";
        // The same buildChannelNodeParams call backs fetchCategoryBook. The two differ only in how
        // the request is sent: this one queues an ApiRequest that can be resent after a
        // certificate failure, and the other returns a Single that this class never resends.
        final HashMap<String, String> body = ApiParams.buildChannelNodeParams(categoryId, userId, pageNo, classroomId, pageSize, isChildCategory);
        ApiRequest request = new ApiRequest(1, url,
            result -> onCategoryBookSuccess(callback, body, result),
            error -> onCategoryBookError(callback, categoryId, userId, pageNo, classroomId, pageSize, isChildCategory, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    public static Single<Pair<String, Map<String, String>>> fetchCategoryBook(int categoryId, int userId,
                                                                           int pageNo, String classroomId,
                                                                           int pageSize, boolean isChildCategory)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getCategoryBook";
        HashMap<String, String> body = ApiParams.buildChannelNodeParams(categoryId, userId, pageNo, classroomId, pageSize, isChildCategory);
        return HttpRequests.request(url, body);
    }

    private static void onCategoryBookSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onCategoryBookError(final ApiCallback callback, int categoryId, int userId, int pageNo, String classroomId, int pageSize, boolean isChildCategory, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchCategoryBookAsync(categoryId, userId, pageNo, classroomId, pageSize, isChildCategory, tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    // ---- 应用 ----

    public static void fetchAppInfo(String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getAppInfo";
        final HashMap<String, String> body = ApiParams.buildAppInfoParams();
        // The whole parameter map is written to the info log, so any field that ApiParams adds to
        // it appears there.
        Log.i("API_JSON", "API: " + body);
        ApiRequest request = new ApiRequest(1, url,
            result -> onAppInfoSuccess(callback, body, result),
            error -> onAppInfoError(callback, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onAppInfoSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onAppInfoError(final ApiCallback callback, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchAppInfo(tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchCompanyInfo(final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getCompanyInfo";
        // companyInfoParams takes no arguments, and the request has no tag.
        final HashMap<String, String> body = ApiParams.companyInfoParams();
        ApiRequest request = new ApiRequest(1, url,
            result -> onCompanyInfoSuccess(callback, body, result),
            error -> onCompanyInfoError(callback, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onCompanyInfoSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onCompanyInfoError(final ApiCallback callback, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchCompanyInfo(callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static boolean checkMobileDataAllowed() {
        // Same as applyMobileDataPolicy(false): when the policy holds, a broadcast carrying false
        // is sent as a side effect before true is returned.
        return applyMobileDataPolicy(false);
    }

    public static boolean isMobileDataAllowed() {
        // True only when the stored search status equals 2 and getNetworkType reports 1. With a
        // network code of 2 or 0 the result is false whatever the preference says. The preference
        // is checked first, so the connectivity query runs only when it matches.
        return (AppPreferences.getSearchStatus() == 2) && isMobileNetwork();
    }

    public static boolean applyMobileDataPolicy(boolean isModifying) {
        // The broadcast is sent only on the true path, so a false result has no side effect.
        boolean mobileAllowed = isMobileDataAllowed();
        if (mobileAllowed) {
            BroadcastHelper.sendBroadcast(isModifying);
        }
        return mobileAllowed;
    }

    // ---- 网络 ----

    public static boolean isCertificateError(Throwable throwable) {
        // This check also uses up the shared one-shot resend: when it returns true, sslRetry is
        // now false, so a later handleRequestError will report rather than resend. Only the cause
        // is type-checked, so an SSLException passed in directly matches only if its own message
        // contains "certificate".
        Logger.d(throwable);
        return throwable != null && handleSslError(throwable.getCause(), throwable.getMessage());
    }

    public static boolean handleThrowable(Throwable throwable) {
        // Behaves the same as isCertificateError, null check included. fetchBookInfoById and
        // fetchUpdatedMedia pass to it exceptions thrown while building their requests, which also
        // clears sslRetry when they match.
        Logger.d(throwable);
        if (throwable != null) {
            return handleSslError(throwable.getCause(), throwable.getMessage());
        }
        return false;
    }

    public static Single<String> fetchStringObservable(String url) {
        // null goes where other calls pass a parameter map, so only the URL describes this
        // request.
        return HttpRequests.requestString(url, null);
    }

    public static int getNetworkType() {
        // Returns 0 for no usable network, 1 for mobile and 2 for Wi-Fi; isNetworkAvailable,
        // isMobileNetwork and isWifiNetwork all compare against these codes. A missing
        // ConnectivityManager counts as no network.
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        // Below API 23 the NetworkInfo type is read. A network that is neither TYPE_WIFI nor
        // TYPE_MOBILE, such as an Ethernet link, returns 0 in this branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return 0;
            }
            int type = activeNetwork.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return 2;
            }
            return type == ConnectivityManager.TYPE_MOBILE ? 1 : 0;
        } else {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            // Capability 12 must be present before any transport is looked at; null capabilities
            // or a missing capability 12 give 0.
            if (capabilities == null || !capabilities.hasCapability(12)) {
                return 0;
            }
            if (capabilities.hasTransport(1)) {
                return 2;
            }
            // The result of hasTransport(0) is not kept, so every network that passes the
            // capability check and lacks transport 1 returns 1.
            capabilities.hasTransport(0);
            return 1;
        }
    }

    public static boolean isNetworkAvailable() {
        // Each of these three helpers calls getNetworkType afresh, so two calls in a row can
        // disagree if connectivity changes between them.
        return getNetworkType() != 0;
    }

    private static boolean isMobileNetwork() {
        return getNetworkType() == 1;
    }

    public static boolean isWifiNetwork() {
        return getNetworkType() == 2;
    }

    // ---- 分享 ----

    public static void fetchWeixinAccessToken(String code, String appId, String appSecret,
                                              final ApiCallback callback) {
        // Calls the public WeChat OAuth endpoint directly rather than AppConfig.getBaseUrl().
        // Nothing from ApiParams is added, so the four fields, with grant_type fixed to
        // authorization_code, are the whole body, and no checked exceptions are declared.
        // onSuccess receives this same map, and a resend rebuilds it from the three captured
        // strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId);
        params.put("secret", appSecret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        ApiRequest request = new ApiRequest(1,
                "https://api.weixin.qq.com/sns/oauth2/access_token",
            result -> onWeixinTokenSuccess(callback, params, result),
            error -> onWeixinTokenError(callback, code, appId, appSecret, error), params);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onWeixinTokenSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onWeixinTokenError(final ApiCallback callback, String code, String appId, String appSecret, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchWeixinAccessToken(code, appId, appSecret, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchWeixinUserInfo(String accessToken, String openId, final ApiCallback callback) {
        // Same direct-endpoint pattern as fetchWeixinAccessToken, with a body of just access_token
        // and openid. The request is untagged.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("openid", openId);
        ApiRequest request = new ApiRequest(1,
                "https://api.weixin.qq.com/sns/userinfo",
            result -> onWeixinUserInfoSuccess(callback, params, result),
            error -> onWeixinUserInfoError(callback, accessToken, openId, error), params);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onWeixinUserInfoSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onWeixinUserInfoError(final ApiCallback callback, String accessToken, String openId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchWeixinUserInfo(accessToken, openId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    // ---- 用户信息 ----

    @SuppressLint("CheckResult")
    public static void saveUserInfo(int someValue, Object inputData, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        prepareRequest();
        // buildUserInfoResult receives the full URL and returns a ready ApiResult, which
        // requestResult sends. No scheduler is chosen, the Disposable is dropped, and failures
        // reach callback.onError without a certificate resend. someValue and inputData are passed
        // through untouched, inputData as a plain Object.
        HttpRequests.requestResult(
                    ApiParams.buildUserInfoResult(AppConfig.getBaseUrl() + "/data/saveUserInfo", someValue, inputData))
                .subscribe(pair -> onSaveUserInfoSuccess(callback, pair),
                           callback::onError);
    }

    private static void onSaveUserInfoSuccess(final ApiCallback callback, Pair<String, Map<String, String>> pair) {
        callback.onSuccess(pair.first, pair.second);
    }

    public static void bindAuthMail(String tag, String mail, String code, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/UserData/bindAuthMail";
        // mail and code make up the body; a resend submits the same code again.
        final HashMap<String, String> body = ApiParams.buildMailCodeParams(mail, code);
        ApiRequest request = new ApiRequest(1, url,
            result -> onBindMailSuccess(callback, body, result),
            error -> onBindMailError(callback, tag, mail, code, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onBindMailSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onBindMailError(final ApiCallback callback, String tag, String mail, String code,
                                        VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                bindAuthMail(tag, mail, code, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void unbindAuthMail(String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/UserData/unBindAuthMail";
        // Sends only the shared user-info body, so the mail binding to remove is not named by the
        // caller.
        final HashMap<String, String> body = ApiParams.buildSignedUserInfoParams();
        ApiRequest request = new ApiRequest(1, url,
            result -> onUnbindMailSuccess(callback, body, result),
            error -> onUnbindMailError(callback, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onUnbindMailSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onUnbindMailError(final ApiCallback callback, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                unbindAuthMail(tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void bindAuthPn(String bindingTag, String deviceToken, String joinState,
                                  final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/UserData/bindAuthPn";
        // bindingTag is only the request tag and is not in the body built from deviceToken and
        // joinState. unbindAuthPn sends the output of the same builder to the unBind path.
        final HashMap<String, String> body = ApiParams.buildPnCodeParams(deviceToken, joinState);
        ApiRequest request = new ApiRequest(1, url,
            result -> onBindPnAuthSuccess(callback, body, result),
            error -> onBindPnAuthError(callback, bindingTag, deviceToken, joinState, error), body);
        if (!TextUtils.isEmpty(bindingTag)) {
            request.setTag(bindingTag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onBindPnAuthSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onBindPnAuthError(final ApiCallback callback, String bindingTag, String deviceToken,
                                          String joinState, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                bindAuthPn(bindingTag, deviceToken, joinState, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void unbindAuthPn(String bindingTag, String deviceToken, String joinState,
                                    final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/UserData/unBindAuthPn";
        // Uses the same buildPnCodeParams as bindAuthPn, so the two requests differ only by URL.
        final HashMap<String, String> body = ApiParams.buildPnCodeParams(deviceToken, joinState);
        ApiRequest request = new ApiRequest(1, url,
            result -> onUnbindPnSuccess(callback, body, result),
            error -> onUnbindPnError(callback, bindingTag, deviceToken, joinState, error), body);
        if (!TextUtils.isEmpty(bindingTag)) {
            request.setTag(bindingTag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onUnbindPnSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onUnbindPnError(final ApiCallback callback, String bindingTag, String deviceToken,
                                        String joinState, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                unbindAuthPn(bindingTag, deviceToken, joinState, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void bindAuthWeixin(String weixinId, String saveInfo, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/UserData/bindAuthWeixin";
        // weixinId is used only as the request tag; the body carries saveInfo alone through
        // buildThirdUserParams, which bindAuthQq shares.
        final HashMap<String, String> body = ApiParams.buildThirdUserParams(saveInfo);
        ApiRequest request = new ApiRequest(1, url,
            result -> onBindWeixinSuccess(callback, body, result),
            error -> onBindWeixinError(callback, weixinId, saveInfo, error), body);
        if (!TextUtils.isEmpty(weixinId)) {
            request.setTag(weixinId);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onBindWeixinSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onBindWeixinError(final ApiCallback callback, String weixinId, String saveInfo, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                bindAuthWeixin(weixinId, saveInfo, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void unbindAuthWeixin(String weixinId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/UserData/unBindAuthWeixin";
        // Only the shared user-info body is sent; weixinId just labels the request.
        final HashMap<String, String> body = ApiParams.buildSignedUserInfoParams();
        ApiRequest request = new ApiRequest(1, url,
            result -> onUnbindWeixinSuccess(callback, body, result),
            error -> onUnbindWeixinError(callback, weixinId, error), body);
        if (!TextUtils.isEmpty(weixinId)) {
            request.setTag(weixinId);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onUnbindWeixinSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onUnbindWeixinError(final ApiCallback callback, String weixinId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                unbindAuthWeixin(weixinId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void bindAuthQq(String qqId, String saveInfo, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/UserData/bindAuthQq";
        // Same body builder as bindAuthWeixin, with qqId in the tag role; the two requests differ
        // only by URL.
        final HashMap<String, String> body = ApiParams.buildThirdUserParams(saveInfo);
        ApiRequest request = new ApiRequest(1, url,
            result -> onBindQqSuccess(callback, body, result),
            error -> onBindQqError(callback, qqId, saveInfo, error), body);
        if (!TextUtils.isEmpty(qqId)) {
            request.setTag(qqId);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onBindQqSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onBindQqError(final ApiCallback callback, String qqId, String saveInfo, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                bindAuthQq(qqId, saveInfo, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void unbindAuthQq(String qqId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/UserData/unBindAuthQq";
        // Identical body to the other unbind calls, and qqId serves only as the tag.
        final HashMap<String, String> body = ApiParams.buildSignedUserInfoParams();
        ApiRequest request = new ApiRequest(1, url,
            result -> onUnbindQqSuccess(callback, body, result),
            error -> onUnbindQqError(callback, qqId, error), body);
        if (!TextUtils.isEmpty(qqId)) {
            request.setTag(qqId);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onUnbindQqSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onUnbindQqError(final ApiCallback callback, String qqId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                unbindAuthQq(qqId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void bindWxGzhPn(String openId, String deviceToken, String joinState, ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/wxgzhbindpn";
        // openId is only the tag. The body comes from deviceToken and joinState through
        // wxGzhBindPnParams, a different builder from the one bindAuthPn uses, and the path is
        // under /data rather than /UserData.
        final HashMap<String, String> body = ApiParams.wxGzhBindPnParams(deviceToken, joinState);
        ApiRequest request = new ApiRequest(1, url,
            result -> onBindWxGzhPnSuccess(callback, body, result),
            error -> onBindWxGzhPnError(callback, openId, deviceToken, joinState, error), body);
        if (!TextUtils.isEmpty(openId)) {
            request.setTag(openId);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onBindWxGzhPnSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onBindWxGzhPnError(final ApiCallback callback, String openId, String deviceToken,
                                           String joinState, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                bindWxGzhPn(openId, deviceToken, joinState, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    // ---- 关键词 ----

    public static void fetchKeywords(String tag, int merchantId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getKeyword";
        // merchantId is the only body input, and tag labels the request.
        final HashMap<String, String> body = ApiParams.keywordParams(merchantId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onKeywordSuccess(callback, body, result),
            error -> onKeywordError(callback, tag, merchantId, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onKeywordSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onKeywordError(final ApiCallback callback, String tag, int merchantId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchKeywords(tag, merchantId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    // ---- 搜索 ----

    public static void searchComponent(int componentId, String tag, String keyword, int categoryId,
                                       int searchType, int userId, boolean isNews, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        // isNews only switches the path; the body from buildSearchParams is the same either way,
        // and the resend passes isNews back so the retried request hits the same path.
        String url = (isNews ? AppConfig.getBaseUrl() + "/data/searchNews"
                             : AppConfig.getBaseUrl() + "/data/searchByComponent");
        final HashMap<String, String> body = ApiParams.buildSearchParams(componentId, keyword, categoryId, searchType, userId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onSearchComponentSuccess(callback, body, result),
            error -> onSearchComponentError(callback, componentId, tag, keyword, categoryId, searchType, userId, isNews, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onSearchComponentSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onSearchComponentError(final ApiCallback callback, int componentId, String tag, String keyword, int categoryId, int searchType, int userId, boolean isNews, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                searchComponent(componentId, tag, keyword, categoryId, searchType, userId, isNews, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void searchByKeyWord(String tag, String keyword, int userId,
                                       final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/searchByKeyWord";
        // keyword and userId form the body; userId is an int here, as in searchComponent.
        final HashMap<String, String> body = ApiParams.buildKeywordParams(keyword, userId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onSearchByKeyWordSuccess(callback, body, result),
            error -> onSearchByKeyWordError(callback, tag, keyword, userId, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onSearchByKeyWordSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onSearchByKeyWordError(final ApiCallback callback, String tag, String keyword, int userId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                searchByKeyWord(tag, keyword, userId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchSearchData(String tag, final ApiCallback callback, String orgId, String classroomId,
                                       String classroomName, int isWildcard, int appIndex, int pageNo)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/MicroLibData/getSearchData";
        // The three ints become decimal strings before the body is built: isWildcard 1, appIndex 0
        // and pageNo 3 become "1", "0" and "3". The resend keeps the ints and converts them again.
        final HashMap<String, String> body = ApiParams.buildBookSearchParams(orgId, classroomId, classroomName,
                String.valueOf(isWildcard), String.valueOf(appIndex), String.valueOf(pageNo));
        ApiRequest request = new ApiRequest(1, url,
            result -> onSearchDataSuccess(callback, body, result),
            error -> onSearchDataError(callback, tag, orgId, classroomId, classroomName, isWildcard, appIndex, pageNo, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onSearchDataSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onSearchDataError(final ApiCallback callback, String tag, String orgId, String classroomId, String classroomName, int isWildcard, int appIndex, int pageNo, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchSearchData(tag, callback, orgId, classroomId, classroomName, isWildcard, appIndex, pageNo);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchAdvSearch(String tag, final ApiCallback callback, String orgId, String classroomId,
                                      String extraParam1, int curPage, int pageSize, int totalCount, String extraParam2)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/MicroLibData/getAdvSearchData";
        // curPage, pageSize and totalCount are converted with String.valueOf and sit between
        // extraParam1 and extraParam2 in the builder call. Both extra strings are passed through
        // as given.
        final HashMap<String, String> body = ApiParams.buildSearchBookParams(orgId, classroomId, extraParam1,
                String.valueOf(curPage), String.valueOf(pageSize), String.valueOf(totalCount), extraParam2);
        ApiRequest request = new ApiRequest(1, url,
            result -> onAdvSearchSuccess(callback, body, result),
            error -> onAdvSearchError(callback, tag, orgId, classroomId, extraParam1, curPage, pageSize, totalCount, extraParam2, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onAdvSearchSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onAdvSearchError(final ApiCallback callback, String tag, String orgId, String classroomId, String extraParam1, int curPage, int pageSize, int totalCount, String extraParam2, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchAdvSearch(tag, callback, orgId, classroomId, extraParam1, curPage, pageSize, totalCount, extraParam2);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    // ---- 字体 ----

    public static Single<Pair<String, Map<String, String>>> fetchViewerFont()
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getViewerFont";
        // No arguments; the body comes from viewerFontParams, and the caller subscribes to the
        // returned Single.
        HashMap<String, String> body = ApiParams.viewerFontParams();
        return HttpRequests.request(url, body);
    }

    // ---- 新闻和章节 ----

    public static void likeNews(String tag, int itemId, final ApiCallback callback,
                                int orgId, int classroomId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/saveNewsLikeCnt";
        // orgId and classroomId are ints here, where most calls take them as Strings. The builder
        // takes itemId, orgId and classroomId in that order, while the method lists callback
        // between itemId and orgId.
        final HashMap<String, String> body = ApiParams.buildNewsActionParams(itemId, orgId, classroomId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onNewsLikeSuccess(callback, body, result),
            error -> onNewsLikeError(callback, tag, itemId, orgId, classroomId, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onNewsLikeSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onNewsLikeError(final ApiCallback callback, String tag, int itemId, int orgId, int classroomId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                likeNews(tag, itemId, callback, orgId, classroomId);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchComment(String tag, final ApiCallback callback, int essayTypeId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getComment";
        Log.i("评分Dialog", "(获取评分评论信息)getComment_API= " + url);
        // Only essayTypeId shapes the body; the URL is logged before the body is built.
        final HashMap<String, String> body = ApiParams.buildScoreGetParams(essayTypeId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onCommentSuccess(callback, body, result),
            error -> onCommentError(callback, tag, essayTypeId, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onCommentSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onCommentError(final ApiCallback callback, String tag, int essayTypeId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchComment(tag, callback, essayTypeId);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void saveComment(String tag, final ApiCallback callback, int essayId, int userVal)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/saveComment";
        Log.i("评分Dialog", "(保存评分信息)getComment_API= " + url);
        // essayId and userVal go to buildScoreSaveParams in that order and are kept for the one
        // possible resend, which saves the same value again.
        final HashMap<String, String> body = ApiParams.buildScoreSaveParams(essayId, userVal);
        ApiRequest request = new ApiRequest(1, url,
            result -> onSaveCommentSuccess(callback, body, result),
            error -> onSaveCommentError(callback, tag, essayId, userVal, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onSaveCommentSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onSaveCommentError(final ApiCallback callback, String tag, int essayId,
                                           int userVal, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                saveComment(tag, callback, essayId, userVal);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void markMessageRead(int messageId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/readMessage";
        // Fire and forget: both listeners have empty bodies, so no result reaches any caller. A
        // failure is never passed to handleRequestError, so it neither uses up sslRetry nor causes
        // a resend.
        final HashMap<String, String> body = ApiParams.buildMessageParams(messageId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onReadMessageSuccess(result),
            error -> ignoreReadMessageError(error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onReadMessageSuccess(String result) {
    }

    private static void ignoreReadMessageError(VolleyError error) {
    }

    public static void fetchMessage(String tag, int messageType, long lastMessageId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getMessage";
        // buildTimeParams takes lastMessageId first and messageType second, the reverse of this
        // method's order. lastMessageId stays a long, so ids beyond the int range are passed
        // intact.
        final HashMap<String, String> body = ApiParams.buildTimeParams(lastMessageId, messageType);
        ApiRequest request = new ApiRequest(1, url,
            result -> onMessageSuccess(callback, body, result),
            error -> onMessageError(callback, tag, messageType, lastMessageId, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onMessageSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onMessageError(final ApiCallback callback, String tag, int messageType, long lastMessageId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchMessage(tag, messageType, lastMessageId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    // ---- 微课 ----

    public static void fetchPageData(String tag, String classroomId, int appId,
                                     final ApiCallback callback, int userId, String extra)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getPageData";
        // The second parameter is named classroomId here, but fetchPageDataSync passes a
        // categoryId into the same builder slot; the builder receives the value either way.
        final HashMap<String, String> body = ApiParams.buildPageDataParams(classroomId, appId, userId, extra);
        ApiRequest request = new ApiRequest(1, url,
            result -> onPageDataSuccess(callback, body, result),
            error -> onPageDataError(callback, tag, classroomId, appId, userId, extra, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    public static Single<Pair<String, Map<String, String>>> fetchPageDataSync(String categoryId,
                                                                           int appId, int userId, String extra)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getPageData";
        // Builds the same body as fetchPageData but returns the Single, with no tag and no
        // certificate resend.
        HashMap<String, String> body = ApiParams.buildPageDataParams(categoryId, appId, userId, extra);
        return HttpRequests.request(url, body);
    }

    private static void onPageDataSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onPageDataError(final ApiCallback callback, String tag, String classroomId, int appId, int userId, String extra, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchPageData(tag, classroomId, appId, callback, userId, extra);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchPageDataDefault(String tag, String classroomId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        // Fills in a fixed appId, -1 for userId and null for extra; only tag and classroomId come
        // from the caller. A resend goes through fetchPageData with those same fixed values.
        fetchPageData(tag, classroomId, 1684744963, callback, -1, null);
    }

    public static void fetchMicroPage(String tag, String orgId, String classroomId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/MicroLibData/getPageData";
        // The method takes orgId before classroomId, while fetchMicroLibPage takes classroomId
        // first; each forwards to its builder in its own order.
        final HashMap<String, String> body = ApiParams.microLibPageDataParams(orgId, classroomId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onMicroPageSuccess(callback, body, result),
            error -> onMicroPageError(callback, tag, orgId, classroomId, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onMicroPageSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onMicroPageError(final ApiCallback callback, String tag, String orgId, String classroomId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchMicroPage(tag, orgId, classroomId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchMicroLibPage(String tag, String classroomId, String orgId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/MicroLibData/getMicroLibPage";
        // classroomId comes first here and in microLibPageParams, the reverse of fetchMicroPage's
        // parameters.
        final HashMap<String, String> body = ApiParams.microLibPageParams(classroomId, orgId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onMicroLibPageSuccess(callback, body, result),
            error -> onMicroLibPageError(callback, tag, classroomId, orgId, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onMicroLibPageSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onMicroLibPageError(final ApiCallback callback, String tag, String classroomId, String orgId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchMicroLibPage(tag, classroomId, orgId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchMicroLibItem(String tag, final ApiCallback callback, String itemId, String orgId,
                                         int itemType)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/MicroLibData/getItem";
        // itemType is an int passed straight through after itemId and orgId.
        final HashMap<String, String> body = ApiParams.microLibItemParams(itemId, orgId, itemType);
        ApiRequest request = new ApiRequest(1, url,
            result -> onMicroLibItemSuccess(callback, body, result),
            error -> onMicroLibItemError(callback, tag, itemId, orgId, itemType, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onMicroLibItemSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onMicroLibItemError(final ApiCallback callback, String tag, String itemId, String orgId, int itemType, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchMicroLibItem(tag, callback, itemId, orgId, itemType);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    // ---- 分组 ----

    public static Single<Pair<String, Map<String, String>>> fetchGroupCard(String userId, String cardId,
                                                                        String orgId, String appIndex,
                                                                        String cntType, String classroomId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/MicroLibData/getGroupCard";
        // All six arguments are Strings, including userId and appIndex, and go to groupCardParams
        // unchanged.
        HashMap<String, String> body = ApiParams.groupCardParams(userId, cardId, orgId, appIndex, cntType, classroomId);
        return HttpRequests.request(url, body);
    }

    public static void fetchGroupItem(String tag, final ApiCallback callback, String cardId,
                                      int maxSize, int pageNo, String userId, String cntType, String classroomId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/MicroLibData/getGroupItem";
        // maxSize and pageNo are turned into strings, so 20 and 1 are sent as "20" and "1"; the
        // resend keeps the int originals.
        final HashMap<String, String> body = ApiParams.groupItemParams(cardId, String.valueOf(maxSize),
                String.valueOf(pageNo), userId, cntType, classroomId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onGroupItemSuccess(callback, body, result),
            error -> onGroupItemError(callback, tag, cardId, maxSize, pageNo, userId, cntType, classroomId, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onGroupItemSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onGroupItemError(final ApiCallback callback, String tag, String cardId, int maxSize, int pageNo, String userId, String cntType, String classroomId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchGroupItem(tag, callback, cardId, maxSize, pageNo, userId, cntType, classroomId);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static Single<Pair<String, Map<String, String>>> fetchKindsCategory(String type, String orgId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/MicroLibData/getKindsCategory";
        // type and orgId are the whole caller input, and no resend applies to the returned Single.
        HashMap<String, String> body = ApiParams.kindsCategoryParams(type, orgId);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchScSearch(String orgId, String categoryId,
                                                                       String classroomId, String dictBookId,
                                                                       String profession)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/MicroLibData/getScSearchData";
        // Five Strings pass straight to scSearchDataParams in the same order.
        HashMap<String, String> body = ApiParams.scSearchDataParams(orgId, categoryId, classroomId, dictBookId, profession);
        return HttpRequests.request(url, body);
    }

    public static void fetchTrainingStat(int trainingType, String userId, String extra,
                                         final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getQypxUserTrainingStat";
        // Same body as fetchTrainingStatRx; this version queues a request that can be resent once
        // and is never tagged.
        final HashMap<String, String> body = ApiParams.buildTrainingParams(trainingType, userId, extra);
        ApiRequest request = new ApiRequest(1, url,
            result -> onTrainingStatSuccess(callback, body, result),
            error -> onTrainingStatError(callback, trainingType, userId, extra, error), body);
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onTrainingStatSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onTrainingStatError(final ApiCallback callback, int trainingType, String userId,
                                            String extra, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchTrainingStat(trainingType, userId, extra, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static Single<Pair<String, Map<String, String>>> fetchTrainingStatRx(int trainingType, String userId,
                                                                             String extra)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getQypxUserTrainingStat";
        // Same builder and URL as fetchTrainingStat, returned as a Single for the caller to
        // subscribe to.
        HashMap<String, String> body = ApiParams.buildTrainingParams(trainingType, userId, extra);
        return HttpRequests.request(url, body);
    }

    public static void fetchMaterialRecord(String tag, int recordType, int pageSize, int pageNo,
                                           int categoryId, int userId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getMaterialRecord";
        // buildMaterialRecordParams takes categoryId before pageNo, while this method lists pageNo
        // first; keep that order when editing the call.
        final HashMap<String, String> body = ApiParams.buildMaterialRecordParams(recordType, pageSize, categoryId, pageNo, userId);
        ApiRequest request = new ApiRequest(1, url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    ApiClient.deliverResult(callback, result, body);
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (ApiClient.handleRequestError(callback, error)) {
                        try {
                            ApiClient.fetchMaterialRecord(tag, recordType, pageSize, pageNo, categoryId, userId, callback);
                        } catch (Exception e) {
                            Logger.d(e);
                        }
                    }
                }
            }, body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    public static Single<Pair<String, Map<String, String>>> buildHistoryRecordRequest(String url,
                                                                                   String classroomId,
                                                                                   String recordType) {
        // Returns the Single from HttpRequests.request for a URL the caller supplies. Both the raw
        // arguments and the built body are written to the info log.
        Log.i("设置历史记录", "getMaterialRecord: " + classroomId + " : " + recordType);
        HashMap<String, String> body = ApiParams.historyRecordParams(classroomId, recordType);
        Log.i("设置历史记录", "getMaterialRecord: " + body.toString());
        return HttpRequests.request(url, body);
    }

    // ---- 支付 ----

    public static Single<Pair<String, Map<String, String>>> fetchEcDictBookId()
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getECDictBookID";
        // No arguments; the body comes from ecDictBookIdParams.
        HashMap<String, String> body = ApiParams.ecDictBookIdParams();
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchVipCardGoods()
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getVipCardGoods";
        // No arguments; the body comes from vipCardGoodsParams.
        HashMap<String, String> body = ApiParams.vipCardGoodsParams();
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> payOrder(OrderInfo orderInfo)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/pay";
        // payOrder and verifyUserWallet both take an OrderInfo but use different builders,
        // buildOrderSubmitParams here and buildOrderQueryParams below.
        HashMap<String, String> body = ApiParams.buildOrderSubmitParams(orderInfo);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> verifyUserWallet(OrderInfo orderInfo)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/verifyUserWallet";
        // Same OrderInfo as payOrder, but built with buildOrderQueryParams for a different path.
        HashMap<String, String> body = ApiParams.buildOrderQueryParams(orderInfo);
        return HttpRequests.request(url, body);
    }

    private static void fetchPayOrderInfo(String tag, int goodsType, String goodsId, int payType, int count,
                                          int price, final ApiCallback callback, String couponId, int channel,
                                          boolean isVip, String extra)
            throws UnsupportedEncodingException, JSONException {
        // Private core reached through requestPayOrderInfo and fetchDefaultPayOrderInfo. goodsId
        // is a String at this point, and the builder receives the arguments in the method's order
        // with tag and callback left out.
        String url = AppConfig.getBaseUrl() + "/data/getPayOrderInfo";
        final HashMap<String, String> body = ApiParams.payOrderInfoParams(goodsType, goodsId, payType, count, price,
                couponId, channel, isVip, extra);
        ApiRequest request = new ApiRequest(1, url,
            result -> onPayOrderInfoSuccess(callback, body, result),
            error -> onPayOrderInfoError(callback, tag, goodsType, goodsId, payType, count, price, couponId, channel,
                    isVip, extra, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onPayOrderInfoSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onPayOrderInfoError(final ApiCallback callback, String tag, int goodsType, String goodsId,
                                            int payType, int count, int price, String couponId, int channel,
                                            boolean isVip, String extra, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchPayOrderInfo(tag, goodsType, goodsId, payType, count, price, callback, couponId, channel, isVip, extra);
            } catch (Exception e) {
                // Unlike other retries, rebuild failures here are printed rather than sent to
                // Logger.
                e.printStackTrace();
            }
        }
    }

    public static void requestPayOrderInfo(String tag, int goodsType, int goodsId, int payType, int count,
                                           int price, final ApiCallback callback, String couponId, int channel,
                                           boolean isVip, String extra)
            throws UnsupportedEncodingException, JSONException {
        // Converts the int goodsId with String.valueOf, so 42 becomes "42", and forwards the other
        // arguments in order.
        fetchPayOrderInfo(tag, goodsType, String.valueOf(goodsId), payType, count, price, callback, couponId, channel,
                isVip, extra);
    }

    public static void fetchDefaultPayOrderInfo(int goodsType, String goodsId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        // Passes a null tag, so the request is untagged, with payType 99, zero count and price, an
        // empty couponId, channel 0, isVip false and a null extra. Only goodsType and goodsId come
        // from the caller.
        fetchPayOrderInfo(null, goodsType, goodsId, 99, 0, 0, callback, "", 0, false, null);
    }

    public static Single<Pair<String, Map<String, String>>> fetchStatAccessMethod()
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getStatAccessMethod";
        // No arguments; the body comes from statAccessMethodParams.
        HashMap<String, String> body = ApiParams.statAccessMethodParams();
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchStatConfig()
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getStatConfig";
        // No arguments; the body comes from statConfigParams.
        HashMap<String, String> body = ApiParams.statConfigParams();
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchConsumptionRecordRx()
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/consumptionRecord";
        // The same consumptionRecordParams body is used by fetchConsumptionRecord below; this
        // version returns the Single and has no resend.
        HashMap<String, String> body = ApiParams.consumptionRecordParams();
        prepareRequest();
        return HttpRequests.request(url, body);
    }

    public static void fetchConsumptionRecord(String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/consumptionRecord";
        // Same body as fetchConsumptionRecordRx, sent through the queue with an optional tag and
        // one possible resend.
        final HashMap<String, String> body = ApiParams.consumptionRecordParams();
        ApiRequest request = new ApiRequest(1, url,
            result -> onConsumptionSuccess(callback, body, result),
            error -> onConsumptionError(callback, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
        prepareRequest();
    }

    private static void onConsumptionSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onConsumptionError(final ApiCallback callback, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchConsumptionRecord(tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void doToCash(String userId, String amount, String itemId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/doToCash";
        // amount is a String passed to toCashParams unchanged; the one possible resend sends the
        // same userId, amount and itemId again.
        final HashMap<String, String> body = ApiParams.toCashParams(userId, amount, itemId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onDoToCashSuccess(callback, body, result),
            error -> onDoToCashError(callback, userId, amount, itemId, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onDoToCashSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onDoToCashError(final ApiCallback callback, String userId, String amount, String itemId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                doToCash(userId, amount, itemId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchRebateRecord(final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getRebateRecord";
        // The map is not declared final, but the lambdas can capture it because it is never
        // reassigned. onSuccess receives it as built.
        HashMap<String, String> body = ApiParams.rebateRecordParams();
        ApiRequest request = new ApiRequest(1, url,
            result -> onRebateRecordSuccess(callback, body, result),
            error -> onRebateRecordError(callback, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onRebateRecordSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onRebateRecordError(final ApiCallback callback, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchRebateRecord(callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchRechargeCoin(final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getRechargeCoin";
        // No arguments; the body comes from rechargeCoinParams, and the request has no tag.
        final HashMap<String, String> body = ApiParams.rechargeCoinParams();
        ApiRequest request = new ApiRequest(1, url,
            result -> onRechargeCoinSuccess(callback, body, result),
            error -> onRechargeCoinError(callback, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onRechargeCoinSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onRechargeCoinError(final ApiCallback callback, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchRechargeCoin(callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchShareUrl(boolean isSeries, int categoryId, int classroomId, int userId,
                                     int deviceType, int shareId, String orgId, String currentUrl,
                                     String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getShareUrl";
        // shareUrlParams takes deviceType last, after currentUrl, although the method lists it
        // fifth. classroomId is an int here.
        final HashMap<String, String> body = ApiParams.shareUrlParams(isSeries, categoryId, classroomId, userId,
                shareId, orgId, currentUrl, deviceType);
        ApiRequest request = new ApiRequest(1, url,
            result -> onShareUrlSuccess(callback, body, result),
            error -> onShareUrlError(callback, isSeries, categoryId, classroomId, userId, deviceType, shareId, orgId, currentUrl, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onShareUrlSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onShareUrlError(final ApiCallback callback, boolean isSeries, int categoryId, int classroomId, int userId, int deviceType, int shareId, String orgId, String currentUrl, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchShareUrl(isSeries, categoryId, classroomId, userId, deviceType, shareId, orgId, currentUrl, tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static Single<Pair<String, Map<String, String>>> fetchLessonCategory(int seriesBookId, int classroomId, int userId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getLessonCategoryByGroup";
        // Three ints go to lessonCategoryByGroupParams in the method's order.
        HashMap<String, String> body = ApiParams.lessonCategoryByGroupParams(seriesBookId, classroomId, userId);
        return HttpRequests.request(url, body);
    }

    public static void fetchServiceInfo(int serviceId, int serviceType, int userId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getServiceInfo";
        // buildServiceParams receives userId first although the method lists it last. The Rx
        // variant below hits the same URL but uses buildServiceSignedParams.
        final HashMap<String, String> body = ApiParams.buildServiceParams(userId, serviceId, serviceType);
        ApiRequest request = new ApiRequest(1, url,
            result -> onServiceInfoSuccess(callback, body, result),
            error -> onServiceInfoError(callback, serviceId, serviceType, userId, error), body);
        BaseApplication.instance.addToQueue(request);
    }

    private static void onServiceInfoSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onServiceInfoError(final ApiCallback callback, int serviceId, int serviceType, int userId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchServiceInfo(serviceId, serviceType, userId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static Single<Pair<String, Map<String, String>>> fetchServiceInfoRx(int userId, int serviceId, int serviceType)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getServiceInfo";
        // Same URL as fetchServiceInfo, but a different builder, and userId leads the parameter
        // list here.
        HashMap<String, String> body = ApiParams.buildServiceSignedParams(userId, serviceId, serviceType);
        return HttpRequests.request(url, body);
    }

    // ---- 签到 ----

    public static void fetchSignedList(String tag, int categoryId, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getSignedList";
        // categoryId is the only body input; the tag labels the request.
        final HashMap<String, String> body = ApiParams.signedListParams(categoryId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onSignedListSuccess(callback, body, result),
            error -> onSignedListError(callback, tag, categoryId, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onSignedListSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onSignedListError(final ApiCallback callback, String tag, int categoryId, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchSignedList(tag, categoryId, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    // ---- 课程模板 ----

    public static void fetchCourseExpandTemplate(int styleId, int courseId, String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/courseExpandTemplate";
        // styleId and courseId go to the builder in the method's order.
        final HashMap<String, String> body = ApiParams.courseExpandTemplateParams(styleId, courseId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onCourseExpandTemplateSuccess(callback, body, result),
            error -> onCourseExpandTemplateError(callback, styleId, courseId, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onCourseExpandTemplateSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onCourseExpandTemplateError(final ApiCallback callback, int styleId, int courseId, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchCourseExpandTemplate(styleId, courseId, tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    public static void fetchCourseTemplate(int courseId, String tag, final ApiCallback callback)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/courseTemplate";
        // courseId alone forms the body through buildCourseParams.
        final HashMap<String, String> body = ApiParams.buildCourseParams(courseId);
        ApiRequest request = new ApiRequest(1, url,
            result -> onCourseTemplateSuccess(callback, body, result),
            error -> onCourseTemplateError(callback, courseId, tag, error), body);
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    private static void onCourseTemplateSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onCourseTemplateError(final ApiCallback callback, int courseId, String tag, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchCourseTemplate(courseId, tag, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }

    // ---- 收藏 ----

    public static Single<Pair<String, Map<String, String>>> fetchCollectionCntList(int categoryId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getCollectionCntList";
        // categoryId alone forms the body; the Single is returned unsubscribed.
        HashMap<String, String> body = ApiParams.collectionCntListParams(categoryId);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchCardCollectList(int userId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getCardCollectList";
        // Uses the generic buildUserIdParams, so the body holds only what that builder derives
        // from userId.
        HashMap<String, String> body = ApiParams.buildUserIdParams(userId);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> deleteCardCollect(int categoryId, int userId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/delCardCollect";
        // categoryId comes before userId, both here and in delCardCollectParams.
        HashMap<String, String> body = ApiParams.delCardCollectParams(categoryId, userId);
        return HttpRequests.request(url, body);
    }

    // ---- 宝宝相关 ----

    public static Single<Pair<String, Map<String, String>>> fetchBabyInfoAndGrowth()
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/BabyData/getBabyInfoAndGrowthRecord";
        // No arguments; babyInfoAndGrowthRecordParams supplies the whole body.
        HashMap<String, String> body = ApiParams.babyInfoAndGrowthRecordParams();
        return HttpRequests.request(url, body);
    }

    public static boolean isDataStale(Account account, int dataType) {
        // Convenience form with the optional ids zeroed, orgId empty and batchMode false, so the
        // branch taken depends on dataType alone.
        return checkDataStale(account, dataType, 0, 0, 0, "", false);
    }

    public static boolean isDataStaleWithParams(Account account, int dataType, int param1, int param2) {
        // param1 becomes categoryId and param2 becomes familyId, which matters for dataType -2,
        // where both are passed to getTimeByParams.
        return checkDataStale(account, dataType, param1, param2, 0, "", false);
    }

    public static boolean checkDataStale(Account account, int dataType, int categoryId, int familyId,
                                         int identityInfo, String orgId, boolean batchMode) {
        // Reports whether the stored timestamp for a kind of data is older than its threshold.
        // batchMode is checked first and overrides dataType. dataType 4 uses the current user's
        // message time, dataType -2 asks AppServiceLocator by category and family, and any other
        // type uses getLastTime.
        long currentTime = System.currentTimeMillis();
        long cacheTime;
        // One hour in milliseconds (3,600,000); the message branch lowers it to five minutes
        // (300,000).
        long threshold = 3600000L;
        if (batchMode) {
            // SyncStatusCache is called with familyId before categoryId, the reverse of this
            // method's parameter order.
            cacheTime = SyncStatusCache.getInstance().getCacheTime(familyId, categoryId, identityInfo, orgId, dataType);
        } else if (dataType == 4) {
            cacheTime = BaseApplication.instance.getCurrentUser() != null
                    ? AppPreferences.getMsgTime(BaseApplication.instance.getCurrentUser().id) * 1000L : 0L;
            threshold = 300000L;
        } else if (dataType == -2) {
            cacheTime = AppServiceLocator.getInstance().getTimeByParams(account, categoryId, familyId);
        } else {
            cacheTime = AppServiceLocator.getInstance().getLastTime(account, dataType);
        }
        // The comparison is strictly greater: with the one-hour threshold, an age of 3,600,000 ms
        // is still fresh and 3,600,001 ms is stale. A cacheTime in the future gives a negative age
        // and counts as fresh.
        return currentTime - cacheTime > threshold;
    }

    public static Single<Pair<String, Map<String, String>>> fetchAutoUserTag(String userId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/autoUserTag";
        // userId is a String here and is the only body input.
        HashMap<String, String> body = ApiParams.autoUserTagParams(userId);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchTeachClassList(String classroomId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/teachClassList";
        // classroomId alone forms the body.
        HashMap<String, String> body = ApiParams.teachClassListParams(classroomId);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> saveBabyInfo(BabyInfo babyInfo)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/BabyData/saveBabyInfo";
        // The whole BabyInfo object goes to buildPregnancyParams, which decides the fields.
        HashMap<String, String> body = ApiParams.buildPregnancyParams(babyInfo);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> saveCardCollect(int isReminded, int categoryId,
                                                                         int notificationType, int userId,
                                                                         String orgId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/saveCardCollect";
        // Five values go to saveCardCollectParams in the method's order; orgId is the only String
        // among them.
        HashMap<String, String> body = ApiParams.saveCardCollectParams(isReminded, categoryId, notificationType, userId, orgId);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> saveBabyGrowthRecord(BabyRecord babyRecord,
                                                                              boolean batchMode)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/BabyData/saveBabyGrowthRecord";
        // batchMode is passed through to buildBabyRecordParams and not used here otherwise.
        HashMap<String, String> body = ApiParams.buildBabyRecordParams(babyRecord, batchMode);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> deleteBabyGrowthRecord(BabyRecord babyRecord)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/BabyData/delBabyGrowthRecord";
        // Deletion uses its own builder, buildBabyRecordDeleteParams, not the save builder.
        HashMap<String, String> body = ApiParams.buildBabyRecordDeleteParams(babyRecord);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> submitAssignmentBp(
            List<AssignmentItem> assignments)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/userAssignmentBp";
        // The whole assignment list goes to buildAssignmentParams; an empty list is passed on as
        // is.
        HashMap<String, String> body = ApiParams.buildAssignmentParams(assignments);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> cancelUser()
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/cancelUser";
        // No arguments; cancelUserParams supplies the whole body.
        HashMap<String, String> body = ApiParams.cancelUserParams();
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchCorrectStar(int itemId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getLessonCorrectStar";
        // itemId alone forms the body.
        HashMap<String, String> body = ApiParams.lessonCorrectStarParams(itemId);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> joinGrade(String token, String type,
                                                                   String mode, String orgId)
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/joinGrade";
        // Four Strings go to joinGradeParams in the method's order.
        HashMap<String, String> body = ApiParams.joinGradeParams(token, type, mode, orgId);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchUserGradeAndCourse()
            throws UnsupportedEncodingException, JSONException {
        String url = AppConfig.getBaseUrl() + "/data/getUserGradeAndCourse";
        // No arguments; userGradeAndCourseParams supplies the whole body.
        HashMap<String, String> body = ApiParams.userGradeAndCourseParams();
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> fetchStringObservableWithParams(
            String url, JSONObject jsonObject, String ueId, String userId,
            String apiName, String paramName) {
        // The caller supplies the full URL. No checked exceptions are declared, since
        // jsonObjectParams is not declared to throw any.
        HashMap<String, String> body = ApiParams.jsonObjectParams(jsonObject, ueId, userId, apiName, paramName);
        return HttpRequests.request(url, body);
    }

    public static Single<Pair<String, Map<String, String>>> submitJsonArrays(
            String url, JSONArray arrayA, JSONArray arrayB) {
        // Same caller-supplied URL pattern: the two arrays go to buildMaterialParams in order,
        // with no checked exceptions.
        HashMap<String, String> body = ApiParams.buildMaterialParams(arrayA, arrayB);
        return HttpRequests.request(url, body);
    }

    static void fetchUpdatedMedia(int userId, String classroomId, int orgId, String someData,
                                  long expireTime, final ApiCallback callback) {
        // Package-private. Everything from building to queueing is caught, and a build failure
        // goes to handleThrowable, whose result is ignored, so the callback hears nothing in that
        // case. expireTime is a long passed through unchanged, and a failed response can still be
        // resent once.
        try {
            String url = AppConfig.getBaseUrl() + "/data/getUpdatedMediaBook";
            final HashMap<String, String> body = ApiParams.updatedMediaBookParams(userId, classroomId, orgId,
                    someData, expireTime);
            ApiRequest request = new ApiRequest(1, url,
                result -> onUpdatedMediaSuccess(callback, body, result),
                error -> onUpdatedMediaError(callback, userId, classroomId, orgId, someData, expireTime, error), body);
            BaseApplication.instance.addToQueue(request);
        } catch (Exception e) {
            handleThrowable(e);
        }
    }

    private static void onUpdatedMediaSuccess(final ApiCallback callback, final HashMap<String, String> body, String result) {
        deliverResult(callback, result, body);
    }

    private static void onUpdatedMediaError(final ApiCallback callback, int userId, String classroomId, int orgId, String someData, long expireTime, VolleyError error) {
        if (handleRequestError(callback, error)) {
            try {
                fetchUpdatedMedia(userId, classroomId, orgId, someData, expireTime, callback);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }
}
