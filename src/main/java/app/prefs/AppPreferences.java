/*
 * Keeps the app's settings, session values and cached server configuration in one
 * SharedPreferences file, opened from BaseApplication when the class loads. Many members are a
 * getter and setter for a single key; each setter opens its own editor and calls apply, so the
 * value is visible to later reads in the process right away and reaches disk in the background.
 * saveAppInfo copies a whole AppInfoRespBean into one editor, and the named and numbered getters
 * read those keys back, each with its own default for the time before the first save. User book
 * entries are held as one Gson JSON list that is read and rewritten whole on each change. A few
 * methods also push values into BaseApplication.instance.appInfo so memory matches storage.
 */
package app.prefs;

import android.content.SharedPreferences;

import cn.touchv.aV2Goa2.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import book.UserBook;
import app.log.Logger;

/**
 * 偏好设置工具类
 */
public final class AppPreferences {
    
    /**
     * Set when the class is first loaded, so BaseApplication.instance must already exist by then.
     * Every method below works on this one shared file. The field is public and not final, so
     * other code can reach or replace it directly.
     */
    public static SharedPreferences prefs = BaseApplication.instance.getSharedPreferences("com.bravano.vvportal", 0);
    /**
     * One shared Gson. getUserBooks and addUserBook assign a new one on each call. updateUserBook
     * uses it without assigning it, and depends on its own earlier getUserBooks call having set
     * it.
     */
    private static Gson gson;

    public static String getAppHtmlDomain() {
        // Returns null, not "", until saveAppInfo stores a domain. A null appHtmlDomain in the
        // bean removes the key, because putString with null removes the key, so this returns null
        // again.
        return prefs.getString("app_html_domain", null);
    }

    public static void setAppStartTime(long time) {
        prefs.edit().putLong("app_start_time", time).apply();
    }

    public static int getSearchStatus() {
        // Gives 1 until saveAppInfo writes search_status.
        return prefs.getInt("search_status", 1);
    }

    public static long getAppStartTime() {
        // With nothing stored, the fallback is the current time in whole seconds, so an unset
        // start time reads as "now" rather than 0. The stop time, server time and statistic send
        // time use the same fallback.
        return prefs.getLong("app_start_time", System.currentTimeMillis() / 1000);
    }

    public static void setAppStopTime(long time) {
        prefs.edit().putLong("app_stop_time", time).apply();
    }

    public static int getSeq() {
        // Gives 0 when unset. This class only stores the number and never advances it itself.
        return prefs.getInt("seq", 0);
    }

    public static long getAppStopTime() {
        return prefs.getLong("app_stop_time", System.currentTimeMillis() / 1000);
    }

    public static void setSeq(int seq) {
        prefs.edit().putInt("seq", seq).apply();
    }

    public static int getUpdateFlag() {
        // saveAppInfo writes update_flag; until the first save this gives 0.
        return prefs.getInt("update_flag", 0);
    }

    public static void setDeviceDefaultOrientation(int value) {
        prefs.edit().putInt("device_default_orientation", value).apply();
    }

    public static int getDeviceDefaultOrientation() {
        return prefs.getInt("device_default_orientation", 0);
    }

    public static long getServerTime() {
        return prefs.getLong("server_time", System.currentTimeMillis() / 1000);
    }

    public static void setServerTime(long time) {
        prefs.edit().putLong("server_time", time).apply();
    }

    /**
     * book background start
     */
    public static void saveBookBackground(int d, int f, int v, int pbId, int lessonId) {
        // The three values are joined with underscores: d=1, f=2, v=3 gives "1_2_3", which
        // getBookBackground splits again. A negative value brings its own minus sign but no
        // underscore, so "-1_2_3" still splits into three parts.
        String s = "" + d + "_" + f + "_" + v;
        // Each of these three writes opens its own editor and applies it separately, so the string
        // and the two ids are not saved as a single change.
        prefs.edit().putString("book_background_str", s).apply();
        prefs.edit().putInt("book_background_p_book_id", pbId).apply();
        prefs.edit().putInt("book_background_lesson_id", lessonId).apply();
    }

    /**
     * Returns the five entries [d, f, v, pbId, lessonId] that saveBookBackground stored, or an
     * empty list when the stored string is not usable.
     */
    public static List<Integer> getBookBackground() {
        List<Integer> backgroundList = new ArrayList<>();

        String backgroundStr = prefs.getString("book_background_str", "");
        // Both ids fall back to -1 if saveBookBackground never ran, but they are added only when
        // the string parses into three numbers.
        int pb_id = prefs.getInt("book_background_p_book_id", -1);
        int lessonId = prefs.getInt("book_background_lesson_id", -1);
        if (backgroundStr != null) {
            // With the default "", split returns one empty part, so the length check below fails
            // and the list stays empty.
            String[] fdvs = backgroundStr.split("_");
            try {
                // Exactly three parts are needed; "1_2" or "1_2_3_4" gives an empty list.
                if (fdvs.length == 3) {
                    for (String s : fdvs) {
                        backgroundList.add(Integer.parseInt(s));
                    }
                    backgroundList.add(pb_id);
                    backgroundList.add(lessonId);
                }
            } catch (NumberFormatException e) {
                Logger.d(e);
            }
        }

        return backgroundList;

    }

    /**
     * book background end
     */

    /**
     * user book start
     */

    public static List<UserBook> getUserBooks() {
        // Each call builds a new list from the stored JSON, so changes to the returned list are
        // lost unless written back, as addUserBook and updateUserBook do. When the key is absent
        // an empty ArrayList comes back, and this call also sets the shared gson.
        gson = new Gson();
        String prefJson = prefs.getString("user_book_prefs", null);
        if (prefJson != null) {
            // The anonymous TypeToken subclass keeps the List<UserBook> element type at runtime,
            // so Gson builds UserBook objects instead of generic maps.
            Type type = new TypeToken<List<UserBook>>() {
            }.getType();
            return gson.fromJson(prefJson, type);
        } else {
            return new ArrayList<>();
        }
    }

    public static void addUserBook(UserBook userBook) {
        gson = new Gson();
        // Loads the whole list, appends to it and rewrites it. Nothing checks for duplicates, so
        // adding an equal entry twice stores it twice unless the caller first checks with
        // hasUserBook.
        List<UserBook> books = getUserBooks();
        books.add(userBook);
        String prefJson = gson.toJson(books);
        prefs.edit().putString("user_book_prefs", prefJson).apply();
    }

    public static void updateUserBook(UserBook userBook) {
        // Besides loading the list, this call assigns the shared gson that the write-back below
        // uses.
        List<UserBook> books = getUserBooks();

        for (int i = 0; i < books.size(); ++i) {
            UserBook book = books.get(i);
            // Entries match through UserBook.equals. Only the first match changes, and only its
            // trial seconds are copied from the argument. With no match, the list is written back
            // unchanged.
            if (book.equals(userBook)) {
                book.setTrialSeconds(userBook.getTrialSeconds());
                break;
            }
        }

        String prefJson = gson.toJson(books);
        prefs.edit().putString("user_book_prefs", prefJson).apply();
    }

    /**
     * Returns the trial seconds of the first entry whose userId and bookId both match, or -1 if
     * none does.
     */
    public static int findUserBookValue(String userId, String bookId) {

        List<UserBook> books = getUserBooks();

        for (UserBook d : books) {
            if (d.getUserId().equals(userId) && d.getBookId().equals(bookId)) {
                return d.getTrialSeconds();
            }
        }

        return -1;
    }

    public static boolean hasUserBook(UserBook book) {
        List<UserBook> books = getUserBooks();

        // A new list is loaded and tested with UserBook.equals, the same test updateUserBook uses
        // to find its entry.
        return books.contains(book);
    }
    /**
     * user book end
     */

    public static void setUploadPath(String path) {
        prefs.edit().putString("upload_path", path).apply();
    }

    public static String getUploadPath() {
        // Null, not "", while no path is stored.
        return prefs.getString("upload_path", null);
    }

    public static void setUserToken(String token) {
        prefs.edit().putString("user_token", token).apply();
    }

    public static String getUserToken() {
        // The token falls back to "" and its time to -1, so each can be told apart from a stored
        // value of its own kind.
        return prefs.getString("user_token", "");
    }

    public static void setUserTokenTime(int time) {
        prefs.edit().putInt("user_token_time", time).apply();
    }

    public static int getUserTokenTime() {
        return prefs.getInt("user_token_time", -1);
    }

    public static void saveAppInfo(AppInfoRespBean bean) {
        // The app type is written through its own editor and apply before the main batch, so it is
        // not part of that single write.
        saveAppType(bean.appType);
        // Every other field goes into this one editor and is committed by the single apply at the
        // end. A null string field removes its key, so that getter returns to its default.
        // category_type is always written as 2, whatever the bean holds. A null extraJson is
        // stored as the text "null" through String.valueOf.
        prefs.edit().putInt("wx_auto_register", bean.wxAutoRegister)
                .putInt("scan_show_state", bean.scanShowState)
                .putInt("msg_show_state", bean.msgShowState)
                .putInt("login_page_state", bean.loginPageState)
                .putInt("category_type", 2)
                .putString("force_update_version", bean.forceUpdateVersion)
                .putString("suggest_update_version", bean.suggestUpdateVersion)
                .putInt("update_flag", bean.updateFlag)
                .putString("update_url", bean.updateUrl)
                .putInt("search_status", bean.searchStatus)
                .putString("search_text", bean.searchText)
                .putInt("web_open_status", bean.webOpenStatus)
                .putString("app_html_domain", bean.appHtmlDomain)
                .putInt("rel_other_app_id", bean.relOtherAppId)
                .putInt("rel_other_page_id", bean.relOtherPageId)
                .putInt("app_channel_status", bean.appChannelStatus)
                .putInt("rel_other_company_id", bean.relOtherCompanyId)
                .putString("coin_name", bean.coinName)
                .putInt("is_recharge", bean.isRecharge)
                .putInt("LEARN_REPORT_STATUS", bean.learnReportStatus)
                .putString("LEARN_REPORT_URL", bean.learnReportUrl)
                .putInt("ASSIGNMENT_STATUS", bean.assignmentStatus)
                .putString("ASSIGNMENT_URL", bean.assignmentUrl)
                .putInt("BABY_STATUS", bean.babyStatus)
                .putInt("SEND_USER_TAG", bean.sendUserTag)
                .putInt("GRADE_STATUS", bean.gradeStatus)
                .putInt("STU_NUM_STATUS", bean.stuNumStatus)
                .putString("AGREEMENT_URL", bean.agreementUrl)
                .putString("PRIVACY_URL", bean.privacyUrl)
                .putString("TRADING_URL", bean.tradingUrl)
                .putString("FEEDBACK_URL", bean.feedbackUrl)
                .putInt("STAT_POST_COUNT", bean.statPostCount)
                .putInt("SPLASH_AGREEMENT_PRIVACY_STATUS", bean.splashAgreementPrivacyStatus)
                .putString("SPLASH_AGREEMENT_PRIVACY_URL", bean.splashAgreementPrivacyUrl)
                .putString("VIP_BOOK_ICON", bean.vipBookIcon)
                .putString("VIP_MANUAL_URL", bean.vipManualUrl)
                .putString("VIP_AGREEMENT_URL", bean.vipAgreementUrl)
                .putInt("LOGIN_TYPE", bean.loginType)
                .putInt("ORG_STATUS", bean.orgStatus)
                .putInt("LEARN_PAGE_STATUS", bean.learnPageStatus)
                .putString("EXPLAIN_GUIDE_URL", bean.explainGuideUrl)
                .putInt("AR_LOGIN", bean.arLogin)
                .putInt("AR_LOGIN_STYLE", bean.arLoginStyle)
                .putString("H5_DOMAIN", bean.h5Domain)
                .putInt("AR_SCAN_STATUS", bean.arScanStatus)
                .putInt("001", bean.setting001)
                .putInt("002", bean.setting002)
                .putInt("003", bean.setting003)
                .putInt("004", bean.setting004)
                .putInt("005", bean.setting005)
                .putInt("006", bean.setting006)
                .putInt("007", bean.setting007)
                .putInt("008", bean.setting008)
                .putInt("009", bean.setting009)
                .putInt("010", bean.setting010)
                .putString("011", bean.setting011)
                .putFloat("012", bean.setting012)
                .putString("013", bean.setting013)
                .putBoolean("016", bean.option016)
                .putInt("021", bean.setting021)
                .putInt("022", bean.setting022)
                .putString("023", String.valueOf(bean.extraJson))
                .putInt("026", bean.setting026)
                .putInt("027", bean.setting027)
                .putString("028", bean.setting028)
                .putString("029", bean.setting029)
                .putString("030", bean.setting030)
                .putInt("031", bean.setting031)
                .putInt("032", bean.setting032)
                .putInt("034", bean.setting034)
                .putInt("033", bean.setting033)
                .putString("035", bean.setting035)
                .putString("036", bean.setting036)
                .putInt("double_speed_status", bean.doubleSpeedStatus)
                .putInt("token_status", bean.tokenStatus)
                .putInt("widsom_status", bean.widsomStatus)
                .putString("page_json_info", bean.pageJsonInfo)
                .apply();
    }

    private static void saveAppType(int s) {
        // Changes storage only; changeAppType also updates appInfo.
        prefs.edit().putInt("app_type", s).apply();
    }

    /**
     * Keeps the stored value and the in-memory appInfo in step. saveAppType alone updates only
     * storage.
     */
    public static void changeAppType(int type) {
        saveAppType(type);
        BaseApplication.instance.appInfo.setAppType(type);
    }

    public static int getSetting001() {
        // Each numbered getter reads the key of the same number that saveAppInfo writes. Until
        // that save it returns its own default: -1 here, 0 for 002 and 003, 10 for 005 and 007.
        return prefs.getInt("001", -1);
    }

    public static int getSetting002() {
        return prefs.getInt("002", 0);
    }

    public static int getSetting003() {
        return prefs.getInt("003", 0);
    }

    public static int getSetting004() {
        return prefs.getInt("004", -16777216);
    }

    public static int getSetting005() {
        return prefs.getInt("005", 10);
    }

    public static int getSetting006() {
        return prefs.getInt("006", -16777216);
    }

    public static int getSetting007() {
        return prefs.getInt("007", 10);
    }

    public static int getSetting008() {
        return prefs.getInt("008", 1);
    }

    public static int getSetting009() {
        return prefs.getInt("009", -7829368);
    }

    public static int getSetting010() {
        return prefs.getInt("010", -1);
    }

    public static String getSetting011() {
        return prefs.getString("011", "#c1c1c1");
    }

    public static Float getSetting012() {
        // The stored float is returned boxed; the int default 1 is widened to 1.0f.
        return prefs.getFloat("012", 1);
    }

    public static String getSetting013() {
        return prefs.getString("013", "");
    }

    public static boolean isOption014() {
        // saveAppInfo does not write keys 014 and 015. Only their setters here change them, and
        // both default to false.
        return prefs.getBoolean("014", false);
    }

    public static void setOption014(boolean v) {
        prefs.edit().putBoolean("014", v).apply();
    }

    public static boolean isOption015() {
        return prefs.getBoolean("015", false);
    }

    public static void setOption015(boolean v) {
        prefs.edit().putBoolean("015", v).apply();
    }

    public static boolean isOption016() {
        // Unlike 014 and 015, saveAppInfo writes this key, and it defaults to true.
        return prefs.getBoolean("016", true);
    }

    public static int getSetting021() {
        return prefs.getInt("021", 0);
    }

    public static int getSetting022() {
        return prefs.getInt("022", 0);
    }

    public static JSONObject getExtraJson() {
        JSONObject jsonObject;
        try {
            // A missing key gives "", and a stored "null" is not a JSON object. Both make the
            // constructor throw, so the catch hands back an empty JSONObject, and callers never
            // receive null.
            String jsonStr = prefs.getString("023", "");
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public static int getSetting026() {
        // 026 and 027 both default to 5.
        return prefs.getInt("026", 5);
    }

    public static int getSetting027() {
        return prefs.getInt("027", 5);
    }

    public static String getSetting028() {
        return prefs.getString("028", "");
    }

    public static String getSetting029() {
        return prefs.getString("029", "");
    }

    public static String getSetting030() {
        return prefs.getString("030", "");
    }

    public static int getSetting031() {
        // The defaults here differ: -999 for 031, and -99 for 032 to 034.
        return prefs.getInt("031", -999);
    }

    public static int getSetting032() {
        return prefs.getInt("032", -99);
    }

    public static int getSetting033() {
        return prefs.getInt("033", -99);
    }

    public static int getSetting034() {
        return prefs.getInt("034", -99);
    }

    public static String getSetting035() {
        return prefs.getString("035", "");
    }

    public static String getSetting036() {
        return prefs.getString("036", "");
    }

    public static int getSendUserTag() {
        return prefs.getInt("SEND_USER_TAG", 0);
    }

    public static int getGradeStatus() {
        return prefs.getInt("GRADE_STATUS", 0);
    }

    public static int getStuNumStatus() {
        return prefs.getInt("STU_NUM_STATUS", 0);
    }

    public static int getDoubleSpeedStatus() {
        // Defaults to 1, unlike the token and widsom statuses, which default to -1.
        return prefs.getInt("double_speed_status", 1);
    }

    public static int getTokenStatus() {
        return prefs.getInt("token_status", -1);
    }

    public static int getWidsomStatus() {
        return prefs.getInt("widsom_status", -1);
    }

    public static String getPageJsonInfo() {
        return prefs.getString("page_json_info", "");
    }

    public static boolean isKeyAps() {
        return prefs.getBoolean("KEY_APS", false);
    }

    public static void setKeyAps(boolean v) {
        prefs.edit().putBoolean("KEY_APS", v).apply();
    }

    public static void setAccountAc(String ac) {
        prefs.edit().putString("account_ac", ac).apply();
    }

    public static void setAccountQq(int qq) {
        prefs.edit().putInt("account_qq", qq).apply();
    }

    public static void setAccountWx(int wx) {
        prefs.edit().putInt("account_wx", wx).apply();
    }

    public static void setAccountMail(String mail) {
        prefs.edit().putString("account_mail", mail).apply();
    }

    public static void setAccountPn(String pn) {
        prefs.edit().putString("account_pn", pn).apply();
    }

    public static String getAccountAc() {
        return prefs.getString("account_ac", "");
    }

    public static int getAccountQq() {
        return prefs.getInt("account_qq", 0);
    }

    public static int getAccountWx() {
        return prefs.getInt("account_wx", 0);
    }

    public static String getAccountMail() {
        return prefs.getString("account_mail", "");
    }

    public static String getAccountPn() {
        return prefs.getString("account_pn", "");
    }

    public static String getAgreementUrl() {
        return prefs.getString("AGREEMENT_URL", "");
    }

    public static String getPrivacyUrl() {
        return prefs.getString("PRIVACY_URL", "");
    }

    public static String getTradingUrl() {
        return prefs.getString("TRADING_URL", "");
    }

    public static int getLearnReportStatus() {
        return prefs.getInt("LEARN_REPORT_STATUS", -1);
    }

    public static String getLearnReportUrl() {
        return prefs.getString("LEARN_REPORT_URL", "");
    }

    public static int getAssignmentStatus() {
        return prefs.getInt("ASSIGNMENT_STATUS", -1);
    }

    public static String getAssignmentUrl() {
        return prefs.getString("ASSIGNMENT_URL", "");
    }

    public static int getBabyStatus() {
        return prefs.getInt("BABY_STATUS", 2);
    }

    public static int getIsRecharge() {
        return prefs.getInt("is_recharge", 0);
    }

    public static String getCoinName() {
        return prefs.getString("coin_name", "");
    }

    public static int getPayMethodIndex() {
        return prefs.getInt("pay_method_index", 0);
    }

    public static void setPayMethodIndex(int payMethodIndex) {
        prefs.edit().putInt("pay_method_index", payMethodIndex).apply();
    }

    public static int getViewerMenuPage(int key) {
        // The argument is only the fallback for when no page was stored; it does not choose the
        // key.
        return prefs.getInt("viewer_menu_page", key);
    }

    public static void setViewerMenuPage(int page) {
        prefs.edit().putInt("viewer_menu_page", page).apply();
    }

    public static int getViewerEpubMenuPage() {
        return prefs.getInt("viewer_epub_menu_page", 0);
    }

    public static void setViewerEpubMenuPage(int page) {
        prefs.edit().putInt("viewer_epub_menu_page", page).apply();
    }

    public static int getPackagePage() {
        return prefs.getInt("package_page", 0);
    }

    public static void setPackagePage(int page) {
        prefs.edit().putInt("package_page", page).apply();
    }

    public static int getMobileNetworkState() {
        // Defaults to 2 until setMobileNetworkState stores a value.
        return prefs.getInt("mobile_network_state", 2);
    }

    public static void setMobileNetworkState(int state) {
        prefs.edit().putInt("mobile_network_state", state).apply();
    }

    public static boolean isRequestSsl() {
        // Defaults to true. disableRequestSsl is the only method here that writes this key, and it
        // writes false, so nothing in this class turns it back on.
        return prefs.getBoolean("request_ssl", true);
    }

    public static void disableRequestSsl() {
        prefs.edit().putBoolean("request_ssl", false).apply();
    }

    public static int getRelOtherAppId() {
        return prefs.getInt("rel_other_app_id", -1);
    }

    public static int getRelOtherPageId() {
        return prefs.getInt("rel_other_page_id", -1);
    }

    public static int getRelOtherCompanyId() {
        return prefs.getInt("rel_other_company_id", -1);
    }

    public static int getAppChannelStatus() {
        return prefs.getInt("app_channel_status", 0);
    }

    public static int getAppType() {
        // Returns 3 until saveAppInfo, saveAppType or changeAppType stores a type.
        return prefs.getInt("app_type", 3);
    }

    public static void setCompanyInfo(String companyName, String companyLogo, String companyTel, String companyMail) {
        // All four strings go into one editor and one apply, so they are saved together.
        prefs.edit().putString("company_name", companyName)
            .putString("company_logo", companyLogo)
            .putString("company_tel", companyTel)
            .putString("company_mail", companyMail).                 apply();
    }

    public static String[] getCompanyInfo() {
        // The array order follows setCompanyInfo's parameters: 0 name, 1 logo, 2 tel, 3 mail. Each
        // is "" when unset.
        return new String[]{
                prefs.getString("company_name", ""),
                prefs.getString("company_logo", ""),
                prefs.getString("company_tel", ""),
                prefs.getString("company_mail", "")
        };
    }

    public static void setCompanyTime(long companyTime) {
        prefs.edit().putLong("company_time", companyTime).apply();
    }

    public static long getCompanyTime() {
        // Falls back to 0 rather than the current time, unlike the start, stop and server time
        // getters.
        return prefs.getLong("company_time", 0);
    }

    public static void setLastSrcVersion(String s) {
        prefs.edit().putString("last_src_version", s).apply();
    }

    public static String getLastSrcVersion() {
        return prefs.getString("last_src_version", "");
    }

    public static String getShownUpdateDialogVersion() {
        return prefs.getString("shown_update_dialog_version", "");
    }

    public static void setShownUpdateDialogVersion(String s) {
        prefs.edit().putString("shown_update_dialog_version", s).apply();
    }

    public static String getShownUpdateDialogLocalVersion() {
        return prefs.getString("shown_update_dialog_local_version", "");
    }

    public static void setShownUpdateDialogLocalVersion(String s) {
        prefs.edit().putString("shown_update_dialog_local_version", s).apply();
    }

    public static void setGetAppInfoTime(long getAppInfoTime) {
        prefs.edit().putLong("get_app_info_time", getAppInfoTime).apply();
    }

    public static long getAppInfoTime() {
        return prefs.getLong("get_app_info_time", 0);
    }

    /**
     * 埋点流水号
     */
    public static int getStatisticSendCount() {
        // Gives 0 when unset. This class never advances the count; a new value arrives only
        // through setStatisticSendCount.
        return prefs.getInt("statistic_send_count", 0);
    }

    public static void setStatisticSendCount(int statisticSendCount) {
        prefs.edit().putInt("statistic_send_count", statisticSendCount).apply();
    }

    /**
     * 埋点上一次上报时间
     */
    public static long getStatisticSendTime() {
        return prefs.getLong("statistic_send_time", System.currentTimeMillis() / 1000);
    }

    public static void setStatisticSendTime(long statisticSendTime) {
        prefs.edit().putLong("statistic_send_time", statisticSendTime).apply();
    }

    public static boolean isOpenTypeShowForce() {
        return prefs.getBoolean("open_type_show_force", false);
    }

    public static void setOpenTypeShowForce(boolean openTypeShowForce) {
        prefs.edit().putBoolean("open_type_show_force", openTypeShowForce).apply();
    }

    public static int getWxAutoRegister() {
        return prefs.getInt("wx_auto_register", -1);
    }

    public static int getScanShowState() {
        return prefs.getInt("scan_show_state", 1);
    }

    public static int getMsgShowState() {
        return prefs.getInt("msg_show_state", 1);
    }

    public static long getMsgTime(int name) {
        // The id is appended to the key, so each id has its own entry: name 3 reads "msg_time3".
        // An id with nothing stored gives 0.
        return prefs.getLong("msg_time" + name, 0);
    }

    public static void setMsgTime(int name, long time) {
        prefs.edit().putLong("msg_time" + name, time).apply();
    }

    public static int getLoginPageState() {
        return prefs.getInt("login_page_state", 1);
    }

    public static String getForceUpdateVersion() {
        // The fallback is the string "-1", not a number; the suggested update version uses the
        // same one.
        return prefs.getString("force_update_version", "-1");
    }

    public static String getSuggestUpdateVersion() {
        return prefs.getString("suggest_update_version", "-1");
    }

    public static String getUpdateUrl() {
        return prefs.getString("update_url", "");
    }

    public static String getSearchText() {
        return prefs.getString("search_text", "");
    }

    public static int getWebOpenStatus() {
        return prefs.getInt("web_open_status", 1);
    }

    public static String getFeedbackUrl() {
        return prefs.getString("FEEDBACK_URL", "");
    }

    public static int getStatPostCount() {
        return prefs.getInt("STAT_POST_COUNT", 5);
    }

    public static int getSplashAgreementPrivacyStatus() {
        return prefs.getInt("SPLASH_AGREEMENT_PRIVACY_STATUS", 0);
    }

    public static String getSplashAgreementPrivacyUrl() {
        return prefs.getString("SPLASH_AGREEMENT_PRIVACY_URL", "");
    }

    public static String getVipBookIcon() {
        return prefs.getString("VIP_BOOK_ICON", "");
    }

    public static String getVipAgreementUrl() {
        return prefs.getString("VIP_AGREEMENT_URL", "");
    }

    public static String getVipManualUrl() {
        return prefs.getString("VIP_MANUAL_URL", "");
    }

    public static int getLoginType() {
        return prefs.getInt("LOGIN_TYPE", 1);
    }

    public static int getOrgStatus() {
        return prefs.getInt("ORG_STATUS", 0);
    }

    public static int getLearnPageStatus() {
        return prefs.getInt("LEARN_PAGE_STATUS", 0);
    }

    public static String getExplainGuideUrl() {
        return prefs.getString("EXPLAIN_GUIDE_URL", "");
    }

    public static void setLastClickTime(long time) {
        prefs.edit().putLong("last_click_time", time).apply();
    }

    public static long getLastClickTime() {
        return prefs.getLong("last_click_time", 0);
    }

    public static int getArLogin() {
        return prefs.getInt("AR_LOGIN", 2);
    }

    public static int getArLoginStyle() {
        return prefs.getInt("AR_LOGIN_STYLE", 1);
    }

    public static String getH5Domain() {
        return prefs.getString("H5_DOMAIN", null);
    }

    public static int getArScanStatus() {
        return prefs.getInt("AR_SCAN_STATUS", 2);
    }

    public static String getCurVersion() {
        return prefs.getString("cur_version", null);
    }

    public static void setCurVersion(String version) {
        prefs.edit().putString("cur_version", version).apply();
    }

    public static void setMarketFlag(String value) {
        prefs.edit().putString("market_flag", value).apply();
    }

    public static String getMarketFlag() {
        return prefs.getString("market_flag", null);
    }

    public static void setOldVersion(String value) {
        prefs.edit().putString("old_version", value).apply();
    }

    public static String getOldVersionOrDefault() {
        // The fallback is worked out on each call from appInfo.versionName, or "" when that is
        // null. It is used only while no old version is stored.
        return prefs.getString("old_version", BaseApplication.instance.appInfo.versionName == null ? "" : BaseApplication.instance.appInfo.versionName);
    }

    public static void setPagePerName(String name) {
        prefs.edit().putString("page_per_name", name).apply();
    }

    public static String getPagePerName() {
        // The default comes from a string resource looked up on each call and applies until a name
        // is stored. The other page-name getters below work the same way.
        return prefs.getString("page_per_name", BaseApplication.instance.getString(R.string.sts_15023));
    }

    public static void setPageRecName(String name) {
        prefs.edit().putString("page_rec_name", name).apply();
    }

    public static String getPageRecName() {
        return prefs.getString("page_rec_name", BaseApplication.instance.getString(R.string.sts_19012));
    }

    public static void setPageBsName(String name) {
        prefs.edit().putString("page_bs_name", name).apply();
    }

    public static String getPageBsName() {
        return prefs.getString("page_bs_name", BaseApplication.instance.getString(R.string.sts_19007));
    }

    public static void setPageDisName(String name) {
        prefs.edit().putString("page_dis_name", name).apply();
    }

    public static String getSetting025() {
        // Despite its numbered name, this reads the page_dis_name key that setPageDisName writes,
        // with its own resource default.
        return prefs.getString("page_dis_name", BaseApplication.instance.getString(R.string.sts_19023));
    }

    public static void setPageLearnName(String name) {
        prefs.edit().putString("page_learn_name", name).apply();
    }

    public static String getPageLearnName() {
        return prefs.getString("page_learn_name", BaseApplication.instance.getString(R.string.learn_page_name));
    }

    public static void setVersion219Stuff(int value) {
        prefs.edit().putInt("version_2_19_stuff", value).apply();
    }

    public static int getVersion219Stuff() {
        return prefs.getInt("version_2_19_stuff", 0);
    }

    public static boolean isNotVersion22() {
        return prefs.getBoolean("is_not_version_2_2", false);
    }

    public static boolean isAppEnabled() {
        // Stays false until enableApp; no method in this class writes false back.
        return prefs.getBoolean("app_enable", false);
    }

    public static void enableApp() {
        prefs.edit().putBoolean("app_enable", true).apply();
    }

    public static void setNotVersion22(boolean isNotVersion22) {
        prefs.edit().putBoolean("is_not_version_2_2", isNotVersion22).apply();
    }

    public static int getCategoryType() {
        // Gives 1 only while unset, since saveAppInfo and switchCategoryTypeToTwo both store 2.
        return prefs.getInt("category_type", 1);
    }

    // Always stores category type 2; the argument is not used.
    public static void switchCategoryTypeToTwo(int serviceCategoryType) {
        // Also sets appInfo.categoryType, so the in-memory value matches storage without a reload.
        prefs.edit().putInt("category_type", 2).apply();
        BaseApplication.instance.appInfo.categoryType = 2;
    }

    private static String getAppIs() {
        // Only reportAppTokens reads these private getters, and each falls back to "".
        return prefs.getString("app_is", "");
    }

    private static String getAppTs() {
        return prefs.getString("app_ts", "");
    }

    private static String getAppTstd() {
        return prefs.getString("app_tstd", "");
    }

    /**
     * Persists first and then pushes the values to appInfo, so stored and in-memory tokens
     * agree.
     */
    public static void saveAppTokens(String is, String ts, String tstd) {
        prefs.edit().putString("app_is", is).putString("app_ts", ts).putString("app_tstd", tstd).apply();
        BaseApplication.instance.appInfo.updateAppTokens(is, ts, tstd);
    }

    /**
     * Reloads the stored tokens into appInfo. Each one is "" if saveAppTokens was never called.
     */
    public static void reportAppTokens(){
        String is = getAppIs();
        String ts = getAppTs();
        String tstd = getAppTstd();
        BaseApplication.instance.appInfo.updateAppTokens(is, ts, tstd);
    }

    public static void setWmData(String wmData) {
        prefs.edit().putString("wm_data",wmData).apply();
    }

    public static String getWmData() {
        // The three wm getters return null, not "", when nothing is stored.
        return prefs.getString("wm_data",null);
    }

    public static void setWmAudio(String wmAudio) {
        prefs.edit().putString("wm_audio",wmAudio).apply();
    }

    public static String getWmAudio() {
        return prefs.getString("wm_audio",null);
    }

    public static void setWmH5(String wmH5) {
        prefs.edit().putString("wm_h5",wmH5).apply();
    }

    public static String getWmH5() {
        return prefs.getString("wm_h5",null);
    }

    /**
     * The user info answer kept as JSON; nothing in the tree stores it yet, so this gives null and
     * the word book asks for the user info (subject to ApiClient.isDataStale).
     */
    public static String getUserInfoJson() {
        return prefs.getString("user_info_json", null);
    }

    public static boolean isOldDbDeleted() {
        // A one-way flag: markOldDbDeleted sets it to true, and nothing here clears it.
        return prefs.getBoolean("old_db_deleted",false);
    }

    public static void markOldDbDeleted(){
        prefs.edit().putBoolean("old_db_deleted",true).apply();
    }

    public static void saveAccountInfo(String ac, String pn, String mail, int qq, int wx, int hasPwd) {
        // Each setter opens and applies its own editor, so the six values are saved as six
        // separate writes rather than one.
        setAccountAc(ac);
        setAccountMail(mail);
        setAccountPn(pn);

        setAccountQq(qq);
        setAccountWx(wx);
        setAccountHasPwd(hasPwd);
    }

    public static void saveAccountMail(String mail) {
        setAccountMail(mail);
    }

    public static void saveAccountPn(String pn) {
        setAccountPn(pn);
    }

    public static void saveAccountQq(int qq) {
        setAccountQq(qq);
    }

    public static void saveAccountWx(int wx) {
        setAccountWx(wx);
    }

    public static void setAccountHasPwd(int hasPwd){
        // Gives 0 when no value has been stored.
        prefs.edit().putInt("account_haspwd", hasPwd).apply();
    }

    public static int getAccountHasPwd(){
        return prefs.getInt("account_haspwd", 0);
    }

    /**
     * Tag settings of the app info (its tag list), one key per tag type.
     */
    public static void setLabelTag(String value) {
        prefs.edit().putString("label_tag", value).apply();
    }

    public static void setSearchTag(String value) {
        prefs.edit().putString("search_tag", value).apply();
    }

    public static void setBookTag(String value) {
        prefs.edit().putString("book_tag", value).apply();
    }

    public static void setFlagTag(String value) {
        prefs.edit().putString("flag_tag", value).apply();
    }

    public static boolean isFlagTagEnabled() {
        // Both tag switches default to false, and only their own setters change them.
        return prefs.getBoolean("flag_tag_enabled", false);
    }

    public static void setFlagTagEnabled(boolean enabled) {
        prefs.edit().putBoolean("flag_tag_enabled", enabled).apply();
    }

    public static boolean isBookTagEnabled() {
        return prefs.getBoolean("book_tag_enabled", false);
    }

    public static void setBookTagEnabled(boolean enabled) {
        prefs.edit().putBoolean("book_tag_enabled", enabled).apply();
    }

    public static void setCompanyInfoKey(String key) {
        prefs.edit().putString("company_info_key", key).apply();
    }

    /**
     * Marks that a fetched app info has been stored in full (every store and in-memory config).
     */
    public static void onAppInfoSaved() {
        // Sets only this flag; it neither reads nor checks any other key.
        prefs.edit().putBoolean("app_info_saved", true).apply();
    }
}
