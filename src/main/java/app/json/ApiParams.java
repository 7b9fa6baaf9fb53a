/*
 * Builds the parameter maps that the app's API requests send to its backend. Most builders start
 * from a JSON body made by buildBaseObject (token, company, app, market and promotion fields) or
 * buildUserObject (those plus the current user), add their own fields, and pass the serialized
 * body with a request code to signUserHeaders or fillUserHeaders. Both of those end in
 * fillHeaders, which adds the X- headers and carries the body itself in X-DT. The two routes
 * differ only in the at and ct values they pass, and those values decide whether fillHeaders makes
 * a nonce, a secondary signature and an encrypted X-DT. State is read from
 * BaseApplication.instance, including a request sequence counter that each fillHeaders call
 * advances and stores. A handful of builders return plain maps without X- headers, some of them
 * with their own signPwd or AS value.
 */
package app.json;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.BaseApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.entry.KindChecks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fragments.AssetUtils;
import app.fragments.CachePathUtil;

import app.log.Logger;

import app.book.model.AssignmentItem;
import app.book.model.OrderInfo;
import app.book.model.User;
import app.book.model.ThirdUser;

import baby.BabyInfo;
import baby.BabyRecord;

import common.AppContextHolder;

import ic.FilePart;

import app.prefs.AppPreferences;

/**
 * Holds no state of its own apart from sdf. Most methods dereference BaseApplication.instance and
 * its appInfo, so they can only run once the application object is set up.
 */
public class ApiParams {

    // application id registered at the backend
    private static final int APP_ID = 123456789;

    /**
     * Pattern "z" formats only the time-zone name. fillHeaders applies it to the same millisecond
     * value it sends as X-TS, producing X-TZ, so the backend receives the instant and the device's
     * default zone separately. This one static formatter is shared by every header build.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("z", Locale.CHINA);

    /**
     * The user object alone goes through fillUserHeaders under code 72977. fillHeaders therefore
     * sets X-NO to "-1", leaves X-AS empty and copies the JSON text unchanged into X-DT.
     */
    public static HashMap<String, String> buildSignedUserParams() throws JSONException, UnsupportedEncodingException {
        JSONObject internalParam = buildUserObject();
        String body = internalParam.toString();

        HashMap<String, String> param = new HashMap<>();
        fillUserHeaders(param, body, "72977");
        return param;
    }

    /**
     * Example of the signed route with the bare user object, under code 72983.
     */
    public static HashMap<String, String> buildSignedStatusParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();
        // 签名
        signUserHeaders(params, jo.toString(), "72983");
        return params;
    }

    /**
     * Same body and route as buildSignedStatusParams; only the X-F code differs, 72982 instead of
     * 72983.
     */
    public static HashMap<String, String> buildSignedUserCheckParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72982");
        return params;
    }

    /**
     * User object only, sent with plain headers under code 72976.
     */
    public static HashMap<String, String> buildUserStatusParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72976");
        return params;
    }

    /**
     * Same body as buildSignedUserCheckParams, but on the plain route and with code 72981.
     */
    public static HashMap<String, String> buildUserCheckParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72981");
        return params;
    }

    /**
     * Builds one of two body shapes for code 72943, chosen by isService. A service entry carries
     * isService 1, serviceId and serviceType; an item entry carries isService 0, the resolved
     * itemType, itemId, itemIdentifier and itemTitle. The arguments of the other shape are
     * ignored, and the request uses plain headers.
     */
    static HashMap<String, String> buildItemParams(boolean isService,
                                                   int serviceId, int serviceType, int itemType, int itemId, String itemIdentifier, String itemTitle, int kindSource) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        // Each branch sets key and value for its last field, and the single put after the if
        // writes it. So serviceType or itemTitle is added exactly once, whichever branch runs.
        String key;
        String value;
        if (isService) {
            jo.put("isService", 1);
            jo.put("serviceId", String.valueOf(serviceId));

            key = "serviceType";
            value = String.valueOf(serviceType);
        } else {
            // The itemType sent is what KindChecks.resolveKind returns for kindSource and
            // itemType, not itemType itself. buildOrderParams resolves its content type the same
            // way.
            int kindType = KindChecks.resolveKind(kindSource, itemType);

            jo.put("isService", 0);
            jo.put("itemType", String.valueOf(kindType));
            jo.put("itemId", String.valueOf(itemId));
            // String.valueOf on a null String gives the text "null", so a missing identifier or
            // title is sent as that word instead of being left out of the body.
            jo.put("itemIdentifier", String.valueOf(itemIdentifier));

            key = "itemTitle";
            value = String.valueOf(itemTitle);
        }

        jo.put(key, value);

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72943");
        return params;
    }

    /**
     * Adds qr under qr_id to the user object and sends it on the signed route under code 72954.
     */
    public static HashMap<String, String> buildQrParams(String qr) throws JSONException, UnsupportedEncodingException {
        JSONObject userObject = buildUserObject();
        userObject.put("qr_id", qr);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, userObject.toString(), "72954");
        return params;
    }

    /**
     * Signed order body under code 72942. Besides signing, the company-buy check dereferences
     * getCurrentUser() whenever companyBuyInfo is valid.
     */
    static HashMap<String, String> buildOrderParams(int payMethod, String itemId, int itemType, int ipId, int kindSource, String lessonId, int partWholeStatus, boolean teamBuying, String activeCode) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        int contentType = KindChecks.resolveKind(kindSource, itemType);

        // activeCode is added only when non-null. itemId and lessonId are passed to put as they
        // are, and Android's JSONObject drops a key whose value is null, so a null lessonId leaves
        // lesson_id out.
        if (activeCode != null)
            jo.put("activeCode", activeCode);
        jo.put("payMethod", String.valueOf(payMethod));
        jo.put("itemId", itemId);
        jo.put("itemType", String.valueOf(contentType));
        jo.put("ip_id", String.valueOf(ipId));
        jo.put("lesson_id", lessonId);
        // Team buying forces part_whole_status to 1 whatever partWholeStatus holds; for example,
        // teamBuying true with partWholeStatus 2 sends 1. team_buying_status goes as the string
        // "1" or "0".
        jo.put("part_whole_status", teamBuying ? 1 : (partWholeStatus));
        jo.put("team_buying_status", teamBuying ? "1" : "0");
        // Refreshes promotion data so that companyBuyInfo is current before isValid is read.
        // buildBaseObject already made the same call while building jo, for distributionInfo.
        BaseApplication.instance.loadPromotionInfo();
        if (BaseApplication.instance.companyBuyInfo.isValid()) {
            // Company-buy fields are added only for a buyer other than the owner of the
            // company-buy record. With current user id 57 and buyUserId "57" nothing is added;
            // with buyUserId "60" the five fields c_id, c_u_id, d_id, start_time and end_time are
            // added. The id is compared as text, so "057" would not match 57.
            if (!String.valueOf(BaseApplication.instance.getCurrentUser().id).equals(BaseApplication.instance.companyBuyInfo.buyUserId)) {
                jo.put("c_id", BaseApplication.instance.companyBuyInfo.buyId);
                jo.put("c_u_id", BaseApplication.instance.companyBuyInfo.buyUserId);
                jo.put("d_id", BaseApplication.instance.companyBuyInfo.detailId);
                jo.put("start_time", BaseApplication.instance.companyBuyInfo.startTime);
                jo.put("end_time", BaseApplication.instance.companyBuyInfo.endTime);
            }
        }

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72942");
        return params;
    }

    /**
     * Query values for a lesson request with no X- headers and no JSON body; signPwd is computed
     * over the values instead. Nothing here reads the current user, so the caller supplies userId.
     */
    public static HashMap<String, String> buildHeaderParams(int bookId, String bookIdentifier, int companyId, String appCompanyId, int companyIdentifier, int lessonId, int sId, int userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "2");
        map.put("userId", String.valueOf(userId));
        map.put("bookId", String.valueOf(bookId));
        map.put("bookIdentifier", String.valueOf(bookIdentifier));
        map.put("companyId", String.valueOf(companyId));
        map.put("companyIdentifier", String.valueOf(companyIdentifier));
        map.put("appCompanyId", appCompanyId);
        map.put("lessonId", String.valueOf(lessonId));
        map.put("s_id", String.valueOf(sId));

        // The signed array reads each value back from the map, so it uses the string forms just
        // stored. Its order differs from the puts: userId, companyId, companyIdentifier, bookId,
        // bookIdentifier, lessonId, appCompanyId, s_id, then a fixed string that is not sent. os
        // is sent unsigned, and changing the array order changes signPwd.
        map.put("signPwd", DemoTool.socialESona(new String[]{map.get("userId"), map.get("companyId"), map.get("companyIdentifier"), map.get("bookId"), map.get("bookIdentifier"), map.get("lessonId"), map.get("appCompanyId"), map.get("s_id"), "SIGN_SALT_PLACEHOLDER"}));
        return map;
    }

    /**
     * Query values of a lesson's key request (the local player's vsi.key or a signed key URL),
     * built like buildHeaderParams: plain values and a signPwd over them in this order, ending
     * with the app key, which itself is not sent.
     */
    public static HashMap<String, String> buildKeyParams(int position, String userId, int appId, String appKey,
                                                         int uid, int bookId, int version, int currentUserId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "2");
        map.put("position", String.valueOf(position));
        map.put("userId", userId);
        map.put("appId", String.valueOf(appId));
        map.put("uid", String.valueOf(uid));
        map.put("bookId", String.valueOf(bookId));
        map.put("version", String.valueOf(version));
        map.put("currentUserId", String.valueOf(currentUserId));
        // os is the only sent value left out of the signed array, so it can change without
        // affecting signPwd.
        map.put("signPwd", DemoTool.socialESona(new String[]{map.get("position"), map.get("userId"), map.get("appId"), map.get("uid"), map.get("bookId"), map.get("version"), map.get("currentUserId"), appKey}));
        return map;
    }

    /**
     * Query values of a lesson's m3u8 playlist request, built like buildKeyParams without the
     * version and the current user.
     */
    public static HashMap<String, String> buildM3u8Params(int position, String userId, int appId, String appKey,
                                                          int uid, int bookId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "2");
        map.put("position", String.valueOf(position));
        map.put("userId", userId);
        map.put("appId", String.valueOf(appId));
        map.put("uid", String.valueOf(uid));
        map.put("bookId", String.valueOf(bookId));
        // With version and currentUserId absent, the signed array holds six entries, with the app
        // key last.
        map.put("signPwd", DemoTool.socialESona(new String[]{map.get("position"), map.get("userId"), map.get("appId"), map.get("uid"), map.get("bookId"), appKey}));
        return map;
    }

    /**
     * User object plus bookId as a string, on the plain route with code 72980. buildBookInfoParams
     * builds the same body under code 72979.
     */
    public static HashMap<String, String> buildBookSignedParams(int bookId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> map = new HashMap<>();

        jo.put("bookId", String.valueOf(bookId));

        fillUserHeaders(map, jo.toString(), "72980");
        return map;
    }

    public static HashMap<String, String> buildBookInfoParams(int bookId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> map = new HashMap<>();

        jo.put("bookId", String.valueOf(bookId));

        fillUserHeaders(map, jo.toString(), "72979");
        return map;
    }

    /**
     * itemData is put as given, so JSON text passed by a caller is sent as a string value inside
     * the body, not as a nested object.
     */
    public static HashMap<String, String> buildItemDataParams(String itemData) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("itemData", itemData);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72971");
        return params;
    }

    /**
     * Needs a non-null order. Only orderNo is copied into the body, and a null orderNo leaves the
     * key out.
     */
    public static HashMap<String, String> buildOrderQueryParams(OrderInfo order) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();

        jo.put("orderNo", order.orderNo);

        signUserHeaders(params, jo.toString(), "72961");
        return params;
    }

    /**
     * Two plain entries with no X- headers, no JSON body and no read of BaseApplication, so it
     * runs even without a current user.
     */
    public static HashMap<String, String> buildUserBooksParams(String bookIds, String userId) {

        HashMap<String, String> params = new HashMap<>();

        params.put("userId", userId);
        params.put("bookIds", bookIds);

        return params;
    }

    /**
     * Adds one JSON object per assignment, in list order, under assignmentData. An empty list
     * sends an empty array, and a null list throws NullPointerException in the loop.
     */
    public static HashMap<String, String> buildAssignmentParams(List<AssignmentItem> assignmentItemList) throws JSONException, UnsupportedEncodingException {
        HashMap<String, String> params = new HashMap<>();

        JSONObject jo = buildUserObject();
        JSONArray jsonArray = new JSONArray();
        for (AssignmentItem assignmentItem : assignmentItemList) {
            JSONObject joItem = new JSONObject();
            joItem.put("userId", assignmentItem.userId);
            joItem.put("assignmentId", assignmentItem.assignmentId);
            joItem.put("assignmentBp", assignmentItem.assignmentBp);
            jsonArray.put(joItem);
        }

        jo.put("assignmentData", jsonArray);

        signUserHeaders(params, jo.toString(), "72966");
        return params;
    }

    /**
     * The same three values go into both the header map and the body. signUserHeaders later fills
     * the same map, and all of its keys start with X-, so these entries survive next to the
     * headers.
     */
    public static HashMap<String, String> buildPayParams(String userId, String openId, String trueName) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();

        // header注入
        params.put("paysource", String.valueOf(6));
        params.put("true_name", trueName);
        params.put("openID", openId);

        // body注入
        jo.put("paysource", String.valueOf(6));
        jo.put("true_name", trueName);
        jo.put("openID", openId);
        signUserHeaders(params, jo.toString(), "72956");
        return params;
    }

    /**
     * idArr is a one-element array holding position as a string; for example, position 3 gives
     * "idArr":["3"].
     */
    public static HashMap<String, String> buildBookIdsParams(int bookId, int position) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("bookId", String.valueOf(bookId));

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(String.valueOf(position));

        jo.put("idArr", jsonArray);

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72975");
        return params;
    }

    /**
     * userId replaces the current user's id that buildUserObject put, so the body names the given
     * user. A null studentNumber or realName becomes "", so both keys are always present; put with
     * null would have dropped them.
     */
    public static HashMap<String, String> buildGroupUserParams(String groupId, String userId, String studentNumber, String realName) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> param = new HashMap<>();
        jo.put("groupId", groupId);
        jo.put("userId", userId);
        jo.put("studentNumber", (studentNumber == null) ? "" : studentNumber);
        jo.put("userRealName", (realName == null) ? "" : realName);

        fillUserHeaders(param, jo.toString(), "72963");
        return param;
    }

    /**
     * Bare user object, on the signed route with code 72931.
     */
    static HashMap<String, String> buildCartParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();

        signUserHeaders(params, jo.toString(), "72931");
        return params;
    }

    /**
     * Starts from buildBaseObject, so the body has no user fields. signUserHeaders still reads
     * getCurrentUser() for X-UID and X-UT, so that call must return non-null here.
     */
    static HashMap<String, String> buildRegisterParams(String account, String pwd, String confirmPwd, String phonekey, int accountType, String code) throws JSONException, UnsupportedEncodingException {
        // post参数，签名
        JSONObject jo = buildBaseObject();

        jo.put("account", account);
        jo.put("password", pwd);
        // Phone mode adds the confirmation password, the code and phonekey; outside phone mode
        // those three arguments are ignored.
        if (BaseApplication.instance.appInfo.isPhoneMode()) {
            jo.put("ori_password", confirmPwd);
            jo.put("code", code);
            jo.put("phonekey", phonekey);
        }
        jo.put("accpunt_type", accountType);

        HashMap<String, String> params = new HashMap<>();
        // 签名
        signUserHeaders(params, jo.toString(), "72914");
        return params;
    }

    /**
     * Base-object body like buildRegisterParams. account and code are always sent; action and
     * phonekey are sent only in phone mode.
     */
    static HashMap<String, String> buildVerifyParams(String account, String code, String action, String phonekey) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildBaseObject();

        jo.put("account", account);
        jo.put("code", code);
        if (BaseApplication.instance.appInfo.isPhoneMode()) {
            jo.put("action", action);
            jo.put("phonekey", phonekey);
        }

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72913");
        return params;
    }

    /**
     * isSign picks the body base. It is either buildUserObject, with the current user's fields and
     * the old account under old, or buildBaseObject, without either. Both versions sign with the
     * current user in the headers.
     */
    static HashMap<String, String> buildFirstLoginParams(String account, String oldAccount, String pwd, boolean isSign, String confirmPwd, String code, int accountType, int check, String phonekey) throws JSONException, UnsupportedEncodingException {
        // post参数，签名
        JSONObject jo = isSign ? buildUserObject() : buildBaseObject();

        jo.put("account", account);
        jo.put("password", pwd);
        if (isSign) {
            jo.put("old", oldAccount);
        }
        // The phone-mode fields are the same three that buildRegisterParams adds.
        if (BaseApplication.instance.appInfo.isPhoneMode()) {
            jo.put("ori_password", confirmPwd);
            jo.put("code", code);
            jo.put("phonekey", phonekey);
        }
        // account_type and old_check are always sent, whichever base and mode were used.
        jo.put("account_type", accountType);
        jo.put("old_check", check);

        Log.i("首次登录", "param built");

        HashMap<String, String> params = new HashMap<>();
        // 签名
        signUserHeaders(params, jo.toString(), "72917");
        return params;
    }

    /**
     * Base object plus account, password and account_type, with ori_password added only in phone
     * mode. Signed with code 72915.
     */
    static HashMap<String, String> buildLoginParams(String account, String pwd, String oriPassword, int accountType) throws JSONException, UnsupportedEncodingException {
        // post参数，签名
        JSONObject jo = buildBaseObject();

        jo.put("account", account);
        jo.put("password", pwd);
        if (BaseApplication.instance.appInfo.isPhoneMode()) {
            jo.put("ori_password", oriPassword);
        }
        jo.put("account_type", accountType);
        Log.i("登录API", "loginParamKing built");

        HashMap<String, String> params = new HashMap<>();
        // 签名
        signUserHeaders(params, jo.toString(), "72915");
        return params;
    }

    /**
     * bookId and channelId are strings taken as given; sent with plain headers under code 72964.
     */
    public static HashMap<String, String> buildChannelParams(String bookId, String channelId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        HashMap<String, String> map = new HashMap<>();
        jo.put("bookId", bookId);
        jo.put("channelId", channelId);
        fillUserHeaders(map, jo.toString(), "72964");
        return map;

    }

    /**
     * All numeric arguments are sent as strings. onlyNode becomes "1" when true and "2" when
     * false.
     */
    static HashMap<String, String> buildChannelNodeParams(int channelId, int categoryId, int companyId,
                                                          String companyIdentifier, int page, boolean onlyNode) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("categoryId", String.valueOf(categoryId));
        jo.put("channelId", String.valueOf(channelId));
        jo.put("companyId", String.valueOf(companyId));
        jo.put("companyIdentifier", companyIdentifier);
        jo.put("page", String.valueOf(page));
        jo.put("onlyNode", String.valueOf(onlyNode ? 1 : 2));
        HashMap<String, String> map = new HashMap<>();
        fillUserHeaders(map, jo.toString(), "72908");
        return map;
    }

    static HashMap<String, String> buildGroupBookParams(int bookId, int groupId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("bookId", String.valueOf(bookId));
        jo.put("groupId", String.valueOf(groupId));

        HashMap<String, String> map = new HashMap<>();
        fillUserHeaders(map, jo.toString(), "72978");
        return map;
    }

    /**
     * The URL goes into the result unchanged. When buildUserFieldObject returns null, for example
     * for an empty nickname or an unknown type, setParams is skipped and the result holds only the
     * URL.
     */
    public static ApiResult buildUserInfoResult(String url, int type, Object value) throws UnsupportedEncodingException, JSONException {

        JSONObject jo = buildUserFieldObject(type, value);

        ApiResult result = new ApiResult(url, null, null);

        if (jo != null) {
            HashMap<String, String> params = new HashMap<>();
            // 签名
            signUserHeaders(params, jo.toString(), "72918");
            result.setParams(params);

            // type 4 is the avatar field, which also uploads the logo file
            if (type == 4)
                loadLogoFile(result);
        }

        return result;
    }

    /**
     * Reads the cached logo file fully into memory and attaches it under the part name logo.
     * Nothing is attached when the file does not exist.
     */
    private static void loadLogoFile(ApiResult result) {
        File logoFile = CachePathUtil.getLogoFile();

        if (logoFile.exists()) {
            HashMap<String, FilePart> p = new HashMap<>();

            ByteArrayOutputStream outputStream = null;
            BufferedInputStream iis = null;
            try {
                int temp = -1;
                iis = new BufferedInputStream(new FileInputStream(logoFile));

                outputStream = new ByteArrayOutputStream();
                // Copies one byte per read call. BufferedInputStream serves those bytes from its
                // buffer, so the file is not read from disk byte by byte.
                while ((temp = iis.read()) != -1) {
                    outputStream.write(temp);
                }
                byte[] logo = outputStream.toByteArray();
                p.put("logo", new FilePart("logo", logo));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iis != null) {
                        iis.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Reached whether or not the read succeeded, so after an IOException the result
            // carries an empty files map rather than none.
            result.setFiles(p);
        }
    }

    /**
     * Maps a field code to a body holding the user object plus that one field, or returns null
     * when there is nothing to send. value's runtime type must match the field: Date for 0; String
     * for 3, 5 and 6; and any object for 1 and 2, whose String.valueOf is sent.
     */
    private static JSONObject buildUserFieldObject(int field, Object value) throws JSONException {
        if (field == 0) {
            Date date = (Date) value;
            long fieldValue;
            long dateMillis = System.currentTimeMillis();
            if (date != null) {
                dateMillis = date.getTime();
            }
            // Milliseconds become whole seconds by integer division; for example, 90,500 ms gives
            // "90". A null date uses the current time.
            fieldValue = dateMillis / 1000;
            JSONObject jo = buildUserObject();
            jo.put("birthday", String.valueOf(fieldValue));
            return jo;
        } else if (field == 1) {
            JSONObject jo = buildUserObject();
            jo.put("province", String.valueOf(value));
            return jo;
        } else if (field == 2) {
            JSONObject jo = buildUserObject();
            jo.put("sex", String.valueOf(value));
            return jo;
        } else if (field == 3) {
            String name = (String) value;
            // A null or empty nickname yields null, so no nickname update is built.
            if (!TextUtils.isEmpty(name)) {
                JSONObject jo = buildUserObject();
                jo.put("nickname", name);
                return jo;
            }
            return null;
        } else if (field == 4) {
            // The field 4 body is the bare user object; the avatar data travels as a file part,
            // not in the JSON.
            return buildUserObject();
        } else if (field == 5) {
            String studentNumber = (String) value;
            // Only null is rejected here; an empty student number is sent as "".
            if (null != studentNumber) {
                JSONObject jo = buildUserObject();
                jo.put("studentNumber", studentNumber);
                return jo;
            }
            return null;
        } else if (field == 6) {
            String realName = (String) value;
            if (null != realName) {
                JSONObject jo = buildUserObject();
                jo.put("userRealName", realName);
                return jo;
            }
            return null;
        }
        // Unknown field codes yield null, which buildUserInfoResult treats the same as an empty
        // nickname.
        return null;
    }

    /**
     * oldToken replaces the app token that buildBaseObject put under token. The body therefore
     * carries the old token, while X-TK still carries the current one.
     */
    static HashMap<String, String> buildReplaceTokenParams(String oldToken) throws
            JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("token", oldToken);
        // APP_ID also goes into the body as a number under X-APPID, alongside the header of the
        // same name.
        jo.put("X-APPID", APP_ID);
        Log.v("置换Token", "<replaceToken>  Params built");

        HashMap<String, String> params = new HashMap<>();
        // 签名
        signUserHeaders(params, jo.toString(), "1726");
        return params;
    }

    /**
     * The given number replaces the userId string set by buildUserObject, so the value also
     * changes JSON type, from string to number.
     */
    static HashMap<String, String> buildUserTokenParams(int id) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("userId", id);
        jo.put("X-APPID", APP_ID);
        Log.v("获取Token", "<getUserToken>  Params== " + jo.toString());

        HashMap<String, String> params = new HashMap<>();
        // 签名
        signUserHeaders(params, jo.toString(), "1725");
        return params;
    }

    /**
     * Bare user object on the signed route with code 72932. The build is also logged and recorded
     * as an event through Logger.
     */
    static HashMap<String, String> buildAppInfoParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        Log.i("API_POST", "getAppInfoParamKing: " + jo);
        Logger.logEvent("API_POST_getAppInfo");
        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72932");
        return params;
    }

    /**
     * appId replaces the APP_ID string that buildBaseObject put under the same key; sent with
     * plain headers under code 72953.
     */
    static HashMap<String, String> buildAppBookParams(String appId, String bookId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("appId", appId);
        jo.put("bookId", bookId);
        HashMap<String, String> map = new HashMap<>();
        fillUserHeaders(map, jo.toString(), "72953");
        return map;
    }

    /**
     * enterpriseId is added as given; sent with plain headers under code 73001.
     */
    public static HashMap<String, String> buildEnterpriseParams(String enterpriseId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        HashMap<String, String> map = new HashMap<>();
        jo.put("enterpriseId", enterpriseId);
        fillUserHeaders(map, jo.toString(), "73001");
        return map;
    }

    /**
     * companyId and companyIdentifier replace the app's own values from buildBaseObject, and
     * appCompanyId is the caller's number as a string. Signed with code 72977.
     */
    public static HashMap<String, String> buildBookLessonParams(int bookId, String bookIdentifier, int companyId, String companyIdentifier, int appCompanyId, int lessonId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> map = new HashMap<>();
        jo.put("bookId", String.valueOf(bookId));
        jo.put("bookIdentifier", String.valueOf(bookIdentifier));
        jo.put("companyId", String.valueOf(companyId));
        jo.put("companyIdentifier", companyIdentifier);
        jo.put("appCompanyId", String.valueOf(appCompanyId));
        jo.put("lessonId", String.valueOf(lessonId));

        signUserHeaders(map, jo.toString(), "72977");
        return map;
    }

    /**
     * Bare user object on the signed route with code 72919.
     */
    static HashMap<String, String> buildLogoutParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72919");
        return params;
    }

    // 构建request的token参数
    static HashMap<String, String> buildTokenParams(String token, String oldToken) throws
            JSONException, UnsupportedEncodingException {
        // 参数
        JSONObject jo = buildDeviceObject(token, oldToken);

        // 创建参数项，并签名加密
        HashMap<String, String> params = new HashMap<>();
        // uid and ut are "-1" rather than the current user's values, so unlike signUserHeaders
        // this path works with no current user. The body is the device object, not the base
        // object.
        signHeaders(params, "-1", "-1", jo.toString(), "72901");
        return params;
    }

    /**
     * Combines the app token, socialEQuinn(), seq and "2" through socialESona. It reads only
     * app-wide state, never the user.
     */
    public static String signBaseToken(String seq) {
        return DemoTool.socialESona(
                new String[]{BaseApplication.instance.appInfo.token,
                        DemoTool.socialEQuinn(), seq, "2"});
    }

    /**
     * fillHeaders uses this result as the key that turns the body into X-DT. It shares the token,
     * timestamp, appId, uid, socialETeemo(), "2" and the market id with signString. In place of a
     * fresh UUID it takes the caller's nonce and socialEQuinn().
     */
    public static String signRequest(String nonce, String timestamp, String appId, String uid) {
        return DemoTool.socialESona(
                new String[]{BaseApplication.instance.appInfo.token,
                        nonce, DemoTool.socialEQuinn(), timestamp, appId, uid, DemoTool.socialETeemo(), "2",
                        BaseApplication.instance.marketId});
    }

    // 构建基本的request的base_token参数
    static HashMap<String, String> buildBaseSignedParams() throws
            JSONException, UnsupportedEncodingException {

        // Like buildTokenParams, it signs with uid and ut set to "-1" and so needs no current
        // user. The body is buildBaseObject's output alone.
        JSONObject jo = buildBaseObject();

        // 创建参数项，并签名加密
        HashMap<String, String> params = new HashMap<>();
        signHeaders(params, "-1", "-1", jo.toString(), "72902");
        return params;
    }

    /**
     * The four ids go as strings. The body is logged before the plain-header build under code
     * 73005.
     */
    static HashMap<String, String> buildMaterialRecordParams(int recordType, int classId, int trainId, int bookId, int projectId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("bookId", String.valueOf(bookId));
        jo.put("classId", String.valueOf(classId));
        jo.put("trainId", String.valueOf(trainId));
        jo.put("projectId", String.valueOf(projectId));
        Log.i("API_POST", "getMaterialRecord: " + jo);
        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "73005");
        return params;
    }

    /**
     * userId is sent as a string and replaces the current user's id. orgId and trainingId are left
     * out when null or empty.
     */
    public static HashMap<String, String> buildTrainingParams(int userId, String orgId, String trainingId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("userId", userId + "");

        if (null != orgId && orgId.length() > 0)
            jo.put("orgId", orgId);

        if (null != trainingId && trainingId.length() > 0)
            jo.put("trainingId", trainingId);

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "73005");

        return params;
    }

    /**
     * bookId is sent as a string, but cardsId and groupId go as numbers. idArr holds one object
     * with item_id and item_name.
     */
    public static HashMap<String, String> buildCardParams(int bookId, int itemId, int cardsId, int groupId, String itemName) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("bookId", String.valueOf(bookId));
        jo.put("cardsId", cardsId);
        jo.put("groupId", groupId);

        JSONArray arr = new JSONArray();
        JSONObject jo2 = new JSONObject();
        jo2.put("item_id", itemId);
        jo2.put("item_name", itemName);
        arr.put(jo2);

        jo.put("idArr", arr);

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72973");
        return params;
    }

    static HashMap<String, String> buildSettingsParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72925");
        return params;
    }

    /**
     * buildUserObjectWithId puts the given id as userId, while the identifier and type still come
     * from the current user; plain headers, code 72929.
     */
    static HashMap<String, String> buildUserIdParams(int userId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObjectWithId(userId);
        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72929");
        return params;
    }

    static HashMap<String, String> buildCategoryParams(int id) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72909");
        return params;
    }

    /**
     * These four entries go into the header map, not the body, which stays the bare user object.
     * signUserHeaders then adds its X- keys to the same map, and none of them collides with these
     * names.
     */
    public static HashMap<String, String> buildNoteParams(String userId, String bookId, String ranges, String noteTime) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();

        // header注入
        params.put("userId", userId);
        params.put("b_id", bookId);
        params.put("ranges", ranges);
        params.put("notetime", noteTime);

        signUserHeaders(params, jo.toString(), "72957");
        return params;
    }

    /**
     * The three ids go as strings; plain headers, code 72986.
     */
    public static HashMap<String, String> buildTemplateParams(int bookId, int groupId, int templateId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        HashMap<String, String> params = new HashMap<String, String>();
        jo.put("bookId", String.valueOf(bookId));
        jo.put("groupId", String.valueOf(groupId));
        jo.put("templateId", String.valueOf(templateId));
        fillUserHeaders(params, jo.toString(), "72986");
        return params;
    }

    /**
     * The book entry is wrapped in a one-element array, and the array is stored as its JSON text.
     * list is therefore a string field holding something like [{"bookId":5,...}] rather than a
     * nested array. Inside the element, values keep their types, so bookId, companyId and time are
     * numbers.
     */
    static HashMap<String, String> buildBookTimeParams(int bookId, String bookIdentifier, int companyId, String companyIdentifier, long time) throws JSONException, UnsupportedEncodingException {
        JSONArray ja = new JSONArray();
        JSONObject temp = new JSONObject();

        temp.put("bookId", bookId);
        temp.put("bookIdentifier", bookIdentifier);
        temp.put("companyId", companyId);
        temp.put("companyIdentifier", companyIdentifier);
        temp.put("time", time);
        ja.put(temp);

        JSONObject jo = buildUserObject();

        jo.put("list", ja.toString());

        HashMap<String, String> params = new HashMap<String, String>();
        signUserHeaders(params, jo.toString(), "72934");
        return params;
    }

    /**
     * u_idf is read from getCurrentUser() directly, so a missing user fails here before signing.
     * The short keys b_id, b_idf and c_idf match the items that buildBookKeyParams builds.
     */
    public static HashMap<String, String> buildBookUserParams(int bookId, String bookIdentifier, String companyIdentifier) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("b_id", String.valueOf(bookId));
        jo.put("b_idf", bookIdentifier);
        jo.put("c_idf", companyIdentifier);
        jo.put("u_idf", BaseApplication.instance.getCurrentUser().identifier);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72936");
        return params;
    }

    /**
     * dueDate and babyBirthday are divided by 1000, so values held in milliseconds go out as
     * seconds; for example, 86,400,000 gives 86400. The other values keep their own types.
     */
    public static HashMap<String, String> buildPregnancyParams(BabyInfo suit) throws
            JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("userId", suit.userId);
        jo.put("userStage", suit.userStage);

        jo.put("userDueDate", suit.dueDate / 1000L);

        jo.put("userGestationalWeeks", suit.gestationalWeeks);

        jo.put("babySex", suit.babySex);

        jo.put("babyBirthday", suit.babyBirthday / 1000L);

        jo.put("babyName", suit.babyName);

        jo.put("babyBloodType", suit.babyBloodType);

        jo.put("babyRareDisease", suit.getRareDisease());

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(),
                "72968");
        return params;
    }

    /**
     * recordId and userId are taken from record; signed, code 72970.
     */
    public static HashMap<String, String> buildBabyRecordDeleteParams(BabyRecord record) throws
            JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("recordId", record.recordId);
        jo.put("userId", record.userId);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(),
                "72970");
        return params;
    }

    /**
     * recordId is sent only when editing, so a new record goes without one. updateTime is
     * converted from milliseconds to seconds, like the pregnancy dates.
     */
    public static HashMap<String, String> buildBabyRecordParams(BabyRecord record, boolean isEdit) throws
            JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        if (isEdit)
            jo.put("recordId", record.recordId);
        jo.put("userId", record.userId);
        jo.put("babyWeight", record.weight);
        jo.put("babyHeight", record.height);
        jo.put("babyHeadCircumference", record.headCircumference);
        jo.put("updateTime", record.updateTime / 1000L);


        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(),
                "72969");
        return params;
    }

    /**
     * The keys ItemIdentifier and ItemId start with capitals, unlike itemId elsewhere, and ItemId
     * goes as a number.
     */
    static HashMap<String, String> buildItemIdParams(String bookId, String itemIdentifier, int itemId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("bookId", bookId);
        jo.put("ItemIdentifier", itemIdentifier);
        jo.put("ItemId", itemId);

        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "72950");
        return params;
    }

    /**
     * companyId is already a String, so String.valueOf only turns null into the text "null".
     * appCompanyId comes from appInfo, while companyId and companyIdentifier replace the app
     * values from buildBaseObject.
     */
    public static HashMap<String, String> buildSubBookParams(String bookId, String subBookId,
                                                             String subBookIdentifier, String groupId, String companyId, String companyIdentifier) throws JSONException, UnsupportedEncodingException {

        JSONObject jo = buildUserObject();

        jo.put("sBookId", subBookId);
        jo.put("sBookIdentifier", subBookIdentifier);
        jo.put("companyId", String.valueOf(companyId));
        jo.put("companyIdentifier", companyIdentifier);
        jo.put("appCompanyId", String.valueOf(BaseApplication.instance.appInfo.companyId));
        jo.put("bookId", bookId);
        jo.put("groupId", groupId);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72972");
        return params;
    }

    /**
     * Bare user object plus code; signed, request code 72928.
     */
    static HashMap<String, String> buildCodeParams(String code) throws JSONException,
            UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("code", code);

        // 设置http自定义参数，签名
        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(),
                "72928");
        return params;
    }

    /**
     * hasSession chooses between the signed and the plain route; the body and code 75005 stay the
     * same either way.
     */
    static HashMap<String, String> buildSessionParams(String sessionId,
                                                      boolean hasSession) throws JSONException, UnsupportedEncodingException {

        JSONObject jo = buildSessionObject(sessionId);

        HashMap<String, String> params = new HashMap<>();
        String body = jo.toString();

        if (hasSession)
            signUserHeaders(params, body, "75005");
        else
            fillUserHeaders(params, body, "75005");

        return params;
    }

    /**
     * buildSessionQueryObject builds the same fields as buildSessionObject, so only the code,
     * 75004, sets this apart from buildSessionParams.
     */
    static HashMap<String, String> buildSessionQueryParams(String sessionId,
                                                           boolean hasSession) throws JSONException, UnsupportedEncodingException {

        JSONObject jo = buildSessionQueryObject(sessionId);

        HashMap<String, String> params = new HashMap<>();
        String body = jo.toString();

        if (hasSession)
            signUserHeaders(params, body, "75004");
        else
            fillUserHeaders(params, body, "75004");

        return params;
    }

    /**
     * sessionId is added only when non-null and non-empty. hasSession picks signed or plain
     * headers for code 75001.
     */
    static HashMap<String, String> buildSubParams(String subId, String sessionId,
                                                  boolean hasSession) throws JSONException, UnsupportedEncodingException {

        JSONObject jo = buildSubObject(subId, sessionId);

        HashMap<String, String> params = new HashMap<>();
        String body = jo.toString();

        if (hasSession) {
            signUserHeaders(params, body, "75001");
        } else {
            fillUserHeaders(params, body, "75001");
        }

        return params;
    }

    /**
     * Bare user object; hasSession picks signed or plain headers for code 75002.
     */
    static HashMap<String, String> buildPhoneParams(boolean hasSession) throws JSONException, UnsupportedEncodingException {

        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();

        if (hasSession)
            signUserHeaders(params, jo.toString(), "75002");
        else
            fillUserHeaders(params, jo.toString(), "75002");

        return params;
    }

    /**
     * Same body and code 72930 as buildServiceSignedParams, sent on the plain route.
     */
    static HashMap<String, String> buildServiceParams(int userId,
                                                      int serviceId, int serviceType) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObjectWithId(userId);

        jo.put("serviceId", String.valueOf(serviceId));
        jo.put("serviceType", String.valueOf(serviceType));

        HashMap<String, String> params = new HashMap<>();
        // 无签名
        fillUserHeaders(params, jo.toString(), "72930");
        return params;
    }

    /**
     * bookId goes as a number. The body is logged, then signed under code 1723.
     */
    static HashMap<String, String> buildScoreGetParams(int bookId) throws JSONException, UnsupportedEncodingException {

        JSONObject jo = buildUserObject();

        jo.put("bookId", bookId);

        Log.i("评分Dialog", "getCommentParamKing:（获取评分及评论信息） " + jo.toString());

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "1723");
        return params;
    }

    /**
     * bookId and evaluationScore go as numbers; signed, code 1724.
     */
    static HashMap<String, String> buildScoreSaveParams(int bookId, int score) throws JSONException, UnsupportedEncodingException {

        JSONObject jo = buildUserObject();

        jo.put("bookId", bookId);
        jo.put("evaluationScore", score);

        Log.i("评分Dialog", "getCommentParamKing:(保存评分等级) " + jo.toString());

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "1724");
        return params;
    }


    /**
     * Signed counterpart of buildServiceParams, with an identical body and code.
     */
    static HashMap<String, String> buildServiceSignedParams(int userId, int serviceId,
                                                            int serviceType) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObjectWithId(userId);

        jo.put("serviceId", String.valueOf(serviceId));
        jo.put("serviceType", String.valueOf(serviceType));

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72930");
        return params;
    }

    /**
     * pageId and bookId are added as given; plain headers, code 72947.
     */
    static HashMap<String, String> buildPageParams(String pageId, String bookId) throws JSONException, UnsupportedEncodingException {

        JSONObject jo = buildUserObject();
        jo.put("pageId", pageId);
        jo.put("bookId", bookId);

        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "72947");
        return params;
    }

    /**
     * Bare user object on the signed route with code 72946.
     */
    static HashMap<String, String> buildUserSimpleParams() throws UnsupportedEncodingException, JSONException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> map = new HashMap<>();

        signUserHeaders(map, jo.toString(), "72946");
        return map;
    }

    /**
     * Numbers go as strings, and page is the caller's page number; plain headers, code 72906.
     */
    static HashMap<String, String> buildSeriesPageParams(int seriesId, String seriesIdentifier,
                                                         int companyId, String companyIdentifier, int page) throws
            JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("seriesId", String.valueOf(seriesId));
        jo.put("seriesIdentifier", seriesIdentifier);
        jo.put("companyId", String.valueOf(companyId));
        jo.put("companyIdentifier", companyIdentifier);
        jo.put("page", String.valueOf(page));

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72906");

        return params;
    }

    /**
     * page, length and real_time_search are fixed at "1", "2" and "1", and seriesId stays as the
     * caller's string. Signed with code 72905, the same code buildSeriesNerfParams uses on its
     * signed branch.
     */
    static HashMap<String, String> buildSeriesSearchParams(String seriesId, String seriesIdentifier,
                                                           int companyId,
                                                           String companyIdentifier) throws
            JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("seriesId", seriesId);
        jo.put("seriesIdentifier", seriesIdentifier);
        jo.put("companyId", String.valueOf(companyId));
        jo.put("appCompanyId", String.valueOf(BaseApplication.instance.appInfo.companyId));
        jo.put("companyIdentifier", companyIdentifier);
        jo.put("page", "1");
        jo.put("length", "2");
        jo.put("real_time_search", "1");

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72905");

        return params;
    }

    /**
     * album goes under the key series; plain headers, code 72911.
     */
    static HashMap<String, String> buildSeriesParams(String album) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("series", album);


        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72911");

        return params;
    }

    /**
     * Adds one item per key of bookIdentifiers, in HashMap iteration order, which need not match
     * insertion order. The company identifier is looked up with the same book id.
     */
    static HashMap<String, String> buildBookKeyParams(HashMap<String, String> bookIdentifiers,
                                                      HashMap<String, String> companyIdentifiers) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        JSONArray arr = new JSONArray();
        for (String bookId : bookIdentifiers.keySet()) {
            String bookIdentifier = bookIdentifiers.get(bookId);
            // A book id missing from companyIdentifiers gives null here, and put with null drops
            // c_idf from that item rather than failing.
            String companyIdentifier = companyIdentifiers.get(bookId);
            JSONObject item = new JSONObject();
            item.put("b_id", bookId);
            item.put("b_idf", bookIdentifier);
            item.put("c_idf", companyIdentifier);
            arr.put(item);
        }
        // The array is stored as its JSON text, so book_key_str is a string field. For example,
        // {"7":"b7"} with {"7":"c7"} gives one item holding b_id "7", b_idf "b7" and c_idf "c7"
        // inside that string.
        jo.put("book_key_str", arr.toString());

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72940");
        return params;
    }

    /**
     * Built the same way as buildBookKeyParams, but with series keys s_id and s_idf, stored as
     * text under series_key_str and sent under code 72941.
     */
    static HashMap<String, String> buildSeriesKeyParams(HashMap<String, String> seriesIdentifiers,
                                                        HashMap<String, String> companyIdentifiers) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        JSONArray arr = new JSONArray();
        for (String seriesId : seriesIdentifiers.keySet()) {
            String seriesIdentifier = seriesIdentifiers.get(seriesId);
            String companyIdentifier = companyIdentifiers.get(seriesId);
            JSONObject item = new JSONObject();
            item.put("s_id", seriesId);
            item.put("s_idf", seriesIdentifier);
            item.put("c_idf", companyIdentifier);
            arr.put(item);
        }
        jo.put("series_key_str", arr.toString());

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72941");
        return params;
    }

    /**
     * All six values go as given; plain headers, code 72949.
     */
    static HashMap<String, String> buildBookSearchParams(String bookId,
                                                         String subId, String searchText, String pageNum, String pageRecord,
                                                         String compId) throws
            JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("subId", subId);
        jo.put("bookId", bookId);
        jo.put("searchText", searchText);
        jo.put("pageNum", pageNum);
        jo.put("pageRecord", pageRecord);
        jo.put("compId", compId);

        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "72949");
        return params;
    }

    /**
     * Same fields as buildBookSearchParams plus searchType, under code 72962.
     */
    static HashMap<String, String> buildSearchBookParams(String bookId, String
            subId, String searchText, String pageNum, String pageRecord, String compId, String searchType) throws
            JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("subId", subId);
        jo.put("bookId", bookId);
        jo.put("searchText", searchText);
        jo.put("searchType", searchType);
        jo.put("pageNum", pageNum);
        jo.put("pageRecord", pageRecord);
        jo.put("compId", compId);

        HashMap<String, String> params = new HashMap<>();
        // 无签名
        fillUserHeaders(params, jo.toString(), "72962");
        return params;
    }

    /**
     * time is fixed at "0". orgId is left out when it is -1, and orgIdentifier when it is null or
     * empty; otherwise orgId goes as a number, not a string.
     */
    static HashMap<String, String> buildPageDataParams(String pageId, int relOtherAppId, int orgId,
                                                       String orgIdentifier) throws JSONException,
            UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("time", "0");
        jo.put("pageId", pageId);
        jo.put("relOtherAppId", String.valueOf(relOtherAppId));
        if (orgId != -1)
            jo.put("orgId", orgId);
        if (!TextUtils.isEmpty(orgIdentifier))
            jo.put("orgIdentifier", orgIdentifier);

        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "72903");
        return params;
    }

    /**
     * appId replaces the APP_ID string from buildBaseObject; plain headers, code 72965.
     */
    public static HashMap<String, String> buildHomePageParams(String bookId, String appId, String categoryId, String pageNum, String pageRecord) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        HashMap<String, String> params = new HashMap<>();

        jo.put("bookId", bookId);
        jo.put("appId", appId);
        jo.put("categoryId", categoryId);
        jo.put("pageNum", pageNum);
        jo.put("pageRecord", pageRecord);

        fillUserHeaders(params, jo.toString(), "72965");
        return params;
    }

    /**
     * Two plain entries holding the arrays' JSON text, with no X- headers and no user body. A null
     * array throws NullPointerException.
     */
    public static HashMap<String, String> buildMaterialParams(JSONArray materialRecords, JSONArray previousMaterials) {
        HashMap<String, String> param = new HashMap<>();
        param.put("previousMaterialList", previousMaterials.toString());
        param.put("materialRecordList", materialRecords.toString());
        return param;
    }

    /**
     * Base object without user fields, plus account, action as a string and account_type as a
     * number. Signing still reads the current user.
     */
    static HashMap<String, String> buildAccountActionParams(String account, int accountType, int action) throws JSONException, UnsupportedEncodingException {

        JSONObject jo = buildBaseObject();

        jo.put("account", account);
        jo.put("action", String.valueOf(action));

        jo.put("account_type", accountType);

        HashMap<String, String> params = new HashMap<>();

        signUserHeaders(params, jo.toString(), "72912");
        return params;
    }

    /**
     * account and code are added to the user object; signed, code 72952.
     */
    static HashMap<String, String> buildAccountCodeParams(String account, String code) throws JSONException, UnsupportedEncodingException {

        JSONObject jo = buildUserObject();

        jo.put("account", account);
        jo.put("code", code);

        HashMap<String, String> params = new HashMap<>();

        signUserHeaders(params, jo.toString(), "72952");
        return params;
    }

    /**
     * mail and code are added to the user object and sent on the signed route with code 77002.
     */
    static HashMap<String, String> buildMailCodeParams(String mail, String key) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("mail", mail);
        jo.put("code", key);
        HashMap<String, String> param = new HashMap<>();
        signUserHeaders(param, jo.toString(), "77002");
        return param;
    }

    /**
     * The phone number goes under pn together with the code; signed, code 77001.
     */
    static HashMap<String, String> buildPnCodeParams(String phone, String key) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("pn", phone);
        jo.put("code", key);
        HashMap<String, String> param = new HashMap<>();
        signUserHeaders(param, jo.toString(), "77001");
        return param;
    }

    /**
     * message_id is sent as a string; plain headers, code 72927.
     */
    static HashMap<String, String> buildMessageParams(int id) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("message_id", String.valueOf(id));

        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "72927");
        return params;
    }

    /**
     * The three ids go as strings, two of them under snake_case keys; plain headers, code 72933.
     */
    static HashMap<String, String> buildNewsActionParams(int newsId, int serviceType, int actionType) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("newsId", String.valueOf(newsId));
        jo.put("service_type", String.valueOf(serviceType));
        jo.put("action_type", String.valueOf(actionType));

        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "72933");
        return params;
    }

    /**
     * The body uses the given userId in place of the current user's id, plus time as a string;
     * plain headers, code 72926.
     */
    static HashMap<String, String> buildTimeParams(long time, int userId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObjectWithId(userId);

        jo.put("time", String.valueOf(time));

        HashMap<String, String> params = new HashMap<>();
        // 无签名
        fillUserHeaders(params, jo.toString(), "72926");
        return params;
    }

    /**
     * thirdUserToken is added to the user object; signed, code 77002.
     */
    static HashMap<String, String> buildThirdUserParams(String thirdUserToken) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("thirdUserToken", thirdUserToken);
        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "77002");

        return params;
    }


    /**
     * keyword goes as given and companyId as a string; plain headers, code 76001 is not used here
     * but 72910 is.
     */
    static HashMap<String, String> buildKeywordParams(String value, int companyId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("keyword", value);
        jo.put("companyId", String.valueOf(companyId));

        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "72910");
        return params;
    }

    /**
     * type goes as a number and the other numbers as strings; plain headers, code 76001.
     */
    static HashMap<String, String> buildSearchParams(int type, String keyword, int companyId, int page, int length) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("type", type);
        jo.put("keyword", keyword);
        jo.put("companyId", String.valueOf(companyId));
        jo.put("page", String.valueOf(page));
        jo.put("length", String.valueOf(length));

        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "76001");

        return params;
    }

    /**
     * The position argument is sent under course_id.
     */
    static HashMap<String, String> buildCourseParams(int position) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("course_id", String.valueOf(position));
        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72958");
        return params;
    }

    /**
     * companyIdentifier replaces the app's value from buildBaseObject, and bookId goes as a
     * string; signed, code 72935.
     */
    static HashMap<String, String> buildBookDetailParams(int bookId, String bookIdentifier, String companyIdentifier) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("companyIdentifier", companyIdentifier);
        jo.put("bookIdentifier", bookIdentifier);
        jo.put("bookId", String.valueOf(bookId));
        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72935");
        return params;
    }

    /**
     * lth is fixed at "-1"; plain headers, code 72974.
     */
    public static HashMap<String, String> buildCatalogueParams(int bookId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("bookId", String.valueOf(bookId));
        jo.put("lth", "-1");
        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "72974");
        return params;
    }

    /**
     * Passes -1 as trainingId, which buildCompanyObject treats as absent, so no trainingId key is
     * sent.
     */
    static HashMap<String, String> buildCompanyParams(boolean isNerf, String companyIdentifier, String bookIdentifier, int bookId, int companyId,
                                                      boolean isUser) throws JSONException, UnsupportedEncodingException {
        return buildCompanyPageParams(isNerf, companyIdentifier, bookIdentifier, bookId, companyId, isUser, -1);
    }

    /**
     * Copies the order's fields with their own types. activeCode is skipped when null, and other
     * null fields drop their keys through put. token and appId replace the app values that
     * buildBaseObject put. team_buying_status goes as the number 1 or 0, whereas buildOrderParams
     * sends the strings "1" or "0".
     */
    public static HashMap<String, String> buildOrderSubmitParams(OrderInfo orderInfo) throws JSONException, UnsupportedEncodingException {

        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();

        String activeCode = orderInfo.activeCode;
        if (activeCode != null)
            jo.put("activeCode", activeCode);
        jo.put("userId", orderInfo.userId);
        jo.put("companyId", orderInfo.companyId);
        jo.put("itemType", orderInfo.itemType);
        jo.put("itemId", orderInfo.itemId);
        jo.put("itemPeriodId", orderInfo.itemPeriodId);
        jo.put("token", orderInfo.token);
        jo.put("appId", orderInfo.appId);
        jo.put("c_id", orderInfo.companyBuyId);
        jo.put("d_id", orderInfo.companyDetailId);
        jo.put("start_time", orderInfo.startTime);
        jo.put("end_time", orderInfo.endTime);
        jo.put("distributor_id", orderInfo.distributorId);
        jo.put("promotion_id", orderInfo.promotionId);
        jo.put("lesson_id", orderInfo.lessonId);
        // As in buildOrderParams, team buying forces part_whole_status to 1.
        jo.put("part_whole_status", orderInfo.teamBuying ? 1 : orderInfo.partWholeStatus);
        jo.put("team_buying_status", orderInfo.teamBuying ? 1 : 0);


        signUserHeaders(params, jo.toString(), "72960");

        return params;
    }

    /**
     * isUser chooses signed or plain headers; the body and code 72904 stay the same either way.
     */
    static HashMap<String, String> buildCompanyPageParams(boolean isNerf, String companyIdentifier, String bookIdentifier, int bookId, int companyId,
                                                          boolean isUser, int trainingId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildCompanyObject(isNerf, companyIdentifier, bookIdentifier, bookId, companyId, trainingId);

        HashMap<String, String> params = new HashMap<>();
        String body = jo.toString();

        if (isUser)
            signUserHeaders(params, body, "72904");
        else
            fillUserHeaders(params, body, "72904");

        return params;
    }

    /**
     * companyId and companyIdentifier replace the app's values that buildBaseObject put, while
     * appCompanyId keeps the app's own company id. Both the requested company and the app's
     * company are therefore sent.
     */
    private static JSONObject buildCompanyObject(boolean isNerf, String companyIdentifier, String bookIdentifier, int
            bookId, int companyId, int trainingId) throws JSONException {

        JSONObject jo = buildUserObject();
        jo.put("companyId", String.valueOf(companyId));
        jo.put("companyIdentifier", companyIdentifier);
        jo.put("appCompanyId", String.valueOf(BaseApplication.instance.appInfo.companyId));
        jo.put("bookId", String.valueOf(bookId));
        jo.put("bookIdentifier", bookIdentifier);
        // -1 stands for no training, so trainingId is written only for other values.
        if (trainingId != -1)
            jo.put("trainingId", String.valueOf(trainingId));
        // nerf is "2" when isNerf is true and "1" otherwise.
        jo.put("nerf", String.valueOf(isNerf ? 2 : 1));
        return jo;
    }

    /**
     * Same company and series fields as buildSeriesSearchParams, without the fixed paging. nerf is
     * "2" for isReverse and "1" otherwise, and isUser picks signed or plain headers under code
     * 72905.
     */
    static HashMap<String, String> buildSeriesNerfParams(boolean isReverse, int seriesId,
                                                         String seriesIdentifier, int companyId, String companyIdentifier,
                                                         boolean isUser) throws
            JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("seriesId", String.valueOf(seriesId));
        jo.put("seriesIdentifier", seriesIdentifier);
        jo.put("companyId", String.valueOf(companyId));
        jo.put("appCompanyId", String.valueOf(BaseApplication.instance.appInfo.companyId));
        jo.put("companyIdentifier", companyIdentifier);
        jo.put("nerf", String.valueOf(isReverse ? 2 : 1));

        HashMap<String, String> params = new HashMap<>();
        String body = jo.toString();
        if (isUser)
            signUserHeaders(params, body, "72905");
        else
            fillUserHeaders(params, body, "72905");
        return params;
    }

    /**
     * All values go as given, with keyword under resultSearchKw; plain headers, code 72951.
     */
    static HashMap<String, String> buildBookPageParams(String bookId, String page,
                                                       String length, String groupId, String groupIdentifier, String keyword) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        jo.put("bookId", bookId);
        jo.put("page", page);
        jo.put("length", length);
        jo.put("groupId", groupId);
        jo.put("groupIdentifier", groupIdentifier);
        jo.put("resultSearchKw", keyword);

        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "72951");
        return params;
    }

    /**
     * Signed route: passes socialEMissFortune() and socialEAshe() as at and ct, and fillHeaders
     * decides the nonce, X-AS and the X-DT encoding by comparing them with socialESivir() and
     * socialELux(). uid and ut are whatever the caller gives, which is "-1" for the builders that
     * run without a user.
     */
    private static void signHeaders(Map<String, String> params, String uid, String ut,
                                    String body, String requestCode) throws UnsupportedEncodingException {
        fillHeaders(params, uid, ut, DemoTool.socialEMissFortune(), DemoTool.socialEAshe(), body, requestCode);
    }

    // 构件http自定义参数
    private static void signUserHeaders(Map<String, String> params, String body, String requestCode) throws
            UnsupportedEncodingException {
        // Takes X-UID and X-UT from getCurrentUser(). A null user throws NullPointerException
        // here, before any header is written.
        signHeaders(params, String.valueOf(BaseApplication.instance.getCurrentUser().id),
                String.valueOf(BaseApplication.instance.getCurrentUser().userType), body, requestCode);
    }

    /**
     * This has the same precondition as signUserHeaders: getCurrentUser() must be non-null. Otherwise a
     * NullPointerException occurs even on the plain path.
     */
    private static void fillUserHeaders(Map<String, String> params, String body, String requestCode)
            throws UnsupportedEncodingException {
        fillSignedHeaders(params, String.valueOf(BaseApplication.instance.getCurrentUser().id),
                String.valueOf(BaseApplication.instance.getCurrentUser().userType), body, requestCode);
    }

    /**
     * Passes socialESivir() and socialELux(), the exact values fillHeaders compares against.
     * Requests on this route therefore carry nonce "-1", an empty X-AS and the raw body.
     */
    private static void fillSignedHeaders(Map<String, String> params, String uid, String ut,
                                          String body, String requestCode) throws UnsupportedEncodingException {
        fillHeaders(params, uid, ut, DemoTool.socialESivir(), DemoTool.socialELux(), body, requestCode);
    }

    // at equal to socialESivir() means no secondary signature; ct equal to socialELux() sends the body unencrypted
    private static void fillHeaders(Map<String, String> params, String uid, String ut, String at, String ct, String body, String requestCode) throws UnsupportedEncodingException {
        // A single reading of the clock feeds both X-TS and X-TZ, so the two describe the same
        // instant.
        long currentMillis = System.currentTimeMillis();
        String timestamp = formatTimestamp(currentMillis);
        String appId = String.valueOf(APP_ID);

        // putHeader overwrites, so any key already in params with one of these names is replaced.
        // Other entries the caller added, such as the pay or note fields, are kept.
        putHeader(params, "X-APPID", appId);
        putHeader(params, "X-UID", uid);
        putHeader(params, "X-UT", ut);
        putHeader(params, "X-VER", DemoTool.socialETeemo());
        putHeader(params, "X-OS", "2");
        // marketId and the token come from the application object, and the same two values are
        // also inputs to the nonce and the body key.
        putHeader(params, "X-MK", BaseApplication.instance.marketId);
        putHeader(params, "X-TS", timestamp);
        putHeader(params, "X-TZ", sdf.format(new Date(currentMillis)));
        putHeader(params, "X-TK", BaseApplication.instance.appInfo.token);
        putHeader(params, "X-AT", at);
        putHeader(params, "X-CT", ct);
        // Post-increment: X-SEQ carries the counter's old value, and the incremented value is
        // persisted. For example, requestSeq 41 sends "41" and stores 42.
        putHeader(params, "X-SEQ", String.valueOf(BaseApplication.instance.requestSeq++));
        AppPreferences.setSeq(BaseApplication.instance.requestSeq);
        putHeader(params, "X-F", requestCode);

        String nonce;
        // nonce is "-1" only when both at and ct match the plain values. A mismatch in either one
        // makes signString produce a nonce, and because it mixes in a random UUID, that nonce
        // changes from call to call.
        if (at.equals(DemoTool.socialESivir()) && ct.equals(DemoTool.socialELux())) {
            nonce = "-1";
        } else {
            nonce = signString(timestamp, appId, uid);
        }
        putHeader(params, "X-NO", nonce);
        // The secondary signature depends on the nonce just chosen, so it must be computed after
        // it. When at equals socialESivir(), X-AS is an empty string rather than absent.
        putHeader(params, "X-AS", !at.equals(DemoTool.socialESivir()) ? buildSecondarySign(nonce, timestamp, appId, uid) : "");
        if (!ct.equals(DemoTool.socialELux())) {
            // The encryption key is derived from the same nonce and timestamp sent in X-NO and
            // X-TS; socialECaitlyn then applies it to the body.
            String key = signRequest(nonce, timestamp, appId, uid);
            String encrypted = DemoTool.socialECaitlyn(key, body);
            // 编码一下
            String verifyData = URLEncoder.encode(encrypted, "UTF-8");
            putHeader(params, "X-DT", verifyData);
        } else {
            // Plain path: X-DT is the JSON text itself, without URL-encoding.
            putHeader(params, "X-DT", body);
        }
    }

    /**
     * Sends the millisecond count as decimal text, so 1500 becomes "1500"; no date formatting is
     * applied.
     */
    private static String formatTimestamp(long time) {
        return String.valueOf(time);
    }

    /**
     * Thin wrapper over Map.put, so a later put for the same key replaces the earlier one.
     */
    private static void putHeader(Map<String, String> params, String key, String value) {
        params.put(key, value);
    }

    /**
     * The random UUID among the inputs means two calls with equal timestamps still feed different
     * inputs to socialESona.
     */
    private static String signString(String timestamp, String appId, String uid) {
        return DemoTool.socialESona(
                new String[]{BaseApplication.instance.appInfo.token,
                        UUID.randomUUID().toString(), timestamp, appId, uid, DemoTool.socialETeemo(), "2",
                        BaseApplication.instance.marketId});
    }

    /**
     * Its input list mirrors signRequest, but it starts with
     * socialECassiopeia(BaseApplication.instance) in place of the token and uses socialEVayne()
     * where signRequest uses socialEQuinn().
     */
    private static String buildSecondarySign(String nonce, String timestamp, String appId, String uid) {
        return DemoTool.socialESona(
                new String[]{DemoTool.socialECassiopeia(BaseApplication.instance),
                        nonce, DemoTool.socialEVayne(), timestamp, appId, uid, DemoTool.socialETeemo(), "2",
                        BaseApplication.instance.marketId});
    }

    /**
     * Base object without user fields, on the plain route with code 72959. getCurrentUser() is
     * still read for X-UID.
     */
    public static HashMap<String, String> buildBaseParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildBaseObject();

        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "72959");
        return params;
    }

    /**
     * sessionId is left out when null or empty. subId is always passed to put, so a null subId
     * drops its key.
     */
    private static JSONObject buildSubObject(String subId, String sessionId) throws JSONException {
        JSONObject jo = buildUserObject();

        jo.put("subId", subId);

        if (sessionId != null && sessionId.length() > 0)
            jo.put("sessionId", sessionId);

        return jo;
    }

    private static JSONObject buildSessionObject(String sessionId) throws JSONException {
        JSONObject jo = buildUserObject();

        jo.put("sessionId", sessionId);

        return jo;
    }

    /**
     * Builds exactly the same object as buildSessionObject; a null sessionId drops the key.
     */
    private static JSONObject buildSessionQueryObject(String sessionId) throws JSONException {
        JSONObject jo = buildUserObject();

        jo.put("sessionId", sessionId);

        return jo;
    }

    /**
     * Fields shared by most JSON bodies here: the app token, company, app id and identifier,
     * market id, and socialETeemo() under v. The distributor and promotion ids are added when the
     * loaded distribution info is valid. Builders that put one of these key names again replace
     * its value.
     */
    private static JSONObject buildBaseObject() throws JSONException {
        JSONObject j = new JSONObject();

        j.put("token", BaseApplication.instance.appInfo.token);

        j.put("companyId", String.valueOf(BaseApplication.instance.appInfo.companyId));
        j.put("companyIdentifier", BaseApplication.instance.appInfo.companyIdentifier);
        j.put("appId", String.valueOf(APP_ID));
        j.put("appIdentifier", BaseApplication.instance.appInfo.appIdentifier);
        j.put("marketId",
                BaseApplication.instance.marketId);
        j.put("v", DemoTool.socialETeemo());

        // loadPromotionInfo runs before distributionInfo.isValid(), so the check sees freshly
        // loaded data; the call happens on every base-object build.
        BaseApplication.instance.loadPromotionInfo();
        if (BaseApplication.instance.distributionInfo.isValid()) {
            j.put("distributor_id", BaseApplication.instance.distributionInfo.distributorId);
            j.put("promotion_id", BaseApplication.instance.distributionInfo.promotionId);
        }

        return j;
    }

    /**
     * Device description body for buildTokenParams. It is built without buildBaseObject, so it
     * carries no company, promotion or user fields.
     */
    private static JSONObject buildDeviceObject(String token, String oldToken) throws JSONException {
        JSONObject j = new JSONObject();

        j.put("token", token);
        j.put("os", "2");
        j.put("osEdition", BaseApplication.instance.appInfo.deviceModel);

        // Tablets report deviceType "2" and other devices "1".
        String deviceType = AppContextHolder.isTablet() ? "2" : "1";
        j.put("deviceType",
                deviceType);
        j.put("deviceModel", BaseApplication.instance.appInfo.deviceModel);
        j.put("screenSize", String.valueOf(AppContextHolder.getScreenSize()));
        j.put("market",
                BaseApplication.instance.marketId);

        j.put("appId", String.valueOf(APP_ID));
        // oldToken is sent as "" when AppPreferences.isNotVersion22() returns true, and as given
        // otherwise.
        j.put("oldToken", AppPreferences.isNotVersion22() ? "" : oldToken);
        j.put("v", DemoTool.socialETeemo());

        return j;
    }

    /**
     * Without a current user this returns the base object unchanged. Headers built afterwards
     * through signUserHeaders or fillUserHeaders still need a user.
     */
    private static JSONObject buildUserObject() throws JSONException {
        JSONObject j = buildBaseObject();

        if (BaseApplication.instance.getCurrentUser() != null) {
            // login type 2 reports the tourist user's id
            BaseApplication application = BaseApplication.instance;
            // With loginType 2, userId comes from tempUser, while userIdentifier and userType
            // below still come from getCurrentUser(). The two can therefore describe different users.
            j.put("userId", String.valueOf((application.loginType == 2 ? application.tempUser : application.getCurrentUser()).id));
            j.put("userIdentifier", BaseApplication.instance.getCurrentUser().identifier);
            j.put("userType", String.valueOf(BaseApplication.instance.getCurrentUser().userType));
        }

        return j;
    }

    /**
     * The given id is written only when a current user exists; with none, the id is dropped and
     * the result is the base object.
     */
    private static JSONObject buildUserObjectWithId(int id) throws JSONException {
        JSONObject j = buildBaseObject();

        if (BaseApplication.instance.getCurrentUser() != null) {
            j.put("userId", String.valueOf(id));
            j.put("userIdentifier", BaseApplication.instance.getCurrentUser().identifier);
            j.put("userType", String.valueOf(BaseApplication.instance.getCurrentUser().userType));
        }

        return j;
    }


    /**
     * Bare user object on the signed route with code 72916.
     */
    static HashMap<String, String> buildSignedPlainParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();

        signUserHeaders(params, jo.toString(), "72916");
        return params;
    }

    public static HashMap<String, String> buildSignedGetParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();

        signUserHeaders(params, jo.toString(), "72984");
        return params;
    }

    public static HashMap<String, String> buildSignedSimpleParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();


        signUserHeaders(params, jo.toString(), "72955");

        return params;
    }

    /**
     * Bare user object on the plain route with code 73002.
     */
    public static HashMap<String, String> buildPlainUserParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();

        fillUserHeaders(params, jo.toString(), "73002");
        return params;
    }

    public static HashMap<String, String> buildSignedUserInfoParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();

        signUserHeaders(params, jo.toString(), "73004");
        return params;
    }

    public static HashMap<String, String> buildSignedAccountParams() throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();

        signUserHeaders(params, jo.toString(), "72967");
        return params;
    }

    /**
     * Base object plus login credentials. The user type goes as a string under user_type and
     * account_type as a number; plain headers, code 72920.
     */
    static HashMap<String, String> buildLoginTokenParams(String account, String password, int userType, String loginToken, int accountType) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildBaseObject();

        jo.put("account", account);
        jo.put("password", password);
        jo.put("user_login_token", loginToken);
        jo.put("user_type", String.valueOf(userType));
        jo.put("account_type", accountType);

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "72920");
        return params;
    }

    /**
     * Plain map with no X- headers: AS holds AssetUtils.digest of four purchase values, and DT
     * holds the caller's JSON text.
     */
    public static HashMap<String, String> buildSignedPayload(JSONObject jo, String productId, String price, String currencyCode, String purchaseToken) {
        HashMap<String, String> params = new HashMap<>();
        // The values are joined with no separator, so product "p1", price "6.00", currency "CNY"
        // and token "tk" give "p16.00CNYtk". A null value adds the text "null".
        String signInput = productId + price + currencyCode + purchaseToken;
        String signedOutput = AssetUtils.digest(signInput);
        params.put("AS", signedOutput);
        params.put("DT", jo.toString());
        return params;
    }

    /**
     * Returns null when no third-party user is held. Otherwise the user's stored fields, the
     * stored avatar and the given phone and code feed buildThirdLoginResult under code 72922.
     */
    static ApiResult buildLoginResult(String phone, String code) throws
            UnsupportedEncodingException, JSONException {
        if (BaseApplication.instance.thirdUser != null) {
            ThirdUser user = BaseApplication.instance.thirdUser;
            return buildThirdLoginResult(user.thirdUserToken, user.unionId,
                    user.userType, user.province, user.sex, user.nickname,
                    BaseApplication.instance.thirdUserAvatar, phone, code, "72922");
        }
        return null;
    }

    /**
     * The URL is empty and the body starts from the base object without user fields, but signing
     * still reads getCurrentUser(), so a user must be set. code and pn are added only when non-empty.
     */
    public static ApiResult buildThirdLoginResult(String thirdUserToken, String unionId, int userType, int province, int sex, String nickname, Bitmap avatar, String phone, String code, String requestCode) throws UnsupportedEncodingException, JSONException {
        JSONObject jo = buildBaseObject();

        jo.put("thirdUserToken", thirdUserToken);
        jo.put("unionId", unionId);
        jo.put("userType", userType);
        jo.put("province", province);
        jo.put("sex", sex);
        jo.put("nickname", nickname);
        if (!TextUtils.isEmpty(code))
            jo.put("code", code);
        if (!TextUtils.isEmpty(phone))
            jo.put("pn", phone);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(),
                requestCode);

        // The files map is returned even when empty, which happens when avatar is null or
        // compression fails.
        HashMap<String, FilePart> p = new HashMap<>();
        putLogoBitmap(avatar, p);
        return new ApiResult("", params, p);
    }

    /**
     * Attaches the avatar as PNG bytes under logo; a null avatar leaves p untouched.
     */
    private static void putLogoBitmap(Bitmap avatar, HashMap<String, FilePart> p) {
        if (avatar != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                avatar.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] logo = baos.toByteArray();

                p.put("logo", new FilePart("logo", logo));
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }


    /**
     * A body of the user object alone under the given request code, signed or with plain headers.
     */
    private static HashMap<String, String> userObjectParams(String requestCode, boolean signed) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();

        HashMap<String, String> params = new HashMap<>();
        if (signed) {
            signUserHeaders(params, jo.toString(), requestCode);
        } else {
            fillUserHeaders(params, jo.toString(), requestCode);
        }
        return params;
    }

    public static HashMap<String, String> consumptionRecordParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72987", true);
    }

    public static HashMap<String, String> activeParams(String orderIds) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        // the purchased order ids, comma-joined, whose activation state the reply reports
        jo.put("orderIds", orderIds);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "72988");
        return params;
    }

    public static HashMap<String, String> vipCardGoodsParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72989", true);
    }

    public static HashMap<String, String> viewerFontParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72990", true);
    }

    public static HashMap<String, String> userLearnListParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72991", true);
    }

    public static HashMap<String, String> userGradeAndCourseParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72992", true);
    }

    /**
     * One of two builders here that use the plain route through userObjectParams;
     * statAccessMethodParams is the other.
     */
    public static HashMap<String, String> statConfigParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72993", false);
    }

    public static HashMap<String, String> statAccessMethodParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72994", false);
    }

    public static HashMap<String, String> rechargeCoinParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72995", true);
    }

    public static HashMap<String, String> rebateRecordParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72996", true);
    }

    public static HashMap<String, String> enterpriseByUserParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72997", true);
    }

    public static HashMap<String, String> ecDictBookIdParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72998", true);
    }

    public static HashMap<String, String> companyInfoParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("72999", true);
    }

    public static HashMap<String, String> cancelUserParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("73003", true);
    }

    public static HashMap<String, String> babyInfoAndGrowthRecordParams() throws JSONException, UnsupportedEncodingException {
        return userObjectParams("73006", true);
    }

    /**
     * deviceToken goes under pn and joinState under code, the same keys buildPnCodeParams uses;
     * signed, code 77003.
     */
    public static HashMap<String, String> wxGzhBindPnParams(String deviceToken, String joinState) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("pn", deviceToken);
        jo.put("code", joinState);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "77003");
        return params;
    }

    /**
     * The given userId replaces the current user's id. orgId and expireTime go as strings and data
     * as given.
     */
    public static HashMap<String, String> updatedMediaBookParams(int userId, String classroomId, int orgId, String someData, long expireTime) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObjectWithId(userId);
        jo.put("classroomId", classroomId);
        jo.put("orgId", String.valueOf(orgId));
        jo.put("data", someData);
        jo.put("expireTime", String.valueOf(expireTime));

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73008");
        return params;
    }

    /**
     * userId replaces the current user's id in the body, and amount and itemId are the caller's
     * strings.
     */
    public static HashMap<String, String> toCashParams(String userId, String amount, String itemId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("userId", userId);
        jo.put("amount", amount);
        jo.put("itemId", itemId);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73009");
        return params;
    }

    public static HashMap<String, String> teachClassListParams(String classroomId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("classroomId", classroomId);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73010");
        return params;
    }

    /**
     * data and optionalJson go in as strings and are not parsed; a null optionalJson drops its
     * key.
     */
    public static HashMap<String, String> syncBookNodeParams(String seriesId, String bookId, String data, String optionalJson) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("seriesId", seriesId);
        jo.put("bookId", bookId);
        jo.put("data", data);
        jo.put("optionalJson", optionalJson);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73011");
        return params;
    }

    public static HashMap<String, String> signedListParams(int categoryId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("categoryId", String.valueOf(categoryId));

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73012");
        return params;
    }

    /**
     * isSeries becomes "1" or "0" and the numbers go as strings. userId replaces the current
     * user's id through buildUserObjectWithId.
     */
    public static HashMap<String, String> shareUrlParams(boolean isSeries, int categoryId, int classroomId, int userId, int shareId, String orgId, String currentUrl, int deviceType) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObjectWithId(userId);
        jo.put("isSeries", isSeries ? "1" : "0");
        jo.put("categoryId", String.valueOf(categoryId));
        jo.put("classroomId", String.valueOf(classroomId));
        jo.put("shareId", String.valueOf(shareId));
        jo.put("orgId", orgId);
        jo.put("currentUrl", currentUrl);
        jo.put("deviceType", String.valueOf(deviceType));

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73013");
        return params;
    }

    public static HashMap<String, String> scSearchDataParams(String orgId, String categoryId, String classroomId, String dictBookId, String profession) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("orgId", orgId);
        jo.put("categoryId", categoryId);
        jo.put("classroomId", classroomId);
        jo.put("dictBookId", dictBookId);
        jo.put("profession", profession);

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "73014");
        return params;
    }

    public static HashMap<String, String> saveCardCollectParams(int isReminded, int categoryId, int notificationType, int userId, String orgId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObjectWithId(userId);
        jo.put("isReminded", String.valueOf(isReminded));
        jo.put("categoryId", String.valueOf(categoryId));
        jo.put("notificationType", String.valueOf(notificationType));
        jo.put("orgId", orgId);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73015");
        return params;
    }

    /**
     * All numbers go as strings and isVip as "1" or "0". couponId and extra are dropped when null.
     * Signed, code 73016.
     */
    public static HashMap<String, String> payOrderInfoParams(int goodsType, String goodsId, int payType, int count, int price, String couponId, int channel, boolean isVip, String extra) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("goodsType", String.valueOf(goodsType));
        jo.put("goodsId", goodsId);
        jo.put("payType", String.valueOf(payType));
        jo.put("count", String.valueOf(count));
        jo.put("price", String.valueOf(price));
        jo.put("couponId", couponId);
        jo.put("channel", String.valueOf(channel));
        jo.put("isVip", isVip ? "1" : "0");
        jo.put("extra", extra);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73016");
        return params;
    }

    /**
     * Same two fields as microLibPageDataParams, under a different code; plain route.
     */
    public static HashMap<String, String> microLibPageParams(String classroomId, String orgId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("classroomId", classroomId);
        jo.put("orgId", orgId);

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "73017");
        return params;
    }

    public static HashMap<String, String> microLibPageDataParams(String orgId, String classroomId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("orgId", orgId);
        jo.put("classroomId", classroomId);

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "73018");
        return params;
    }

    public static HashMap<String, String> microLibItemParams(String itemId, String orgId, int itemType) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("itemId", itemId);
        jo.put("orgId", orgId);
        jo.put("itemType", String.valueOf(itemType));

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "73019");
        return params;
    }

    public static HashMap<String, String> lessonCorrectStarParams(int itemId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("itemId", String.valueOf(itemId));

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73020");
        return params;
    }

    public static HashMap<String, String> lessonCategoryByGroupParams(int seriesBookId, int classroomId, int userId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObjectWithId(userId);
        jo.put("seriesBookId", String.valueOf(seriesBookId));
        jo.put("classroomId", String.valueOf(classroomId));

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73021");
        return params;
    }

    public static HashMap<String, String> kindsCategoryParams(String type, String orgId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("type", type);
        jo.put("orgId", orgId);

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "73022");
        return params;
    }

    public static HashMap<String, String> keywordParams(int merchantId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("merchantId", String.valueOf(merchantId));

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73023");
        return params;
    }

    /**
     * token replaces the app token from buildBaseObject in the body, while X-TK still carries the
     * app token.
     */
    public static HashMap<String, String> joinGradeParams(String token, String type, String mode, String orgId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("token", token);
        jo.put("type", type);
        jo.put("mode", mode);
        jo.put("orgId", orgId);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73024");
        return params;
    }

    /**
     * userId replaces the current user's id, and all values are the caller's strings.
     */
    public static HashMap<String, String> groupItemParams(String cardId, String maxSize, String pageNo, String userId, String cntType, String classroomId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("cardId", cardId);
        jo.put("maxSize", maxSize);
        jo.put("pageNo", pageNo);
        jo.put("userId", userId);
        jo.put("cntType", cntType);
        jo.put("classroomId", classroomId);

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "73025");
        return params;
    }

    public static HashMap<String, String> groupCardParams(String userId, String cardId, String orgId, String appIndex, String cntType, String classroomId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("userId", userId);
        jo.put("cardId", cardId);
        jo.put("orgId", orgId);
        jo.put("appIndex", appIndex);
        jo.put("cntType", cntType);
        jo.put("classroomId", classroomId);

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "73026");
        return params;
    }

    public static HashMap<String, String> delCardCollectParams(int categoryId, int userId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObjectWithId(userId);
        jo.put("categoryId", String.valueOf(categoryId));

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73027");
        return params;
    }

    /**
     * style_id and course_id go as strings; plain route, code 73028.
     */
    public static HashMap<String, String> courseExpandTemplateParams(int styleId, int courseId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("style_id", String.valueOf(styleId));
        jo.put("course_id", String.valueOf(courseId));

        HashMap<String, String> params = new HashMap<>();
        fillUserHeaders(params, jo.toString(), "73028");
        return params;
    }

    public static HashMap<String, String> collectionCntListParams(int categoryId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("categoryId", String.valueOf(categoryId));

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73029");
        return params;
    }

    /**
     * userId replaces the current user's id; signed, code 73031.
     */
    public static HashMap<String, String> autoUserTagParams(String userId) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("userId", userId);

        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73031");
        return params;
    }

    /**
     * Wraps signed params in an ApiResult with an empty URL and no files.
     */
    public static ApiResult bindPnRequest(String deviceToken, String platform) throws JSONException, UnsupportedEncodingException {
        JSONObject jo = buildUserObject();
        jo.put("deviceToken", deviceToken);
        jo.put("platform", platform);

        ApiResult result = new ApiResult("", null, null);
        HashMap<String, String> params = new HashMap<>();
        signUserHeaders(params, jo.toString(), "73032");
        result.setParams(params);
        return result;
    }

    public static HashMap<String, String> historyRecordParams(String classroomId, String recordType) {
        HashMap<String, String> param = new HashMap<>();
        // Plain entries with no X- headers, like buildMaterialParams.
        param.put("classroomId", classroomId);
        param.put("recordType", recordType);
        return param;
    }

    /**
     * paramName is put last, so if it equals ueId, userId or apiName, it replaces that entry.
     */
    public static HashMap<String, String> jsonObjectParams(JSONObject jsonObject, String ueId, String userId, String apiName, String paramName) {
        HashMap<String, String> param = new HashMap<>();
        // Plain entries with no X- headers: the object goes under the caller's parameter name.
        param.put("ueId", ueId);
        param.put("userId", userId);
        param.put("apiName", apiName);
        param.put(paramName, jsonObject.toString());
        return param;
    }
}
