/*
 * Decodes and parses server replies, then stores what they carry in databases, caches, preferences
 * and fields on BaseApplication.instance. Encoded bodies go through decodeResponse first: an HTML
 * error check, then a key built from the X-NO, X-TS, X-APPID and X-UID headers, then
 * DemoTool.socialEJinx, Base64 decoding and zlib inflation. Bodies passed in as plain JSON skip
 * that step, and toJsonObject records each reply's "time" as the server time. The status is read
 * by getStatusCode, which has no account side effect, or by checkStatus, which resets the account
 * data on 1215; both broadcast "book_invalid" on 4012. Methods that open DbSessionManager or
 * ExtraDbManager sessions close them in finally, and the methods that wrap a parser in
 * Completable.create run it on the RxJava io scheduler and report through EventBus.
 */
package app.json;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import baby.BabyInfo;
import baby.BabyRecord;
import org.greenrobot.eventbus.EventBus;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.record.RecordDatabase;
import app.course.CourseCardCollect;
import app.course.CourseCardGroup;
import app.course.CourseCardItem;
import app.entry.KindChecks;
import app.bookdetail.SessionManager;
import event.ResultEvent;
import app.fragments.BroadcastHelper;
import app.fragments.RegexUtils;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import store.AppServiceLocator;
import store.BookCache;
import store.BookListManager;

import app.log.Logger;

import app.material.store.CourseMenuSelector;
import app.material.store.MaterialRecord;
import app.material.store.MaterialRecordDao;
import app.material.store.PreviousMaterialDao;

import app.book.model.BookFlag;
import app.book.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppPreferences;

import search.TextHolder;

import app.db.Account;
import app.db.DbSessionManager;

import store.DbWriter;


import tools.BookTools;

import app.db.BookContext;
import bean.PageList;
import app.course.Course;
import app.course.CourseMenu;
import app.course.Lesson;
import app.holder.ContentHolder;
import app.manager.AppManager;
import app.book.model.Book;
import app.book.model.Purchase;
import app.book.model.QrEntity;
import store.AppStore;
import com.bravano.vvportal.datasource.bean.ContentItem;

import android.graphics.Color;
import android.util.Log;
import com.google.gson.Gson;
import event.PlaybackSpeedEvent;
import store.BookStore;
import store.PurchaseSync;
import app.book.model.PayInfo;
import app.book.model.PayResponse;
import app.book.model.BannerTarget;
import app.prefs.FunctionSettings;
import app.prefs.MultimediaSettings;
import com.blankj.utilcode.util.SizeUtils;

import com.bravano.vvportal.course.datasource.local.LessonCate;
import com.bravano.vvportal.database.ADDatabase;
import com.bravano.vvportal.datasource.bean.BookBuySetting;
import app.bookdetail.ReaderManager;
import app.bookdetail.SocialLoginHelper;
import cache.BookCacheHelper;
import cash.CashRecord;
import java.util.Calendar;
import app.db.dao.RelBookAdDao;
import app.db.ExtraDbManager;
import app.entry.AppInitHelper;
import app.material.store.BookHelper;
import app.book.model.AdItem;
import app.book.model.AdSkipStatus;
import app.book.model.BookDetail;
import app.book.model.BookRange;
import app.book.model.CustomField;
import app.book.model.PlayRule;
import app.book.model.RelBookAd;
import model.ServiceRecord;
import store.PlayRuleStore;
import store.CourseStore;
import com.blankj.utilcode.util.GsonUtils;

import android.util.Base64;
import com.bravano.vvportal.database.CourseCardDatabase;
import com.bravano.vvportal.database.StatisticDatabase;
import com.bravano.vvportal.training.datasource.BookInfoResp;
import com.bravano.vvportal.training.datasource.TeachClassBean;
import app.course.LessonStar;
import app.records.DownloadManager;
import java.util.Date;
import java.util.Set;
import app.course.LessonUtil;
import store.ExpandManager;
import app.book.model.BookExpand;
import app.book.model.BookMenu;
import app.book.model.PeriodGoods;
import app.db.ApiStat;
import app.material.store.RecordSetting;
import app.material.store.StatConfigDao;
import style.LessonStyle;
import app.fragments.StringUtil;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import app.holder.ItemListHolder;
import cn.touchv.aV2Goa2.R;
import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.datasource.bean.NewsBean;
import event.VipEvent;
import app.bookdetail.BookDetailLoader;
import app.entry.QrCodeHelper;
import app.book.model.CategoryBean;
import model.SubCategory;
import app.book.model.MicroLibBookExtend;
import common.AppContextHolder;
import app.image.ImageEntry;
import category.CateNode;
import cache.CategoryCache;
import cache.SyncStatusCache;
import cache.TrialCache;
import bean.GroupHolder;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import com.bravano.vvportal.database.ClassroomDatabase;
import com.bravano.vvportal.training.datasource.UserGradeBeanResp;
import cache.ChannelCache;
import course.Component;
import course.CourseGroup;
import app.db.dao.ClassroomBookDao;
import app.db.dao.ClassroomDataDao;
import app.db.dao.RelClassBookDao;
import app.db.dao.UserClassDao;
import cache.ItemCache;
import app.book.model.BannerSection;
import model.CategoryEntry;
import app.book.model.ClassroomCourseItem;
import app.book.model.ClassroomItem;
import app.book.model.RelClassBook;
import app.book.model.SecureItem;
import app.book.model.UserClass;

import android.content.ContentValues;
import cache.ChapterStore;
import com.bravano.vvportal.datasource.bean.OrgBean;
import com.bravano.vvportal.vip.VipCard;
import app.db.dao.RelCourseExpandTemplateDao;
import app.dict.model.DictTimesContent;
import app.data.entity.CourseTemplateRefreshTime;
import entity.GroupInfo;
import app.data.entity.RelCourseExpandTemplate;
import app.data.entity.ResourceBase;
import app.data.entity.UserUrlResource;
import app.holder.BeanList;
import stat.UserGradeTrainingStat;
import app.holder.CourseExamContentEvent;
import kinds.ExtendFieldItem;
import kinds.KindItem;
import app.book.model.ServiceStatus;
import event.PptRefreshEvent;
import event.SeriesListEvent;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.Disposable;

import com.bravano.vvportal.datasource.bean.AppInfo;
import com.bravano.vvportal.dict.main.data.DatabaseDictMain;
import com.bravano.vvportal.dict.main.data.bean.DictBook;
import com.bravano.vvportal.dict.main.data.bean.ServerTimeOffset;
import event.OrderResultEvent;
import com.bravano.vvportal.recharge.RechargeOption;
import java.util.Collections;
import store.CacheManager;
import store.PageNames;
import app.entry.AccountUtil;
import bean.ChapterItem;
import bean.PageGroup;
import bean.ItemGroup;
import app.book.model.OrderInfo;
import cache.GroupCache;
import cache.ItemContentCache;
import cache.PageCache;
import content.PageInfo;
import course.CourseCollectionInfo;
import app.dict.db.ServerTimeOffsetDao;
import app.holder.BooleanBox;
import image.ImageLoader;
import com.bumptech.glide.Glide;
import app.purchase.PeriodGoodsBuyRecord;
import app.holder.RequestHolder;
import store.ConfigSync;

import android.util.SparseArray;
import cash.CashSummary;
import store.CashRecordListStore;
import store.CashRecordStore;
import store.CashSummaryStore;
import com.bravano.vvportal.datasource.bean.AppInfoHelper;
import com.bravano.vvportal.recharge.RechargeCoin;
import event.RechargeCoinEvent;
import bean.FlagSet;
import bean.LabelItem;
import event.HolderEvent;
import event.RebateLoadedEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.InflaterInputStream;
import app.prefs.ThemeSettings;
import store.BookStatistics;
import store.BookCategoryStore;
import store.BookSeriesStore;
import store.ChannelStore;
import store.CourseCardStore;
import store.CourseGroupStore;
import store.LessonStore;

/**
 * Static helpers that turn server JSON replies into model objects. Several of them also write what
 * they parse to local databases or app-wide state, so calling one is not free of side effects.
 *
 * Turns JSON API replies into users, channels, groups, items, categories and grades,
 * and checks their status.
 *
 * Parses server JSON into the app's models and persists the results through the store and database
 * managers. Most entry points run a status check first and treat 1 as success.
 *
 * Turns server JSON responses into app data objects and stores them.
 */
public final class ResponseParser {

    /**
     * toJsonObject calls this with checkServerTime true; fetchJson, fetchJsonObject and the
     * header-map fetchAppInfo call it with false. Text that is not a JSON object throws
     * JSONException before any server time is touched. Otherwise syncServerTime runs on every
     * parsed reply, and the flag only decides whether the offset snapshot is also written to the
     * dictionary database.
     */
    private static JSONObject parseResponse(String raw, boolean checkServerTime) throws JSONException {
        // passThrough returns its argument unchanged, so the text parsed here is exactly what the
        // caller passed in.
        raw = passThrough(raw);
        JSONObject json = new JSONObject(raw);

        // A reply with no "time" key, or with time 0, leaves the stored server time and
        // BaseApplication.instance.serverTime as they were.
        syncServerTime(json, checkServerTime);

        return json;
    }

    /**
     * Completion handler for loadCardDetailAsync. handleSearchResult already posts its own
     * LabelItem for every outcome, so a completed stream needs no further work here.
     */
    private static void noOp() {}

    //parse course card group
    public static CourseCardGroup parseGroupInfo(Pair<String, Map<String, String>> response) throws IOException, JSONException {
        // The pair carries the encoded body first and the response headers second. decodeResponse
        // needs both to rebuild the JSON text, and it throws IOException when the body contains
        // "</div>".
        String content = decodeResponse(response.second, response.first);
        JSONObject root = toJsonObject(content);
        int status = getStatusCode(root);

        // Any status but 1 yields null. getStatusCode is used, so a 1215 here is simply returned
        // as null and does not reset the account data.
        if (status != 1) return null;

        JSONObject jsonCard = root.optJSONObject("card_info");
        // A successful reply without a "card_info" object also yields null, so the caller cannot
        // tell it apart from a failed status.
        if (jsonCard == null) return null;

        // optString gives an empty string for absent keys, so index, footer and header are never
        // null when passed to the constructor.
        String index = jsonCard.optString("index_zip");
        String footer = jsonCard.optString("footer");
        String header = jsonCard.optString("header");

        //detail
        JSONArray ja = jsonCard.optJSONArray("detail_zip");
        // Joins the "detail_zip" entries with commas. ["a","b"] first becomes "a,b," and the
        // trailing comma is removed just below, giving "a,b". A missing or empty array gives an
        // empty string.
        StringBuilder sb = new StringBuilder();
        if (ja != null) {
            for (int i = 0; i < ja.length(); ++i) {
                sb.append(ja.optString(i)).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        String detail = sb.toString();

        // The group's own fields are read from the top level of the reply. Only index, detail,
        // header and footer come from the nested card_info object.
        return new CourseCardGroup(
                root.optInt("group_id"),
                root.optString("group_identify"),
                root.optInt("library_id"),
                root.optString("group_name"),
                root.optString("group_description"),
                root.optInt("group_online"),
                root.optInt("group_deleted"),
                root.optLong("create_time"),
                root.optLong("update_time"),
                root.optInt("group_filter_type"),
                root.optString("group_cover_url"),
                root.optString("group_cover_pad_x_url"),
                root.optString("group_cover_pad_y_url"),
                root.optInt("company_id"),
                root.optString("group_intr1"),
                root.optString("group_intr2"),
                root.optString("sign_idf"),
                index,
                detail,
                header,
                footer,
                root.optString("oss2"),
                root.optInt("encrypt_type")
        );
    }

    //加载用户信息
    public static int loadUserState(String data, Map<String, String> responseHeaderMap) throws IOException, JSONException {
        // The body is encoded, so the response headers are needed to decode it. A body containing
        // "</div>" throws IOException before any parsing or state change.
        String raw = decodeResponse(responseHeaderMap, data);
        JSONObject json = toJsonObject(raw);

        // getStatusCode is used, so a 1215 is returned to the caller as is, without resetting any
        // account data.
        int result = getStatusCode(json);

        if (result == 1) {
            // The current profile's babyRecord is carried into the new BabyInfo, so refreshing the
            // profile keeps the growth record already loaded. With no current profile the record
            // is null.
            BabyInfo tmpBabyInfo = BaseApplication.instance.babyInfo;
            BabyInfo info = parseBabyProfile(json, (tmpBabyInfo != null) ? tmpBabyInfo.babyRecord : null);
            BaseApplication.instance.babyInfo = info;

            // The session opened here is closed in finally, so it is released even when
            // saveBabyInfo throws.
            Account loginAccount = DbSessionManager.getInstance().openDatabase();
            try {
                BookCache.getInstance().saveBabyInfo(loginAccount, BaseApplication.instance.babyInfo);
            } finally {
                DbSessionManager.getInstance().closeDatabase();
            }
        }

        // The status is returned for every outcome; only a 1 replaces
        // BaseApplication.instance.babyInfo and writes it to BookCache.
        return result;
    }

    /**
     * Writes the app-setting values both to storage through AppServiceLocator and to
     * BaseApplication.instance.appSettings. primaryValue is always written, while secondaryValue
     * and extraValue are skipped when empty, so an empty value from the server keeps the earlier
     * one. fetchAppInfo calls this only after the bean has passed its required-field checks.
     */
    private static void saveAppInfo(Account account, AppInfoRespBean appInfoRespBean) {
        AppServiceLocator.getInstance().savePrimaryValue(account, appInfoRespBean.appSetting.primaryValue);
        BaseApplication.instance.appSettings.setPrimaryValue(appInfoRespBean.appSetting.primaryValue);

        if (!TextUtils.isEmpty(appInfoRespBean.appSetting.secondaryValue)) {
            AppServiceLocator.getInstance().saveSecondaryValue(account, appInfoRespBean.appSetting.secondaryValue);
            BaseApplication.instance.appSettings.setSecondaryValue(appInfoRespBean.appSetting.secondaryValue);
        }

        if (!TextUtils.isEmpty(appInfoRespBean.appSetting.extraValue)) {
            AppServiceLocator.getInstance().saveExtraValue(account, appInfoRespBean.appSetting.extraValue);
            BaseApplication.instance.appSettings.setExtraValue(appInfoRespBean.appSetting.extraValue);
        }
    }

    /**
     * Identity step: parseResponse routes every body through it before parsing, and it returns the
     * string unchanged.
     */
    private static String passThrough(String raw) {
        return raw;
    }

    /**
     * Error handler for loadCardDetailAsync. It logs the throwable and posts a failed ResultEvent
     * with code 0; title and msg are the cardIdParam and position that call was given.
     */
    private static void postErrorEvent(String title, String msg, Throwable e) {
        Logger.logError(e);
        EventBus.getDefault().post(new ResultEvent(false, 0, title, msg));
    }

    /**
     * Decodes the reply and, on status 1 with a "user" object, stores the parsed user through
     * AppServiceLocator. Every other case returns null. Unlike parseLoginResult, this does not
     * make the user current.
     */
    public static User loadUser(Account account, String data, Map<String, String> responseHeaderMap) throws IOException, JSONException {
        String raw = decodeResponse(responseHeaderMap, data);

        JSONObject json = toJsonObject(raw);

        // checkStatus resets the account data when the status is 1215, before the user is looked
        // at.
        int result = checkStatus(json, account);

        User user = null;
        // Read after toJsonObject has run, so a reply that carried "time" has already updated this
        // value. The parsed user gets it as its timestamp.
        long time = AppPreferences.getServerTime();

        if (result == 1) {
            JSONObject jsonUser = json.optJSONObject("user");
            if (jsonUser != null) {
                user = parseUser(jsonUser, time);
                AppServiceLocator.getInstance().saveUser(account, user);
            }
        }

        return user;
    }


    /**
     * Builds read-count entries from a plain JSON body; response.first is parsed without
     * decodeResponse. One entry is made for each key of the "body" object. Each entry holds that
     * key's count, moduleId, mode, the library and item ids of key, the group id of group and the
     * reply's "time". A failed status gives an empty list.
     */
    public static List<CourseCardCollect> parseReadCounts(Pair<String, Map<String, String>> response, CourseCardItem key, CourseCardGroup group, int moduleId, int mode) throws JSONException {
        List<CourseCardCollect> list = new ArrayList<>();
        String content = response.first;
        JSONObject root = toJsonObject(content);
        int status = getStatusCode(root);

        if (status == 1) {
            long time = root.optLong("time");
            JSONObject jsonHit = root.optJSONObject("body");

            Iterator<String> iterator = jsonHit.keys();

            while (iterator.hasNext()) {
                String itemId = iterator.next();
                int downloadCount = jsonHit.optInt(itemId);
                list.add(new CourseCardCollect(moduleId, key.libraryId, group.groupId, key.itemId, downloadCount, mode, time));
            }
        }

        return list;
    }

    /**
     * Used by processSyncResponse and handleRechargeCoins. The user is parsed with the current
     * wall-clock time, made the current user through applyUser and written by DbWriter. A reply
     * without "user" changes nothing.
     */
    private static void saveUserFromJson(JSONObject json) {
        JSONObject jsonUser = json.optJSONObject("user");
        if (jsonUser != null) {
            User user = parseUser(jsonUser, System.currentTimeMillis());
            applyUser(user);
            DbWriter.updateUser(user);
        }
    }

    /**
     * Returns a three-element array: url, name, play time. Without a "bgm" object all three are
     * null. With one, name and time come from optString and are empty when absent, and the url
     * stays null unless bgm holds a "url" object.
     */
    private static String[] parseBgm(JSONObject json) {
        JSONObject jsonBgm = json.optJSONObject("bgm");

        String bgmUrl = null;
        String name = null;
        String time = null;

        if (jsonBgm != null) {
            JSONObject jsonUrl = jsonBgm.optJSONObject("url");
            name = jsonBgm.optString("name");
            time = jsonBgm.optString("play_time");
            if (jsonUrl != null) {
                bgmUrl = jsonUrl.optString("audio_file_url");
            }
        }

        return new String[]{bgmUrl, name, time};
    }

    /**
     * Marks a message flag as paid after a device activation answer. bookFlagList and idx come
     * from parseMessageList through finishSync. idx maps each identifier that appendItemId
     * collected to the index of its flag in that list, and md5 is the entry's "code" value.
     */
    private static void markDownloadStatus(int type, String md5, ArrayList<BookFlag> bookFlagList, HashMap<String, Integer> idx, int dStatus) {
        if (bookFlagList == null || idx == null)
            return;

        // Only statuses 1 and 4005 change anything; parseBuyStatus passes each entry's status in
        // as type.
        if (type != 1 && type != 4005) {
            return;
        }

        Integer i = idx.get(md5);
        // An identifier that was never indexed, or an index outside the list, is ignored, so an
        // answer naming unknown items is harmless.
        if (i == null || i < 0 || i >= bookFlagList.size()) {
            return;
        }
        BookFlag flag = bookFlagList.get(i);

        if (flag.target != null && flag.goods != null) {
            // The flag needs both a target and goods. The goods are then set to pay status 2
            // whatever the target kind is.
            flag.goods.payStatus = 2;

            // Primary items are marked purchased only when dStatus is 2; secondary items are
            // refreshed from their goods regardless of dStatus.
            if (KindChecks.isKind1(flag.target.type) && dStatus == 2) {
                flag.target.setPurchased(true);
            } else if (KindChecks.isKind2(flag.target.type)) {
                BookTools.updateGoodsStatus(flag.target, flag.goods);
            }
        }
    }

    /**
     * Parses a plain JSON keyword reply. On status 1 the sync state is set to 6 before the
     * keywords are read. Each element of "keyword" must be an object, or getJSONObject throws.
     */
    public static ArrayList<String> parseKeywords(Account account, String data) throws JSONException {
        JSONObject json = toJsonObject(data);
        int result = checkStatus(json, account);

        ArrayList<String> list = new ArrayList<>();
        if (result == 1) {
            AppServiceLocator.getInstance().updateSyncState(account, 6);

            JSONArray jsonArray = json.optJSONArray("keyword");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    list.add(jsonArray.getJSONObject(i).optString("keyword_text"));
                }
            }
        }
        // Runs for every status, so a failed reply saves an empty list.
        DbWriter.saveKeywords(list);

        return list;
    }

    //获取书本列表
    public static List<BabyRecord> applyBookList(Account account, String data, Map<String, String> responseHeaderMap, boolean newCoins) throws IOException, JSONException {
        // Decodes the body. The record is built from the reply's top-level fields, not from a
        // nested object.
        String raw = decodeResponse(responseHeaderMap, data);
        JSONObject json = toJsonObject(raw);
        int result = getStatusCode(json);

        List<BabyRecord> list = null;

        if (result == 1) {
            BabyRecord part = parseBabyRecord(json);
            BookListManager manager = BookListManager.getInstance();

            if (newCoins)
                manager.save(account, part);
            else
                manager.save(account, part);

            // The returned list is everything BookListManager holds for the account after the
            // save, not just this reply's record. It is null when the status is not 1.
            list = BookListManager.getInstance().getRecords(account);
        }

        return list;
    }

    /**
     * Builds coloured copies of holder.name and holder.description into nameSpan and
     * descriptionSpan and leaves the plain strings unchanged. A keywords value of exactly "*"
     * colours both texts whole. Otherwise each space-separated word becomes a case-insensitive
     * pattern, and every match in both texts gets a span.
     */
    private static void highLightKeywords(TextHolder holder, String keywords, int color) {
        SpannableStringBuilder nameSb = new SpannableStringBuilder(holder.name);
        SpannableStringBuilder descSb = new SpannableStringBuilder(holder.description);

        if (keywords.equals("*")) {
            int length = holder.name.length();
            nameSb.setSpan(new ForegroundColorSpan(color),
                    0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            length = holder.description.length();
            descSb.setSpan(new ForegroundColorSpan(color),
                    0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Split on single spaces, and each word is matched on its own. "ab cd" colours every
            // "ab" and every "cd", and spans from different words may overlap.
            String[] words = keywords.split(" ");

            for (String area : words) {
                // Each word goes through RegexUtils.escape first. Then any "*" it contains becomes
                // ".*" and any "?" becomes ".?" before the pattern is compiled.
                area = RegexUtils.escape(area);
                if (area.contains("*"))
                    area = area.replace("*", ".*");

                if (area.contains("?"))
                    area = area.replace("?", ".?");

                Pattern pattern = Pattern.compile(area, Pattern.CASE_INSENSITIVE);
                Matcher matcherName = pattern.matcher(holder.name);
                Matcher matcherDesc = pattern.matcher(holder.description);

                int start = 0;
                int end = 0;

                // find() walks left to right without overlapping matches, and each match gets its
                // own ForegroundColorSpan in the name builder.
                while (matcherName.find()) {
                    start = matcherName.start();
                    end = matcherName.end();
                    nameSb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                while (matcherDesc.find()) {
                    start = matcherDesc.start();
                    end = matcherDesc.end();
                    descSb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        holder.nameSpan = nameSb;
        holder.descriptionSpan = descSb;
    }

    /**
     * Called by processLastEntry for a marked message flag that carries extra data. The flag's
     * target is written through DbWriter.insertRecord for the current user, as kind 1 when the
     * flag is primary and kind 2 otherwise.
     */
    private static void collectUnsynced(Account account, HashMap<String, String> deletedBookNoteList, HashMap<String, String> deletedBookNoteSid, HashMap<String, String> deletedBookMarkList, HashMap<String, String> deletedBookMarkSid, BookFlag flag) {
        int kind;
        if (flag.isPrimary())
            kind = 1;
        else
            kind = 2;

        int userId = BaseApplication.instance.getCurrentUser().id;
        long position = DbWriter.insertRecord(account, userId, flag.target.itemId, kind, flag.target.position, flag.target.serverId, flag.target.recordId, null, false);
        // When insertRecord returns -66666L, the target's record id and server id are put into
        // maps keyed by its item id: the mark maps for kind 1, the note maps for kind 2.
        // finishSync later fetches marks and notes for those maps.
        if (position == -66666L) {
            if (KindChecks.isKind1(kind)) {
                deletedBookMarkList.put(String.valueOf(flag.target.itemId), String.valueOf(flag.target.recordId));
                deletedBookMarkSid.put(String.valueOf(flag.target.itemId), String.valueOf(flag.target.serverId));
            } else if (KindChecks.isKind2(kind)) {
                deletedBookNoteList.put(String.valueOf(flag.target.itemId), String.valueOf(flag.target.recordId));
                deletedBookNoteSid.put(String.valueOf(flag.target.itemId), String.valueOf(flag.target.serverId));
            }
        }
    }

    /**
     * Merges the server's material and previous-material records into the local RecordDatabase and
     * returns (status, (materials, previous records)). The body is plain JSON. Either list is null
     * when the status is not 1 or its array is absent. A JSONException is logged, and whatever was
     * built up to that point is returned with the status already read.
     */
    public static Pair<Integer, Pair<List<MaterialRecord>, List<CourseMenuSelector>>>
    parseRecordLists(
            Pair<String, Map<String, String>> response,
            List<Integer> bookIds,
            int kind,
            CourseMenuSelector record,
            MaterialRecord dbRecord) {

        int status = 0;
        List<MaterialRecord> serverMaterial = null;
        List<CourseMenuSelector> serverRecord = null;

        try {
            JSONObject json = toJsonObject(response.first);
            status = getStatusCode(json);

            if (status == 1) {
                RecordDatabase db = RecordDatabase.getInstance(BaseApplication.instance);

                //material records
                MaterialRecordDao dao = db.materialRecordDao();
                JSONArray ja = json.optJSONArray("materialRecordList");

                if (ja != null) {
                    serverMaterial = new ArrayList<>();
                    for (int i = 0; i < ja.length(); ++i) {
                        JSONObject jo = ja.getJSONObject(i);
                        // Each server record takes its fields from the reply's short keys, with
                        // "st" as its sysTime, which the merge below compares.
                        MaterialRecord m = new MaterialRecord(
                                jo.optInt("ui"),
                                jo.optInt("bi"),
                                jo.optInt("bci"),
                                jo.optInt("bt"),
                                jo.optInt("bst"),
                                jo.optInt("lid"),
                                jo.optInt("li"),
                                jo.optInt("lt"),
                                jo.optDouble("mp"),
                                jo.optDouble("msp"),
                                jo.optDouble("md"),
                                jo.optInt("fs"),
                                1,
                                jo.optLong("st")
                        );
                        serverMaterial.add(m);
                    }

                    List<MaterialRecord> pendingInsertList = new ArrayList<>();

                    for (MaterialRecord ms : serverMaterial) {
                        // The caller's dbRecord stands in for the local row when it has the same
                        // user, book and lesson. Any other server record is matched against the
                        // dao.
                        MaterialRecord mdbRecord = null;
                        if (dbRecord != null && dbRecord.userId == ms.userId &&
                                dbRecord.bookId == ms.bookId &&
                                dbRecord.lessonId == ms.lessonId) {
                            mdbRecord = dbRecord;
                        } else {
                            mdbRecord = dao.query(ms.userId, ms.bookId, ms.lessonId);
                        }

                        if (dbRecord == null &&
                                KindChecks.isMediaType(kind)) {
                            if (mdbRecord != null) {
                                mdbRecord.sysTime = 0;
                            }
                        }

                        // recordTime gives the local record a margin of 15 over the server. It
                        // applies only when the caller passed a dbRecord and the local match
                        // exists and is not yet sent.
                        int recordTime = 0;

                        if (dbRecord != null && mdbRecord != null && !mdbRecord.isSent()) {
                            recordTime = 15;
                        }

                        // With no dbRecord argument or no local match, the server record is kept.
                        // Otherwise the server record wins only when it is newer than the local
                        // sysTime plus the margin. An unsent local record at 100 gives a threshold
                        // of 115, so a server record at 110 keeps the local row and one at 120
                        // replaces it.
                        if (dbRecord == null || mdbRecord == null || mdbRecord.sysTime + recordTime < ms.sysTime) {
                            pendingInsertList.add(ms);
                        } else {
                            pendingInsertList.add(mdbRecord);
                        }
                    }

                    // After the merged rows are inserted, the list is reloaded for the current
                    // user and the given bookIds. The result therefore reflects the dao after the
                    // merge, not only this reply.
                    dao.insert(pendingInsertList);
                    serverMaterial = dao.loadByIds(BaseApplication.instance.getCurrentUser().id, bookIds);
                }

                //pre-material records.
                JSONArray jaPre = json.optJSONArray("previousMaterialList");
                PreviousMaterialDao preDao = db.previousMaterialDao();

                if (jaPre != null) {
                    serverRecord = new ArrayList<>();
                    for (int i = 0; i < jaPre.length(); ++i) {
                        JSONObject jo = jaPre.getJSONObject(i);
                        // Previous-material records are built the same way but are matched by user
                        // and book rather than by lesson.
                        CourseMenuSelector prem = new CourseMenuSelector(
                                jo.optInt("ui"),
                                jo.optInt("bi"),
                                jo.optInt("bci"),
                                jo.optInt("bt"),
                                jo.optInt("bst"),
                                jo.optInt("cui"),
                                jo.optInt("cpi"),
                                jo.optInt("mid"),
                                jo.optInt("mi"),
                                jo.optInt("tm"),
                                1,
                                jo.optLong("st")
                        );
                        serverRecord.add(prem);
                    }

                    List<CourseMenuSelector> pendInsertList2 = new ArrayList<>();
                    // stays set once the current record has been matched
                    boolean isCurrent = false;
                    for (CourseMenuSelector recordsr : serverRecord) {
                        CourseMenuSelector precord = null;
                        // The caller's record stands in for the local row only when user and book
                        // match; other server records are looked up with preDao.getRecord.
                        if (record != null && (record.userId == recordsr.userId &&
                                record.bookId == recordsr.bookId)) {
                            precord = record;
                            isCurrent = true;
                        } else {
                            precord = preDao.getRecord(recordsr.userId, recordsr.bookId);
                        }
                        int preRecordTime = 0;
                        // Here the margin of 15 applies whenever the caller passed a record and
                        // the local row is missing or unsent. A missing local row is replaced by
                        // the server record below in any case.
                        if (record != null && (precord == null || !precord.isSent())) {
                            preRecordTime = 15;
                        }
                        // The server record replaces a missing or older local row, meaning one
                        // whose sysTime plus margin is below the server's. When the local row
                        // wins, it is flagged sendStatus 1 once the caller's record has matched. A
                        // winning local row with materialId -1 is swapped for the server record.
                        if (precord == null ||
                                precord.sysTime + preRecordTime < recordsr.sysTime) {
                            pendInsertList2.add(recordsr);
                        } else {
                            if (isCurrent)
                                precord.sendStatus = 1;
                            if (precord.materialId != -1)
                                pendInsertList2.add(precord);
                            else
                                pendInsertList2.add(recordsr);
                        }
                    }

                    // As with the material records, the result is reloaded from preDao for the
                    // current user and bookIds after insertAll.
                    preDao.insertAll(pendInsertList2);
                    serverRecord = preDao.getRecordsByBooks(BaseApplication.instance.getCurrentUser().id, bookIds);
                }

            }
        } catch (JSONException e) {
            Logger.logError(e);
        }

        Pair<List<MaterialRecord>, List<CourseMenuSelector>> rResult
                = new Pair<>(serverMaterial, serverRecord);

        Pair<Integer, Pair<List<MaterialRecord>, List<CourseMenuSelector>>> result
                = new Pair<>(status, rResult);

        return result;
    }

    /**
     * Login reply. On status 1 with a "user" object, the user becomes current and is written by
     * DbWriter, and SessionManager.notifyLogin runs last. Status 1 without "user" still returns
     * ApiResult(1) but notifies nothing. Other statuses go through parseError, after checkStatus
     * has handled a 1215.
     */
    public static ApiResult parseLoginResult(Account account, String data, Map<String, String> responseHeaderMap) throws IOException, JSONException {
        String raw = decodeResponse(responseHeaderMap, data);

        JSONObject json = toJsonObject(raw);

        int result = checkStatus(json, account);

        if (result == 1) {
            JSONObject jsonUser = json.optJSONObject("user");
            if (jsonUser != null) {
                User user = parseUser(jsonUser, System.currentTimeMillis());
                applyUser(user);
                DbWriter.updateUser(user);

                SessionManager.notifyLogin();
            }
            return new ApiResult(result);
        } else {
            return parseError(json);
        }
    }

    /**
     * Reads "id" and falls back to "lesson_id" when "id" is absent or -1. {"lesson_id": 7} gives
     * 7, and an object with neither key gives 0.
     */
    private static int readId(JSONObject item) {
        int id = item.optInt("id", -1);
        if (id == -1) {
            id = item.optInt("lesson_id");
        }
        return id;
    }

    /**
     * Final step of parseMessageList. It fetches marks and notes for the ids collectUnsynced
     * gathered and sends BroadcastHelper.sendUpdate when deleteFailed is set. When appendItemId
     * collected identifiers, it asks the server to activate them and feeds the answer to
     * parseBuyStatus with the same flag list and index map.
     */
    private static void finishSync(
            ArrayList<BookFlag> bookFlagList,
            boolean deleteFailed,
            StringBuilder orderIdAll,
            HashMap<String, Integer> idx,
            HashMap<String, String> deletedBookNoteList,
            HashMap<String, String> deletedBookNoteSid,
            HashMap<String, String> deletedBookMarkList,
            HashMap<String, String> deletedBookMarkSid) throws JSONException {
        // Each fetch needs both of its maps to be non-empty; the maps are keyed by item id.
        if (!deletedBookMarkList.isEmpty() && !deletedBookMarkSid.isEmpty())
            BookDetailLoader.fetchBookMarksAsync(deletedBookMarkList, deletedBookMarkSid);

        if (!deletedBookNoteList.isEmpty() && !deletedBookNoteSid.isEmpty())
            BookDetailLoader.fetchBookNotesAsync(deletedBookNoteList, deletedBookNoteSid);

        // parseMessageList passes true here as soon as any message's linked item was parsed.
        if (deleteFailed) {
            BroadcastHelper.sendUpdate();
        }

        // orderIdAll holds identifiers each followed by a comma, so "a,b," is trimmed to "a,b"
        // before the request.
        if (orderIdAll.length() > 0) {
            orderIdAll.deleteCharAt(orderIdAll.length() - 1);

            try {
                // The callback opens its own database session and closes it in finally.
                // parseBuyStatus is called in non-scan mode with the answer's headers. A result of
                // -11111 means some entry had status 1 or 4005, and the current user's purchase
                // records are then fetched. Errors reported to onError are dropped.
                ApiClient.activateDeviceRx(orderIdAll.toString(), new ApiCallback() {
                    @Override
                    public void onSuccess(String data, Map<String, String> responseHeaderMap) {
                        Account account = DbSessionManager.getInstance().openDatabase();

                        try {
                            int result = ResponseParser.parseBuyStatus(account, data, null, false, bookFlagList, idx, responseHeaderMap);
                            if (result == -11111) {
                                Logger.logInfo("msg 获取购买记录");
                                BookTools.fetchPurchaseRecords(BaseApplication.instance.getCurrentUser().id);
                            }
                        } catch (Exception e) {
                            Logger.logError(e);
                        } finally {
                            DbSessionManager.getInstance().closeDatabase();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
            } catch (UnsupportedEncodingException e) {
                // activateDeviceRx declares UnsupportedEncodingException. It is only logged, and
                // no activation request goes out.
                Logger.logError(e);
            }
        }
    }

    /**
     * 解析文章课资源信息
     */
    public static ContentItem parseCmnInfo(Account account, String json, int column) throws JSONException {
        // Parses a plain JSON body. With a status other than 1 the method returns null before
        // "info" is read, and checkStatus has already reset the account data on a 1215.
        final JSONObject root = toJsonObject(json);
        final int status = checkStatus(root, account);
        if (status != 1)
            return null;
        // 大类
        int serviceType = root.optInt("service_type");
        // 子id
        int serviceId = root.optInt("service_id");
        JSONObject info = root.optJSONObject("info");
        int signed = info.optInt("signed", -1);
        long signTime = info.optLong("signed_time");
        // A missing signed_time (0) becomes the current time in seconds: currentTimeMillis divided
        // by 1000.
        if (signTime == 0) signTime = System.currentTimeMillis() / 1000;
        // hasRight is the locally stored purchase state for this service id and type, not a value
        // from the reply.
        final boolean hasRight = AppStore.getInstance().isPurchased(account, serviceId, serviceType);
        //cmn info
        String cmnTitle = info.optString("cmn_title");
        String cmnDescribe = info.optString("cmn_describe");
        String cmnSource = info.optString("cmn_source");
        int cmnCoverStyle = info.optInt("cmn_cover_style");
        String cmnNewsCover = info.optString("cmn_news_cover");
        String cmnDailyCover = info.optString("cmn_daily_cover");
        int cmnTitleShowInApp = info.optInt("cmn_title_show_in_client");

        long createTime = info.optLong("create_time", -1);
        long startDate;
        long endDate = 0;
        String url;
        int newsType = 1;
        // Service type 6 takes its start from "createdate" and picks "news_url" or "url" by
        // ContentItem.usesNewsUrl(newsType). Other types take start and end from "startdate" and
        // "enddate" and keep newsType 1. Times are multiplied by 1000, so a "startdate" of 60
        // becomes 60000.
        if (serviceType == 6) {
            startDate = info.optLong("createdate") * 1000;
            newsType = info.optInt("news_type", 1);
            if (ContentItem.usesNewsUrl(newsType)) {
                url = info.optString("news_url");
            } else {
                url = info.optString("url");
            }
        } else {
            startDate = (info.optLong("startdate") * 1000);
            endDate = (info.optLong("enddate") * 1000);
            url = info.optString("url");
        }
        /*
         * cmn_fun
         */
        int zan = 0;
        int cmt = 0;
        int sha = 0;
        JSONObject cmnFun = info.optJSONObject("cmn_fun");
        int zanCount = 0;
        int cmtCount = 0;
        int shaCount = 0;

        int uCount = 0;
        int videoTime = 0;
        int cmnSourceType = 0;

        // Without a "cmn_fun" object every switch, count, read, time and source value stays 0.
        if (cmnFun != null) {
            zan = cmnFun.optInt("likes");
            cmt = cmnFun.optInt("comment");
            sha = cmnFun.optInt("share");

            zanCount = cmnFun.optInt("likes_cnt");
            cmtCount = cmnFun.optInt("comment_cnt");
            shaCount = cmnFun.optInt("share_cnt");

            uCount = cmnFun.optInt("read");
            videoTime = cmnFun.optInt("time");
            cmnSourceType = cmnFun.optInt("source");
        }

        int viewCount = info.optInt("read_cnt");

        // bgmInfo holds url, name and play time in that order; parseBgm decides which of them are
        // null.
        String[] bgmInfo = parseBgm(info);

        ContentItem item = new ContentItem(-10086, -10086, cmnTitle,
                cmnDescribe, -10086, serviceType, serviceId, newsType, -10086,
                -10086, url, cmnNewsCover, hasRight, cmnSource,
                zanCount, startDate, "", endDate, "", cmnTitleShowInApp,
                zan, cmt, sha, cmnCoverStyle,
                cmtCount, shaCount, cmnDailyCover,
                createTime, -1,
                bgmInfo[0],
                bgmInfo[1],
                bgmInfo[2],

                uCount, videoTime, cmnSourceType, viewCount);

        // column, signed and signTime fill saveCourseTemplate's bookId, classroomId and
        // overVipStartTime parameters. A missing "signed" (default -1) is therefore what sets
        // BaseApplication.instance.dataChanged whenever a service status is saved. The item itself
        // is always stored.
        saveCourseTemplate(account, column, signed, signTime, item);

        return item;
    }

    /**
     * Turns a plain JSON search reply into one page. currentPage and searchStr fill parseItems'
     * library id and identifier, so the items are also cached in ItemCache's group items under
     * that pair. A failed status gives PageList(false, null, 0).
     */
    public static PageList parseSearchResult(String json, int currentPage, String searchStr) throws JSONException {
        final JSONObject root = toJsonObject(json);
        PageList pageList;
        if (getStatusCode(root) == 1) {
            final JSONArray itemArray = root.optJSONArray("searchResult");

            final int totalPage = root.optInt("totalPage");

            final List<TextHolder> holderList = parseItems(itemArray, 0, currentPage, searchStr, true, null, 0);

            pageList = new PageList(true, holderList, totalPage);
        } else {
            pageList = new PageList(false, null, 0);
        }
        return pageList;
    }

    /**
     * Prefers "lesson_name" and falls back to "name" when it is empty or absent.
     */
    private static String getLessonName(JSONObject item) {
        String name = item.optString("lesson_name");
        if (TextUtils.isEmpty(name))
            name = item.optString("name");
        return name;
    }

    /**
     * Builds the chapter data of one book and returns the course as AppManager loads it
     * afterwards, not the Course built here. Column books (kind 13, checked first) use
     * loadColumns, course books (kind 10) use the "course" object's relation lessons, and all
     * other books use the "lesson" catalog.
     */
    static Course parseBookInfo(Account account, BookContext bookContext, int bookId, int bookGroupId, boolean isReachMaxPreviewTime, JSONObject bookInfo, long firstUpdateTime, int sort, String coverParent, List<Lesson> rootLessonList, int pageIndex) throws JSONException {
        String bookAuthor = bookInfo.optString("book_author");
        String bookCoverUrl = bookInfo.optString("book_cover_url");
        String bookCover;
        // The cover becomes coverParent + "/" + url + "/t1.jpg", so a parent "c" and url "x" give
        // "c/x/t1.jpg". An empty url stays empty. createBookTask passes an empty parent, which
        // gives "/x/t1.jpg".
        if (!TextUtils.isEmpty(bookCoverUrl)) {
            //如果有封面链接则补齐前缀
            bookCover = coverParent + "/" + bookInfo.optString("book_cover_url") + "/t1.jpg";
        } else {
            bookCover = bookCoverUrl;
        }
        String bookName = bookInfo.optString("book_name");

        List<Lesson> lessonList = null;
        List<List<Lesson>> recordGroupList = null;
        ArrayList<CourseMenu> menuList = new ArrayList<>();

        boolean isCourse = KindChecks.isKind10(bookGroupId);
        boolean isColumn = KindChecks.isKind13(bookGroupId);

        //加载分栏
        if (isColumn) {
            lessonList = loadColumns(bookId, bookGroupId, bookInfo, rootLessonList);
        } else if (isCourse) {
            JSONObject course = bookInfo.optJSONObject("course");
            if (null != course) {
                String web_title = course.optString("view_url");
                recordGroupList = parseLessonGroups(bookContext, bookId, course, course.optJSONArray("exam_info"), web_title, menuList);
                // Only the first list from parseLessonGroups, the relation lessons, becomes the
                // book's lessons; the exam lessons in the second list are not used here.
                lessonList = recordGroupList.get(0);
                // findPageNumber turns sort from a lesson sort value into a lesson key. It becomes
                // -1 when nothing matches.
                sort = findPageNumber(sort, lessonList);
            }
        } else {
            lessonList = parseLessons(bookId, bookGroupId, bookInfo, menuList);
        }

        // lessonList is still null when a course book has no "course" object, and the lesson count
        // is then 0.
        Course course = new Course(bookId, bookGroupId, bookName, bookCover, bookAuthor, "", firstUpdateTime, sort, lessonList == null ? 0 : lessonList.size(), 0L, null, null, 0, 0, null, null);
        //保存章节数据
        saveChapterData(account, bookContext, bookId, isReachMaxPreviewTime, menuList, lessonList, course);
        // saveChapterData writes only when isReachMaxPreviewTime is true. The load below reads
        // whatever AppManager holds, with its fourth argument true for every book that is not a
        // course.
        return AppManager.getInstance().loadCourse(bookContext, bookId, bookGroupId, !isCourse, false, pageIndex);
    }

    /**
     * Returns "share_url" on status 1, empty when absent, and null on any other status.
     */
    public static String getShareUrl(Account account, String json) throws JSONException {
        final JSONObject root = toJsonObject(json);

        String shareUrl = null;
        if (checkStatus(root, account) == 1) {
            shareUrl = root.optString("share_url");
        }
        return shareUrl;
    }

    /**
     * 返回书籍列表
     */
    public static ArrayList<Book> parseBookList(final Account account, BookContext bookContext, final String json) throws JSONException {
        // Always returns a list, empty when the status is not 1. On status 1 the books are parsed
        // and saved, and BroadcastHelper.notifyUpdate runs even when the array was empty or
        // missing.
        final JSONObject root = toJsonObject(json);

        ArrayList<Book> bookList = null;

        if (checkStatus(root, account) == 1) {
            final JSONArray bookArray = root.optJSONArray("book");
            bookList = parseBookList(account, bookContext, bookArray);
        }
        if (bookList == null) {
            bookList = new ArrayList<>();
        } else {
            BroadcastHelper.notifyUpdate();
        }
        return bookList;
    }

    /**
     * Maps a lesson sort value to a lesson key by walking the list in order. An exact sort match
     * with a key above -1 returns that key. Otherwise, the first lesson after index 0 whose sort
     * exceeds pageNumber returns the previous lesson's key minus one. The result is -1 when
     * neither happens.
     */
    private static int findPageNumber(int pageNumber, List<Lesson> list) {
        // find real begin page number by sort
        int pageNum = -1;
        for (int i = 0, size = list.size(); i < size; i++) {
            Lesson chapter = list.get(i);
            // With sorts [1,3,5] and keys [10,20,30], pageNumber 3 gives 20. pageNumber 4 gives
            // 19, the key 20 minus one, found when sort 5 is reached.
            if (chapter.lessonSort == pageNumber) {
                if (chapter.lessonKey > -1) {
                    pageNum = chapter.lessonKey;
                    break;
                }
            } else {
                // The first lesson is never used as the previous one: pageNumber 0 with the same
                // list passes index 0 and gives 10 - 1 = 9 at index 1. A matched lesson whose key
                // is -1 is passed over, and if the next sort is larger the result is -2.
                if (chapter.lessonSort > pageNumber && i > 0) {
                    Lesson pre_ch = list.get(i - 1);
                    pageNum = pre_ch.lessonKey - 1;
                    break;
                }
            }
        }
        return pageNum;
    }

    /**
     * Reads a purchase-status reply. checkStatus runs only for its side effects, so 1215 resets
     * account data, and the "ret" entries are processed whatever the status is. Each entry's
     * "buyRecords" are added to one shared list, with the reply's "userId" as their source type
     * and no company filter.
     */
    public static int parseBuyStatus(final Account account, String res, QrEntity qrEntity,
                                     boolean 请求时是扫码,
                                     ArrayList<BookFlag> bookFlagList,
                                     HashMap<String, Integer> moduleIdMap,
                                     Map<String, String> headerMap) throws IOException, JSONException {

        String json = decodeResponse(headerMap, res);

        JSONObject obj = toJsonObject(json);

        checkStatus(obj, account);

        int userId = obj.optInt("userId");
        JSONArray codeArr = obj.optJSONArray("ret");

        // Integer.MIN_VALUE is returned when "ret" is absent, or in non-scan mode when no entry
        // had status 1 or 4005.
        int movementStatusCode = Integer.MIN_VALUE;

        if (null != codeArr) {
            int len = codeArr.length();
            ArrayList<Purchase> records = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = codeArr.getJSONObject(i);
                int moduleId = jsonObject.optInt("itemPeriodId");
                String bookAuth = jsonObject.optString("code");
                int status = jsonObject.optInt("status");
                int existBuy分结 = jsonObject.optInt("is_exist_buy_series");
                JSONArray itemArr = jsonObject.optJSONArray("buyRecords");
                parseItemList(account, records, itemArr, userId, true);

                // In scan mode the purchases are bound to qrEntity, and the first entry's status
                // is returned. Otherwise each entry's "code" is matched against the message flags,
                // and any status 1 or 4005 makes the result -11111, the value finishSync's
                // callback checks for.
                if (请求时是扫码) {
                    bindItemBuyState(qrEntity, records, moduleId, existBuy分结);
                    movementStatusCode = status;
                } else {
                    markDownloadStatus(status, bookAuth, bookFlagList, moduleIdMap, existBuy分结);
                    if (status == 1 || status == 4005) {
                        movementStatusCode = -11111;
                    }
                }

                // a scan request only uses the first entry
                if (i == 0 && 请求时是扫码) {
                    break;
                }
            }
        }
        return movementStatusCode;
    }

    /**
     * Makes one ContentHolder per element, each without a parent. An element that is not an object
     * reaches the ContentHolder constructor as null.
     */
    private static List<ContentHolder> parseContentHolders(JSONArray array, int type, String baseUrl) {
        List<ContentHolder> list = new ArrayList<>();
        if (array != null) {
            int length = array.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    list.add(parseContentHolder(array.optJSONObject(i), null, type, baseUrl));
                }
            }
        }
        return list;
    }

    /**
     * The list is raw. It holds either NewsBean items (isArticle) or saved Books, then four
     * trailing values in this order: requestId, keyword, pageIndex and the reply's "total" (0 when
     * absent). Callers read those values from the end. On a failed status only the four trailing
     * values are present.
     */
    public static ArrayList parseSearchBooks(Account account, BookContext bookContext, String json, boolean isArticle, String keyword, int requestId, int pageIndex) throws JSONException {
        ArrayList list = new ArrayList<>();
        JSONObject root = toJsonObject(json);
        if (checkStatus(root, account) == 1) {
            JSONArray array = root.optJSONArray("list");
            if (isArticle) {
                list = parseBookBeans(account, bookContext, array);
            } else {
                list = parseBookList(account, bookContext, array);
            }
        }
        // the request values and the total count follow the parsed items
        list.add(Integer.valueOf(requestId));
        list.add(keyword);
        list.add(Integer.valueOf(pageIndex));
        list.add(Integer.valueOf(root.optInt("total", 0)));
        if (list.size() > 1) {
            BroadcastHelper.notifyUpdate();
        }
        return list;
    }

    /**
     * Returns the lesson's "web_title" when it is non-empty, else the given fallback; parseLesson
     * passes the lesson name as that fallback.
     */
    private static String getWebTitle(JSONObject lesson, String webTitle) {
        String webTitleCheck = lesson.optString("web_title");
        if (!TextUtils.isEmpty(webTitleCheck)) {
            webTitle = webTitleCheck;
        }
        return webTitle;
    }

    /**
     * Builds the AppInfoRespBean from an already decoded body. It parses with new JSONObject, so
     * unlike toJsonObject it stores no server time; fetchAppInfo(Account, String, Map) does that
     * afterwards through syncServerTimeFrom. Apart from building the bean, its one side effect is
     * the playback-speed reset below.
     */
    public static AppInfoRespBean parseAppInfo(String appInfo) throws JSONException {
        JSONObject objTop = new JSONObject(appInfo);

        long time = objTop.optLong("time");
        int status = objTop.optInt("status");
        JSONObject errorMessage = objTop.optJSONObject("errorMessage");
        int app_id = objTop.optInt("app_id");
        int app_type_id = objTop.optInt("app_type_id");
        int page_show_type = objTop.optInt("page_show_type");
        int app_scanning_status = objTop.optInt("app_scanning_status");
        int app_message_status = objTop.optInt("app_message_status");
        String app_backcolor = objTop.optString("app_backcolor");
        String app_login_cover_url = objTop.optString("app_login_cover_url");
        int app_login_page_status = objTop.optInt("app_login_page_status");
        int display_style = objTop.optInt("display_style");
        String app_force_version = objTop.optString("app_force_version");
        String app_advice_version = objTop.optString("app_advice_version");
        int app_update_status = objTop.optInt("app_update_status");
        String and_share_url = objTop.optString("and_share_url");
        int app_search_status = objTop.optInt("app_search_status");
        String app_search_tip_text = objTop.optString("app_search_tip_text");
        int rel_other_app_id = objTop.optInt("rel_other_app_id");
        int rel_other_page_id = objTop.optInt("rel_other_page_id");
        int app_channel_status = objTop.optInt("app_channel_status");
        int rel_other_company_id = objTop.optInt("rel_other_company_id");
        int learn_report_status = objTop.optInt("learn_report_status");
        String learn_report_url = objTop.optString("learn_report_url");
        int is_recharge = objTop.optInt("is_recharge");
        JSONArray pageArr = objTop.optJSONArray("page");
        // Several keys have defaults other than 0 when absent: and_web_open_status 1, app_mark 2,
        // stat_send_num 5, login_way 1, ar_login 2, ar_scan_status 2 and epub_copy_active true.
        int and_web_open_status = objTop.optInt("and_web_open_status", 1);
        String app_html_domain = objTop.optString("app_html_domain");
        int sd_app_wx_auto_register = objTop.optInt("sd_app_wx_auto_register");
        String otherCoinName = objTop.optString("otherCoinName", "");
        JSONObject configObj = objTop.optJSONObject("config");
        JSONObject app_advertisement_tacticsObj = objTop.optJSONObject("app_advertisement_tactics");
        JSONArray advertisementArr = objTop.optJSONArray("advertisement");
        String assignment_url = objTop.optString("assignment_url");
        int assignment_status = objTop.optInt("assignment_status");
        JSONArray assignmentArr = objTop.optJSONArray("assignment");
        int app_mark = objTop.optInt("app_mark", 2);
        int personalization_status = objTop.optInt("personalization_status");
        int grade_status = objTop.optInt("grade_status");
        int student_number_status = objTop.optInt("student_number_status");
        String user_agreement_url = objTop.optString("user_agreement_url");
        String privacy_policy_url = objTop.optString("privacy_policy_url");
        String trading_items_url = objTop.optString("trading_items_url");
        String explain_guide_url = objTop.optString("explain_guide_url");
        String feedback_url = objTop.optString("feedback_url");
        int stat_send_num = objTop.optInt("stat_send_num", 5);
        String user_cancel_url = objTop.optString("user_cancel_url");
        String agreement_privacy_url = objTop.optString("agreement_privacy_url");
        int agreement_privacy_status = objTop.optInt("agreement_privacy_status");
        String vip_agreement_url = objTop.optString("vip_agreement_url");
        String vip_manual_url = objTop.optString("vip_manual_url");
        String vip_book_icon = objTop.optString("vip_book_icon");
        int login_way = objTop.optInt("login_way", 1);
        int org_status = objTop.optInt("org_status", 0);
        int learn_page_status = objTop.optInt("learn_page_status",0);
        int ar_login = objTop.optInt("ar_login", 2);
        int ar_login_style = objTop.optInt("ar_login_style");
        String app_h5_domain = objTop.optString("app_h5_domain");
        int ar_scan_status = objTop.optInt("ar_scan_status", 2);
        int bookshelf_status = objTop.optInt("bookshelf_status", 0);
        boolean epub_copy_active = objTop.optBoolean("epub_copy_active", true);

        int wisdom_status = -1;         //是否临港App
        int token_status = -1;          //是否使用Token

        // getInt throws for an absent key. Both values therefore stay -1 when wisdom_status is
        // missing, and token_status alone stays -1 when only it is missing.
        try {
            wisdom_status = objTop.getInt("wisdom_status");
            token_status = objTop.getInt("token_status");
            Log.v("ResponseWorker", " =========== <parseAppInfoJson> ============ 是否临港App:" + wisdom_status + " 是否使用Token= " + token_status + "");

            Logger.info("<API> wisdom_status=" + wisdom_status + " token_status=" + token_status);
        } catch (Exception e) {
            // missing fields keep -1
        }

        int speed_play_status = objTop.optInt("speed_play_status");

        try {
            Log.i("倍速播放", "Json: " + objTop.optInt("speed_play_status"));
            // A speed_play_status of 0, which is also what an absent key gives, sets the stored
            // playback speed to 1 and posts PlaybackSpeedEvent(1) while parsing.
            if (speed_play_status == 0) {
                //  若关闭倍速播放开关  默认用正常播放
                MultimediaSettings.setPlaybackSpeed(1);
                EventBus.getDefault().post(new PlaybackSpeedEvent(1));
            }
        } catch (Exception e) {
            // ignored
        }


        int airplay_status = -999;

        String airplay_key = "111";
        String airplay_secret = "111";
        String airplay_help_url = "null";

        // optInt and optString don't throw; an absent key yields 0 or an empty string in these
        // four values.
        try {
            airplay_status = objTop.optInt("airplay_status");
            airplay_key = objTop.optString("airplay_key");
            airplay_secret = objTop.optString("airplay_secret");
            airplay_help_url = objTop.optString("airplay_help_url");
        } catch (Exception e) {
            // defaults stay
        }

        int video_cache_status = -999;
        try {
            video_cache_status = objTop.optInt("video_cache_status");
        } catch (Exception e) {
            // default stays
        }

        // An absent "cancel_recommend" gives an empty list, an empty array gives the single value
        // -99, and a filled array gives its ints. [] becomes [-99], and [4, 9] stays [4, 9].
        List<Integer> cancel_recommend = new ArrayList<>();
        JSONArray cancelRecommendArr = objTop.optJSONArray("cancel_recommend");
        if (cancelRecommendArr != null) {
            if (cancelRecommendArr.length() > 0) {
                for (int i = 0; i < cancelRecommendArr.length(); i++) {
                    cancel_recommend.add(cancelRecommendArr.optInt(i));
                }
            } else {
                cancel_recommend.add(-99);
            }

        }
        
        int video_guard_status = objTop.optInt("video_guard_status");
        JSONObject video_guard_param_Obj = objTop.optJSONObject("video_guard_param");

        int video_guard_param_sc = -99;
        int video_guard_param_jg = -99;
        // Both "sc" and "jg" must be present, since getString throws JSONException out of
        // parseAppInfo otherwise. They must also be non-empty before they are read again as ints.
        // An empty value leaves both at -99.
        if (video_guard_param_Obj != null) {
            String sc = video_guard_param_Obj.getString("sc");
            String jg = video_guard_param_Obj.getString("jg");

            if (!sc.isEmpty() && !jg.isEmpty()) {
                video_guard_param_sc = video_guard_param_Obj.getInt("sc");
                video_guard_param_jg = video_guard_param_Obj.getInt("jg");
            }
        }

        String account_placeholder = objTop.optString("account_placeholder");

        JSONArray idaasModeConfigArr = objTop.optJSONArray("idaas_mode_config");
        String idaasModeName = "";
        // Only the last entry's mode_name is kept: [{"mode_name":"a"},{"mode_name":"b"}] gives
        // "b".
        if(idaasModeConfigArr!=null){
            for (int i = 0; i < idaasModeConfigArr.length(); i++) {
                idaasModeName = idaasModeConfigArr.optJSONObject(i).optString("mode_name");
            }
        }
        int has_idaas = objTop.optInt("has_idaas");
        JSONObject personalStyleObject = objTop.optJSONObject("personal_style");

        JSONArray menuListArr = objTop.optJSONArray("menu_list");
        List<AppInfoRespBean.MenuItem> menuList = new ArrayList<>();
        if (menuListArr != null) {
            int len = menuListArr.length();
            Logger.info("<API> menuListArr=" + len);
            for (int i = 0; i < len; i++) {
                JSONObject obj = menuListArr.optJSONObject(i);
                // Entries that are not objects are skipped; each kept menu item is logged with its
                // id and name.
                if (obj != null) {
                    int menu_id = obj.optInt("menu_id");
                    String menu_name = obj.optString("menu_name");
                    int menu_type = obj.optInt("menu_type");
                    String menu_url = obj.optString("url");
                    menuList.add(new AppInfoRespBean.MenuItem(menu_id, menu_name, menu_type, menu_url));

                    Logger.info("<API> menu_id=" + menu_id);
                    Logger.info("<API> menu_name=" + menu_name);
                }
            }
        }

        // The raw page array is also handed to the bean as a Gson-serialized string, in the last
        // constructor argument.
        String pageInfo = new Gson().toJson(pageArr);
        Log.e("ResponseWorker", " <PageInfo 字符串> " + pageInfo);

        List<AppInfoRespBean.PageItem> pageData = new ArrayList<>();
        if (pageArr != null) {
            int len = pageArr.length();
            for (int i = 0; i < len; i++) {

                JSONObject obj = pageArr.optJSONObject(i);
                if (obj != null) {
                    int pageId = obj.optInt("page_id");
                    String pageName = obj.optString("page_name");
                    int pageShowType = obj.optInt("page_show_type");
                    int displayStyleId = obj.optInt("display_style_id");
                    String url = obj.optString("url");
                    pageData.add(new AppInfoRespBean.PageItem(pageId, pageName, pageShowType, displayStyleId, url));


                    Log.v("ResponseWorker", " <parseAppInfoJson> pageData >>>>>>>>  \n" +
                            "pageId=" + pageId + "\n" +
                            "pageName=" + "=" + pageName + " \n" +
                            "pageShowType=" + "=" + pageShowType + " \n" +
                            "displayStyleId=" + "=" + displayStyleId + " \n" +
                            "url=" + "=" + url);
                }
            }
        }

        AppInfoRespBean.Config config = new AppInfoRespBean.Config(configObj.optString("speedUrl")
                , configObj.optString("shareUrl")
                , configObj.optString("speedOss2Url"));
        AppInfoRespBean.AdTactics app_advertisement_tactics = new AppInfoRespBean.AdTactics(app_advertisement_tacticsObj.optInt("bgcall")
                , app_advertisement_tacticsObj.optInt("reopen")
                , app_advertisement_tacticsObj.optLong("bgduration"));

        List<AppInfoRespBean.Advertisement> advertisement = new ArrayList<>();
        if (advertisementArr != null) {
            int len = advertisementArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = advertisementArr.optJSONObject(i);
                if (obj != null) {
                    JSONObject imgUrlObj = obj.optJSONObject("image_url");
                    // Advertisements without an "image_url" object are dropped; the other fields
                    // default to 0 or empty.
                    if (imgUrlObj != null) {
                        AppInfoRespBean.Advertisement.ImageUrl imgUrl = new AppInfoRespBean.Advertisement.ImageUrl(imgUrlObj.optString("t1")
                                , imgUrlObj.optString("t2")
                                , imgUrlObj.optString("t3"));
                        advertisement.add(new AppInfoRespBean.Advertisement(obj.optString("url")
                                , imgUrl, obj.optLong("duration")
                                , obj.optInt("skip_status")
                                , obj.optInt("link_status")
                                , obj.optInt("logo_status")
                                , obj.optString("logo_url")
                                , obj.optInt("memo")));
                    }
                }
            }
        }

        List<AppInfoRespBean.Assignment> assignment = parseAssignments(assignmentArr);



        // 页面配置
        JSONObject cardBackgroundObj = objTop.optJSONObject("card_background");
        // The colour is rebuilt as #AARRGGBB, with alpha taken from the opacity percent: (100 -
        // opacity) / 100 * 255, rounded. "#ff0000" with opacity 20 gives alpha 204 ("cc") and
        // "#ccff0000". Opacity 100 gives "0", padded to "00". A missing object gives opaque black,
        // and a parse failure leaves 0.
        int cardBackground = 0x000000;
        try {
            String cardBgColorNew;
            if (cardBackgroundObj != null) {
                String cardBackgroundColor = cardBackgroundObj.optString("color", "#000000");
                int cardBackgroundOpacity = cardBackgroundObj.optInt("opacity", 0);
                int a = (int) ((100 - cardBackgroundOpacity) / 100f * 255 + 0.5);
                String cardBackgroundColorAlpha = Integer.toHexString(a);
                if (cardBackgroundColor.contains("#")) {
                    int heat = cardBackgroundColor.indexOf("#");
                    cardBgColorNew = cardBackgroundColor.substring(heat + 1);
                } else {
                    cardBgColorNew = cardBackgroundColor;
                }
                String alp = cardBackgroundColorAlpha.length() == 1 ? "0" + cardBackgroundColorAlpha : cardBackgroundColorAlpha;
                cardBgColorNew = "#" + alp + cardBgColorNew;
            } else {
                cardBgColorNew = "#000000";
            }
            cardBackground = Color.parseColor(cardBgColorNew);
        } catch (Exception e) {
            Logger.error(e);
        }

        // Radii arrive doubled. A "card_radius" of 8 is treated as 4 dp before SizeUtils converts
        // it to pixels.
        int bookCorners = SizeUtils.dp2px(objTop.optInt("book_cover_radius", 0) / 2f);
        int cardCorners = SizeUtils.dp2px(objTop.optInt("card_radius", 0) / 2f);
        JSONObject mainTitleObj = objTop.optJSONObject("title_font");

        int mainTitleColor = Color.BLACK;
        int mainTitleFont = 10;
        if (mainTitleObj != null) {
            mainTitleColor = Color.parseColor(mainTitleObj.optString("color", "#000000"));
            mainTitleFont = mainTitleObj.optInt("size", 10);
            // Font sizes are halved and rounded up past the half: round(size / 2 + 0.5), so 10
            // becomes 6 and 12 becomes 7. Without the object the colour is black and the size
            // stays 10.
            mainTitleFont = Math.round(mainTitleFont / 2f + 0.5f);
        }

        JSONObject secondTitleObj = objTop.optJSONObject("subtitle_font");
        int secondTitleColor = Color.BLACK;
        int secondTitleSize = 10;
        if (secondTitleObj != null) {
            secondTitleColor = Color.parseColor(secondTitleObj.optString("color", "#000000"));
            secondTitleSize = secondTitleObj.optInt("size", 10);
            secondTitleSize = Math.round(secondTitleSize / 2f + 0.5f);
        }

        JSONObject statusBarObj = objTop.optJSONObject("status_bar_background");

        String statusBarBgColor = "#c1c1c1";
        float statusBarOpacity = 1f;
        int statusBarBgColorNew = 0xffffffff;
        if (statusBarObj != null) {
            try {
                String statusBarBackgroundColor = statusBarObj.optString("color", "#000000");
                int statusBarBackgroundOpacity = statusBarObj.optInt("opacity", 0);
                // statusBarOpacity keeps the visible fraction. An opacity of 25 gives 0.75 and an
                // alpha of 191 ("bf").
                statusBarOpacity = (100 - statusBarBackgroundOpacity) / 100f;

                int b = (int) (statusBarOpacity * 255 + 0.5);
                String statusBarAlpha = Integer.toHexString(b);
                if (statusBarBackgroundColor.contains("#")) {
                    int heat = statusBarBackgroundColor.indexOf("#");
                    statusBarBgColor = statusBarBackgroundColor.substring(heat + 1);
                } else {
                    statusBarBgColor = statusBarBackgroundColor;
                }
                statusBarAlpha = statusBarAlpha.length() == 1 ? "0" + statusBarAlpha : statusBarAlpha;
                statusBarBgColor = "#" + statusBarAlpha + statusBarBgColor;

                statusBarBgColorNew = Color.parseColor(statusBarBgColor);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure resets the colour string, the colour and the opacity together to their
                // defaults, so the three values the bean receives stay consistent.
                statusBarBgColor = "#c1c1c1";
                statusBarBgColorNew = 0xffffffff;
                statusBarOpacity = 1f;
            }
        }

        JSONObject searchBorderObj = objTop.optJSONObject("search_background");
        int searchBackground = 0xffffffff;
        if (searchBorderObj != null) {
            try {
                String searchBackgroundColor = searchBorderObj.optString("color", "#000000");
                int searchBackgroundOpacity = searchBorderObj.optInt("opacity", 0);
                int a = (int) ((100 - searchBackgroundOpacity) / 100f * 255 + 0.5);
                String searchBackgroundAlpha = Integer.toHexString(a);
                // Uses the same alpha rule as the card background. The colour's text up to and
                // including "#" is cut away before the alpha is put in front. A failure keeps
                // opaque white.
                searchBackgroundColor = "#" + (searchBackgroundAlpha.length() == 1 ? "0" + searchBackgroundAlpha : searchBackgroundAlpha) + searchBackgroundColor.substring(searchBackgroundColor.indexOf("#") + 1);
                searchBackground = Color.parseColor(searchBackgroundColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int search_component_id = objTop.optInt("component_id", 0);
        int search_status = objTop.optInt("search_status",0);

        AppInfoRespBean.SearchComponent search_com = new AppInfoRespBean.SearchComponent();
        // The component is read only when the top-level "component_id" is nonzero. A missing
        // "search_field" or "search_scope" array sets that list to null rather than to an empty
        // list.
        if (search_component_id != 0) {
            try {
                JSONObject searchComObj = objTop.optJSONObject("component");
                if ( searchComObj!=null){
                    search_com.componentId = searchComObj.optInt("component_id", -1);
                    search_com.componentGuid = searchComObj.optString("component_guid", "");
                    search_com.componentName = searchComObj.optString("component_name", "");
                    search_com.componentMemo = searchComObj.optString("component_memo", "");
                    search_com.componentPlaceholder = searchComObj.optString("component_placeholder", "");

                    JSONObject searchComConfigObj = searchComObj.optJSONObject("component_config");
                    if (searchComConfigObj != null) {

                        JSONArray searchFields = searchComConfigObj.optJSONArray("search_field");
                        if (searchFields != null) {
                            search_com.searchFields = new ArrayList<>();
                            int length = searchFields.length();
                            for (int j = 0; j < length; ++j) {
                                String field = searchFields.optString(j);
                                if (field != null) {
                                    search_com.searchFields.add(field);
                                }
                            }
                        }else {
                            search_com.searchFields = null;
                        }

                        JSONArray searchScopes = searchComConfigObj.optJSONArray("search_scope");
                        if (searchScopes != null) {
                            search_com.searchScopes = new ArrayList<>();
                            int length = searchScopes.length();
                            for (int j = 0; j < length; ++j) {
                                JSONObject scopeObj = searchScopes.optJSONObject(j);
                                if (scopeObj != null) {
                                    search_com.searchScopes.add(
                                        new AppInfoRespBean.SearchComponent.Scope(
                                            scopeObj.optString("name", ""),
                                            scopeObj.optInt("type", -1)
                                        )
                                    );
                                }
                            }
                        }else {
                            search_com.searchScopes = null;
                        }
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        return new AppInfoRespBean(
                time, status, errorMessage, app_id, app_type_id, page_show_type,
                app_scanning_status, app_message_status, app_backcolor,
                app_login_cover_url, app_login_page_status, display_style,
                app_force_version, app_advice_version, app_update_status,
                and_share_url, app_search_status, app_search_tip_text,
                rel_other_app_id, rel_other_page_id, app_channel_status,
                rel_other_company_id, learn_report_status, learn_report_url,
                is_recharge, pageData, and_web_open_status, app_html_domain,
                sd_app_wx_auto_register, otherCoinName, config, app_advertisement_tactics, advertisement, assignment_url, assignment_status, assignment, app_mark, personalization_status, grade_status, student_number_status,
                user_agreement_url, privacy_policy_url, trading_items_url, stat_send_num, feedback_url, menuList,
                agreement_privacy_status, agreement_privacy_url, vip_book_icon, vip_manual_url, vip_agreement_url, login_way,
                org_status, explain_guide_url, ar_login, ar_login_style, app_h5_domain, ar_scan_status, cardBackground, bookCorners,
                cardCorners, mainTitleColor, mainTitleFont, secondTitleColor, secondTitleSize, bookshelf_status, statusBarBgColorNew,
                searchBackground, statusBarBgColor, statusBarOpacity, user_cancel_url, learn_page_status,epub_copy_active,search_component_id,search_status, search_com,personalStyleObject,has_idaas,
                airplay_status, airplay_key, airplay_secret, airplay_help_url, video_cache_status, video_guard_status, video_guard_param_jg, video_guard_param_sc,account_placeholder,
                idaasModeName ,cancel_recommend,speed_play_status,token_status,wisdom_status,pageInfo
        );
    }

    /**
     * Each element must be an object, or getJSONObject throws; a null array gives an empty list.
     */
    private static List<BabyRecord> parseBabyRecords(JSONArray recordArr) throws JSONException {
        List<BabyRecord> recordList = new ArrayList<>();

        if (recordArr != null) {
            for (int i = 0, len = recordArr.length(); i < len; i++) {
                JSONObject obj = recordArr.getJSONObject(i);
                BabyRecord c = parseBabyRecord(obj);
                recordList.add(c);
            }
        }
        return recordList;
    }

    /**
     * 加载书籍列表
     */
    public static ArrayList<Book> loadBooks(Account account, BookContext bookContext, String data) throws JSONException {
        // Plain JSON book list that always returns a list, empty on a failed status. On status 1
        // the books are parsed and saved, and the shelf refresh runs even for an empty array.
        ArrayList<Book> bookList = null;

        JSONObject objTop = toJsonObject(data);
        //处理返回的状态
        int status = checkStatus(objTop, account);
        if (status == 1) {
            JSONArray bookArr = objTop.optJSONArray("book");
            bookList = parseBookList(account, bookContext, bookArr);
        }
        if (bookList == null) {
            bookList = new ArrayList<>();
        } else {
            //重新刷新书架
            BroadcastHelper.refreshShelf();
        }
        return bookList;
    }

    /**
     * Resolves a message's linked item: type 1 reads "book", type 2 reads "series", and any other
     * type gives null. A book is parsed, given its stored state, cached in BookStore and saved.
     * parseBook can still return null for excluded books, and the result is then null too.
     */
    private static BannerTarget parseItem(Account account, BookContext bookContext, JSONObject item,
                                          int extralinktype, HashMap<String, String> mapPrice,
                                          HashMap<String, String> mapPriceOld) throws JSONException {
        BannerTarget r = null;
        if (extralinktype == 1) {
            JSONObject bookJson = item.optJSONObject("book");
            if (bookJson != null) {
                Book book = parseBook(account, bookJson);
                if (book != null) {
                    book.cachedState = BookStore.getInstance().getBookState(account, book.id);
                    BookStore.getInstance().putItem(account, book.identifier, book);
                    //所属系列状态
                    applyBuySeriesStatus(bookJson, book);
                    AppStore.getInstance().saveBook(account, bookContext, book);
                    r = book;
                }

            }
        } else if (extralinktype == 2) {
            JSONObject seriesObj = item.optJSONObject("series");
            if (seriesObj != null) {
                // A series is cached and saved before fillSeriesFields, and saved again with
                // updateSeries afterwards. Only when that update succeeds are its price and
                // original price put in the two maps under its id.
                PayInfo series = parseSeries(account, bookContext, seriesObj);
                r = series;
                BookStore.getInstance().putItem(account, series.identifier, r);
                AppStore.getInstance().saveSeries(account, series, false);

                fillSeriesFields(series);

                boolean suc = AppStore.getInstance().updateSeries(account, series, false);
                if (suc) {
                    int bookId = series.id;
                    mapPrice.put(String.valueOf(bookId), String.valueOf(series.price));
                    mapPriceOld.put(String.valueOf(bookId), String.valueOf(series.originalPrice));
                }
            }
        }
        return r;
    }

    /**
     * 同步购买的图书与系列, 返回状态码
     */

    public static int syncFromJson(Pair<String, Map<String, String>> urlAndParameters) throws IOException, JSONException {
        // Decodes the reply and, on status 1, runs the purchase sync on a database session that is
        // closed in finally. Sync errors are printed, and the status is still returned as read.
        String responseStr = decodeResponse(urlAndParameters.second, urlAndParameters.first);

        JSONObject objTop = toJsonObject(responseStr);
        //处理返回的状态
        int status = getStatusCode(objTop);
        if (status == 1) {
            Account account = DbSessionManager.getInstance().openDatabase();
            try {
                PurchaseSync.getInstance().sync(account);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbSessionManager.getInstance().closeDatabase();
            }
        }
        return status;
    }

    /**
     * 解析返回的状态码
     */

    public static int parseStatus(String data) throws JSONException {
        // Plain JSON. getStatusCode is used, so a 1215 is returned without any account reset,
        // while a 4012 still broadcasts.
        JSONObject objTop = toJsonObject(data);
        //处理返回的状态
        return getStatusCode(objTop);
    }

    /**
     * 加载系列详情信息
     */
    public static PayResponse loadSeries(Account account, BookContext bookContext, String data,boolean shelfmode) throws JSONException {
        PayResponse pr = null;

        // shelfmode doubles as checkResponseStatus's checkBook flag, so a 1215 resets account data
        // only when it is true.
        JSONObject objTop = toJsonObject(data);
        //处理返回的状态
        int status = checkResponseStatus(account, objTop,shelfmode);
        if (status == 1) {

            JSONObject seriesJson = objTop.optJSONObject("series");
            if (seriesJson != null) {
                // The session opened here is held for the whole block and closed in finally, while
                // parsing uses the given account. Any exception inside is printed and leaves pr
                // null, so a status of 1 can still return null.
                DbSessionManager.getInstance().openDatabase();
                try {
                    PayInfo series = parseSeries(account, bookContext, seriesJson);
                    JSONArray bookArr = objTop.optJSONArray("book");
                    ArrayList<ContentItem> cslist;
                    if (KindChecks.hasWebContent(series.seriesType)) { // 系列有web内容资源
                        // Series with web content take the "web" array when present and fall back
                        // to the "book" array; other series get an empty list.
                        JSONArray weblist = objTop.optJSONArray("web");
                        if (weblist != null) {
                            cslist = parseBooks(account, weblist);
                        } else {
                            cslist = parseBooks(account, bookArr);
                        }
                    } else {
                        cslist = new ArrayList<>();
                    }
                    series.webContents = cslist;
                    series.books = parseBookList(account, bookContext, bookArr);
                    //补充系列相关字段
                    fillSeriesFields(series);
                    pr = new PayResponse(series, 0, series.payStatus, status);
                    if (shelfmode){
                        //重新刷新书架
                        BroadcastHelper.refreshShelf();
                    }

                    BookStore.getInstance().putItem(account, series.identifier, series);
                    AppStore.getInstance().saveSeries(account, series, false);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DbSessionManager.getInstance().closeDatabase();
                }
            }
        } else {
            // A failed status gives a PayResponse with a null series and a null pay status,
            // keeping the status for the caller.
            pr = new PayResponse(null, 0, null, status);
        }
        return pr;
    }

    /**
     * 解析 <assignment>下任务信息
     */
    private static List<AppInfoRespBean.Assignment> parseAssignments(JSONArray assignmentArr) {
        // An entry is kept only when it has all three sub-objects: assignment_limit_time,
        // assignment_finished_bp and assignment_limit_bp.
        List<AppInfoRespBean.Assignment> assignment = new ArrayList<>();
        if (assignmentArr != null) {
            int length = assignmentArr.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = assignmentArr.optJSONObject(i);
                if (obj != null) {
                    int assignmentId = obj.optInt("assignment_id");
                    String assignmentName = obj.optString("assignment_name");
                    int assignmentAction = obj.optInt("assignment_action");
                    int assignmentType = obj.optInt("assignment_type");
                    int assignmentCycle = obj.optInt("assignment_cycle");
                    JSONObject limitTimeObj = obj.optJSONObject("assignment_limit_time");
                    JSONObject finishedBpObj = obj.optJSONObject("assignment_finished_bp");
                    JSONObject limitBpObj = obj.optJSONObject("assignment_limit_bp");
                    String assignmentDesc = obj.optString("assignment_desc");
                    if (limitTimeObj != null && finishedBpObj != null && limitBpObj != null) {
                        AppInfoRespBean.Assignment.LimitTime limitTime = new AppInfoRespBean.Assignment.LimitTime(limitTimeObj.optInt("status"),
                                limitTimeObj.optLong("start"), limitTimeObj.optLong("end"));
                        AppInfoRespBean.Assignment.FinishedBp finishedBp = new AppInfoRespBean.Assignment.FinishedBp(finishedBpObj.optInt("bp"), finishedBpObj.optInt("freq"));
                        AppInfoRespBean.Assignment.LimitBp limitBp = new AppInfoRespBean.Assignment.LimitBp(limitBpObj.optInt("status"), limitBpObj.optInt("upper_limit"));
                        assignment.add(new AppInfoRespBean.Assignment(assignmentId, assignmentName, assignmentAction, assignmentType,
                                assignmentCycle, limitTime, finishedBp, limitBp, assignmentDesc));
                    }

                }
            }
        }
        return assignment;
    }

    /**
     * 解析data中的ability_series与growth_series字段,存入FunctionSettings
     */
    private static void applySeriesInfo(JSONObject dataJson) {
        // An absent series object leaves its id at -1 and its identifier empty. Both pairs are
        // stored together in one call.
        JSONObject abilitySeries = dataJson.optJSONObject("ability_series");
        JSONObject growthSeries = dataJson.optJSONObject("growth_series");
        int abilityId = -1;
        String abilityIdentifier = "";
        int growthId = -1;
        String growthIdentifier = "";
        if (abilitySeries != null) {
            abilityId = abilitySeries.optInt("series_id");
            abilityIdentifier = abilitySeries.optString("series_identifier");
        }
        if (growthSeries != null) {
            growthId = growthSeries.optInt("series_id");
            growthIdentifier = growthSeries.optString("series_identifier");
        }
        FunctionSettings.setPendingPairs(abilityId, abilityIdentifier, growthId, growthIdentifier);
    }

    /**
     * Builds an ApiResult error from "errorMessage". The value under the first key other than
     * "msg" that the iterator yields becomes the tip code; with no such key the code is -1.
     */
    private static ApiResult parseError(JSONObject bodyJo) {
        JSONObject errorMsgJo = bodyJo.optJSONObject("errorMessage");
        int statusNo = bodyJo.optInt("status", -1);
        int errorTipCode = -1;
        if (errorMsgJo != null) {
            Iterator<String> keys = errorMsgJo.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                if (!key.equals("msg")) {
                    errorTipCode = errorMsgJo.optInt(key);
                    break;
                }
            }
        }
        String customMsg = null;
        // Tip 1108 keeps the server's "msg" as a custom message; otherwise a status of 1160
        // becomes the code. {"status":0,"errorMessage":{"msg":"m","e":1108}} gives (1108, "m"),
        // and {"status":1160,"errorMessage":{"e":5}} gives (1160, null).
        if (errorTipCode == 1108) {
            errorTipCode = 1108;
            customMsg = errorMsgJo.optString("msg");
        } else if (statusNo == 1160) {
            errorTipCode = 1160;
        }
        return new ApiResult(errorTipCode, customMsg);
    }

    /**
     * Opens both databases, decodes the reply and loads the series with shelfmode false, so there
     * is no shelf refresh and no 1215 reset. The series is then saved again with updateSeries. Any
     * exception, including a null result from loadSeries, is logged and gives null. Both sessions
     * close in finally.
     */
    public static PayResponse fetchAndSaveBook(Pair<String, Map<String, String>> responsePair) {
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        Account account = DbSessionManager.getInstance().openDatabase();
        PayResponse result = null;
        try {
            String response = decodeResponse(responsePair.second, responsePair.first);

            result = loadSeries(account, bookContext, response, false);
            if (result.payInfo != null) {
                AppStore.getInstance().updateSeries(account, result.payInfo, false, true);
            }
        } catch (Exception e) {
            Logger.log(e);
            return null;
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
            DbSessionManager.getInstance().closeDatabase();
        }
        return result;
    }

    /**
     * Reads the profile from the top level of the given object. Due date and birthday are
     * multiplied by 1000, so a value of 60 becomes 60000.
     */
    private static BabyInfo parseBabyProfile(JSONObject bodyJo, BabyRecord babyRecord) {
        int parentUserType = bodyJo.optInt("user_stage");
        long expectedDueDate = bodyJo.optLong("user_due_date") * 1000;
        int expectedWeek = bodyJo.optInt("user_gestational_weeks");
        int babySex = bodyJo.optInt("baby_sex");
        long babyBirth = bodyJo.optLong("baby_birthday") * 1000;
        String babyName = bodyJo.optString("baby_name");
        String bloodType = bodyJo.optString("baby_blood_type");
        int userId = bodyJo.optInt("user_id");

        BabyInfo babyInfo = new BabyInfo(userId, parentUserType, expectedDueDate, expectedWeek, babySex, babyBirth, babyName,
                bloodType, null, babyRecord);
        String rareDisease = bodyJo.optString("baby_rare_disease");
        babyInfo.setRareDisease(rareDisease);
        return babyInfo;
    }

    /**
     * Parses with new JSONObject directly, so no server time is stored and no status side effect
     * runs.
     */
    public static ApiResult parseResponseStatus(String raw) throws JSONException {
        JSONObject jo = new JSONObject(raw);
        long time = jo.optLong("time");
        int status = jo.optInt("status");
        JSONObject errorMessage = jo.optJSONObject("errorMessage");
        return new ApiResult(time, status, errorMessage);
    }

    /**
     * Builds the menu rows and lessons of a course from its "relation" categories and the
     * "details" map. index numbers every menu row, lessonRealIndex numbers lessons, and lessonCate
     * counts categories of type 2. Lessons are appended to list by parseLesson.
     */
    private static void parseLessonItems(int bookId, ArrayList<CourseMenu> menuList, JSONArray lessons,
                                              JSONObject details, List<Lesson> list, String cateFirstName) throws JSONException {
        if (lessons != null) {
            int length = lessons.length();
            if (length > 0) {
                Calendar fakeCalendar = Calendar.getInstance();
                int index = 0;
                int lessonCate = 0;
                int lessonRealIndex = 0;
                for (int i = 0; i < length; i++) {
                    JSONObject o = lessons.getJSONObject(i);
                    if (o == null)
                        continue;
                    index++;
                    int cid = o.optInt("id");
                    String cateName = o.optString("cate_name");
                    int level = o.optInt("level_num");
                    int pid = o.optInt("pid");
                    int category_type = o.optInt("category_type");
                    String category_cover = o.optString("category_cover");
                    int nameDisplay = 1;
                    int showStatus = 1;
                    long startTime = 0;
                    JSONObject extJson = o.optJSONObject("ext_json");
                    // Without "ext_json" a category shows its name and status (both 1) with start
                    // time 0. With it, absent keys give 0.
                    if (extJson != null) {
                        nameDisplay = extJson.optInt("name_display");
                        showStatus = extJson.optInt("show_status");
                        startTime = extJson.optLong("start_time");
                    }

                    // A type-2 category lists its lesson ids in "lesson_files", separated by
                    // commas, and each id is looked up in details. Other categories only add a
                    // folder row.
                    if (category_type == 2) {
                        lessonCate++;
                        menuList.add(new CourseMenu(bookId, pid, cid, cateName, level, index,
                                1, -1, -1, null, false, category_type, category_cover, nameDisplay, showStatus, startTime));
                        String lessonString = o.optString("lesson_files");
                        String[] lessonStringArray = lessonString.split(",");
                        for (String s : lessonStringArray) {
                            index++;
                            lessonRealIndex++;

                            // With no details map no lesson is created, though index and
                            // lessonRealIndex still advance for each id. An id missing from
                            // details is skipped the same way.
                            if (details != null) {
                                JSONObject lessonDetail = details.optJSONObject(s);
                                if (lessonDetail == null) {
                                    continue;
                                }

                                int lessonId = readId(lessonDetail);
                                // parseLesson receives the lesson id as its sequence number,
                                // lessonRealIndex as read page, lessonCate as mark record, the
                                // category id as parent order and the category cover as parent
                                // name. cateFirstName arrives as its URL template.
                                Lesson lesson = parseLesson(bookId, list, lessonDetail, lessonId,
                                        fakeCalendar, lessonRealIndex, lessonCate, true, false, cateFirstName, cid, category_cover);
                                if (lesson != null) {
                                    int parentId;
                                    int menuId;
                                    int level2;

                                    // 嵌入型课时替换列表末尾的目录项
                                    if (lesson.isEmbedType() && !menuList.isEmpty()) {
                                        // The row removed is whatever is last: either the category
                                        // row just added or the previous lesson's row. The
                                        // embedded lesson then takes the category's own parent, id
                                        // and level.
                                        menuList.remove(menuList.size() - 1);
                                        parentId = pid;
                                        menuId = cid;
                                        level2 = level;
                                    } else {
                                        // A normal lesson hangs under its category, one level
                                        // deeper, with no menu id of its own.
                                        parentId = cid;
                                        menuId = -1;
                                        level2 = level + 1;
                                    }

                                    CourseMenu m = new CourseMenu(bookId, parentId, menuId, cateName, level2,
                                            index, 2, lessonId, lessonRealIndex, lesson, false, category_cover, nameDisplay, showStatus, startTime);
                                    lesson.menu = m;
                                    menuList.add(m);
                                } else {
                                    // A rejected lesson gives both counters back, so the next
                                    // lesson reuses its numbers.
                                    index--;
                                    lessonRealIndex--;
                                }
                            }
                        }
                    } else {
                        CourseMenu m = new CourseMenu(bookId, pid, cid, cateName, level, index,
                                1, -1, lessonRealIndex, null, false, category_type, category_cover, nameDisplay, showStatus, startTime);
                        menuList.add(m);
                    }
                }
            }

        }
    }

    /**
     * Turns the exam array into lessons appended to list. Each gets its array position as read
     * page and mark record and its "id" (default -1) as parent order, and is set to lessonType
     * 9999 once created.
     */
    private static void addLessonNodes(int bookId, JSONArray lessons, List<Lesson> list, String cateFirstName) throws JSONException {
        if (lessons == null) {
            return;
        }
        int length = lessons.length();
        if (length <= 0) {
            return;
        }
        for (int i = 0; i < length; i++) {
            JSONObject lessonDetail = lessons.getJSONObject(i);
            int lessonId = lessonDetail.optInt("lesson_id", -1);
            Lesson lesson = parseLesson(bookId, list, lessonDetail, lessonId,
                    null, i, i, true, true, cateFirstName, lessonDetail.optInt("id", -1), "");
            if (lesson != null) {
                lesson.lessonType = 9999;
            }
        }
    }

    /**
     * Parses a channel's series without saving their books, since isFromSearch is false, and fills
     * each one's book ids. returnStatus is passed through as the series' entry source.
     */
    private static List<PayInfo> parseCourseUnits(Account account, BookContext bookContext,
                                                                   JSONArray detailInfoList, int returnStatus) throws JSONException {
        List<PayInfo> courseUnits = new ArrayList<>();
        if (detailInfoList != null) {
            int length = detailInfoList.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject bodyJo = detailInfoList.optJSONObject(i);
                    if (bodyJo != null) {
                        PayInfo courseUnit = parseSeriesDetail(account, bookContext, bodyJo, false, returnStatus);
                        fillSeriesFields(courseUnit);
                        courseUnits.add(courseUnit);
                    }
                }
            }
        }
        return courseUnits;
    }

    /**
     * Falls back to white when themeColor is not a value Color.parseColor accepts.
     */
    private static int parseThemeColor(AppInfoRespBean appInfoBean) {
        int themeColor = Color.WHITE;

        try {
            themeColor = Color.parseColor(appInfoBean.themeColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themeColor;
    }

    /**
     * 解析并保存应用信息
     */
    public static int fetchAppInfo(Account account, Map<String, String> headMap, String raw, String accessToken, String refreshToken, String refreshTime) throws IOException, JSONException {
        // Decoded, then parsed with checkServerTime false, so the server time is stored but not
        // the offset snapshot. getStatusCode is used, so no 1215 reset happens here.
        String response = decodeResponse(headMap, raw);
        JSONObject bodyJo = parseResponse(response, false);
        int returnStatus = getStatusCode(bodyJo);

        if (returnStatus == 1) {
            int appType = bodyJo.optInt("appType", -1);
            int unionId = bodyJo.optInt("companyId", -1);
            String receiptCompName = bodyJo.optString("companyIdentifier", "");
            String bundleIdentifier = bodyJo.optString("appIdentifier", "");
            int newAppType = bodyJo.optInt("pageShowType");
            String coinName = bodyJo.optString("coinName", "");
            JSONObject jsonConf = bodyJo.optJSONObject("config");
            String tokenTime = bodyJo.optString("token_time");
            int liveDeviceOverFlag = bodyJo.optInt("token_is_exist");
            String speedUrl = "", shareUrl = "";
            if (jsonConf != null) {
                speedUrl = jsonConf.optString("speedUrl", "");
                shareUrl = jsonConf.optString("shareUrl", "");

            }

            // A missing required value turns the result into Integer.MIN_VALUE, and nothing is
            // saved. The app type, company id and identifier, app identifier, coin name and both
            // config URLs must all be present.
            if (appType == -1 || unionId == -1 || TextUtils.isEmpty(receiptCompName) || TextUtils.isEmpty(bundleIdentifier)
                    || TextUtils.isEmpty(coinName) || TextUtils.isEmpty(speedUrl) || TextUtils.isEmpty(shareUrl)) {
                returnStatus = Integer.MIN_VALUE;
            } else {
                // updateRecord hands these values to AppServiceLocator.recordAction in that
                // method's own parameter order.
                updateRecord(account, appType, unionId, receiptCompName, bundleIdentifier, coinName, speedUrl, shareUrl);

                //update token
                AppPreferences.saveAppTokens(accessToken, refreshToken, tokenTime);
                // A token_is_exist of -1 resets the account data after the new tokens have been
                // saved.
                if (liveDeviceOverFlag == -1) {
                    resetAccountData(account);
                }

                BaseApplication.instance.appInfo.setShareUrl(shareUrl);
                BaseApplication.instance.appInfo.setSpeedUrl(speedUrl);
                BaseApplication.instance.appInfo.setCompanyInfo(unionId, receiptCompName, bundleIdentifier, coinName);
                // The stored app type is resolved from both appType and pageShowType by
                // AppInitHelper.
                AppPreferences.changeAppType(AppInitHelper.resolveUserType(appType, newAppType));
            }
        }

        return returnStatus;
    }

    /**
     * 获取用户信息
     */
    public static ApiResult loadUserInfo(Account account, String raw, Map<String, String> headMap) throws IOException, JSONException {
        // Status 1216 is handled like 1. The user is parsed, its lastState is set to its current
        // state, and it is saved as the account. Any other status goes through parseError.
        String response = decodeResponse(headMap, raw);
        JSONObject jo = toJsonObject(response);
        int status = getStatusCode(jo);

        if (status == 1 || status == 1216) {
            JSONObject userJa = jo.optJSONObject("user");
            User userInfo = parseUser(userJa, System.currentTimeMillis());
            userInfo.lastState = userInfo.state;
            //保存用户信息
            SocialLoginHelper.saveAccount(account, userInfo);
            return new ApiResult(status);
        }
        return parseError(jo);

    }

    /**
     * Plain JSON, and Gson deserializes the "list" array. The result is null on a failed status, a
     * missing array or any exception, which is logged.
     */
    public static List<LessonCate> parseLessonCateList(Pair<String, Map<String, String>> response) {
        List<LessonCate> list = null;
        try {
            JSONObject jo = toJsonObject(response.first);
            int status = getStatusCode(jo);
            if (status == 1) {
                JSONArray ja = jo.optJSONArray("list");
                if (ja != null) {
                    list = (List<LessonCate>) GsonUtils.fromJson(ja.toString(), GsonUtils.getListType(LessonCate.class));
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return list;
    }

    /**
     * On status 1 the sync state becomes 9 first. An empty "list" returns at once, so stored
     * service records stay as they were. Otherwise all records are saved under the given id.
     */
    public static int syncServices(Account account, String response, int id) throws JSONException {
        JSONObject jo = toJsonObject(response);
        int status = checkStatus(jo, account);

        if (status == 1) {
            AppServiceLocator.getInstance().updateSyncState(account, 9);

            JSONArray purchaseList = jo.optJSONArray("list");
            if (purchaseList != null) {
                int size = purchaseList.length();
                if (size == 0) {
                    return status;
                }

                ServiceRecord record = null;

                ArrayList<ServiceRecord> recordList = new ArrayList<>();

                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = purchaseList.getJSONObject(i);
                    if (jsonObject != null) {
                        int service_id = jsonObject.optInt("service_id");
                        long signed_time = jsonObject.optLong("signed_time");
                        String title = jsonObject.optString("cmn_title");
                        String desc = jsonObject.optString("cmn_describe");
                        String url = jsonObject.optString("url");
                        int serviceType = jsonObject.optInt("service_type");
                        record = new ServiceRecord(service_id, id, title, signed_time, desc, url, 1, serviceType);
                        recordList.add(record);
                    }
                }
                AppStore.getInstance().saveServiceRecords(account, recordList, id);
            }
        }
        return status;
    }

    /**
     * One CashRecord per "cashData" entry, holding its time and amount.
     */
    private static List<CashRecord> parseCashRecords(JSONObject bodyJo) {
        List<CashRecord> cashRecords = new ArrayList<>();
        JSONArray cashDataJa = bodyJo.optJSONArray("cashData");
        if (cashDataJa != null) {
            int length = cashDataJa.length();
            for (int i = 0; i < length; i++) {
                JSONObject jo = cashDataJa.optJSONObject(i);
                long date = jo.optLong("cash_time");
                double amount = jo.optDouble("cash_amount");
                cashRecords.add(new CashRecord(date, amount));
            }
        }
        return cashRecords;
    }

    /**
     * Stores a book's advertisements, and nothing changes unless both "advertisement" and
     * "advertisement_tactics" are present. Ad rows are inserted, the book-to-ad links for (bid,
     * appUserType) are deleted and inserted again, and one skip status is stored.
     */
    public static void saveAdvertisements(JSONObject adExtendJo, int bid, int appUserType) {
        List<AdItem> ads = new ArrayList<>();
        List<RelBookAd> relBookAds = new ArrayList<>();
        JSONArray advertisement = adExtendJo.optJSONArray("advertisement");
        JSONObject adTactics = adExtendJo.optJSONObject("advertisement_tactics");
        if (adTactics == null || advertisement == null) {
            return;
        }

        int skipStatus = adTactics.optInt("skip_status");

        int length = advertisement.length();
        for (int i = 0; i < length; i++) {
            JSONObject adJson = advertisement.optJSONObject(i);

            int adId = adJson.optInt("id");
            long duration = adJson.optLong("duration");
            JSONObject image_url = adJson.optJSONObject("image_url");
            String url1 = "";
            // An ad without "image_url" is stored with an empty url.
            if (image_url != null) {
                url1 = image_url.optString("url1");
            }
            ads.add(new AdItem(adId, url1, duration));
            relBookAds.add(new RelBookAd(adId, bid, appUserType));
        }

        ADDatabase adDatabase = ADDatabase.getInstance(BaseApplication.instance);
        adDatabase.adItemDao().insertAll(ads);
        RelBookAdDao relBookAdDao = adDatabase.relBookAdDao();
        relBookAdDao.deleteByBookAndBookC(bid, appUserType);
        relBookAdDao.insertAll(relBookAds);

        AdSkipStatus status = new AdSkipStatus(skipStatus, bid, appUserType);
        adDatabase.adSkipStatusDao().insert(status);
    }

    /**
     * Lesson parse without default info. parseLesson then fills the calendar from create_time, so
     * outCalendar must not be null.
     */
    private static Lesson parseLessonNodeSimple(int bookId, List<Lesson> list,
                                                                JSONObject lessonDetail, int lessonId, Calendar outCalendar,
                                                                int realIndex, int index, int nodeId) {
        return parseLesson(bookId, list, lessonDetail, lessonId, outCalendar, realIndex, index, false, false, null, nodeId, "");
    }

    /**
     * 解析图书详情信息
     */
    public static BookDetail fetchBookDetail(Account account, BookContext bookContext, String rawData, boolean isNeedToDownload) throws JSONException {
        // checkResponseStatus uses isNeedToDownload as its checkBook flag, so a 1215 resets
        // account data only when downloading. Any failure ends in the empty detail built at the
        // bottom with the status, including a status 1 whose "book" is missing or rejected by
        // parseBook.
        Book savedBook = null;
        BookDetail detail = null;

        JSONObject bodyJo = toJsonObject(rawData);
        int returnStatus = checkResponseStatus(account, bodyJo, isNeedToDownload);

        if (returnStatus == 1) {
            // 解析图书信息部分
            JSONObject bookJo = bodyJo.optJSONObject("book");
            if (bookJo != null) {
                Book book = ResponseParser.parseBook(account, bookJo);
                if (book != null) {
                    BookStore.getInstance().putItem(account, book.identifier, book);
                }
                savedBook = book;
            }
            if (savedBook != null) {
                // 解析图书信息
                JSONArray b = bookJo.optJSONArray("book_business_buy_setting");
                List<BookBuySetting> mBookBuySettings = null;

                if (b != null) {
                    // Buy settings are deserialized by Gson from the array's text; without the
                    // array they are null.
                    mBookBuySettings = (List<BookBuySetting>) GsonUtils.fromJson(b.toString(), GsonUtils.getListType(BookBuySetting.class));
                }

                String bookIsbn = bookJo.optString("book_isbn");
                String bookLabel = bookJo.optString("book_label");
                long bookOpenTime = bookJo.optLong("book_open_time");
                int categoryId = bookJo.optInt("category_id");
                String bookSize = bookJo.optString("book_size");
                int saled = bookJo.optInt("saled");
                int visited = bookJo.optInt("visited");
                int bookWordCount = bookJo.optInt("book_word_count");
                String categoryText = bookJo.optString("category_text");
                // The "relevant" books are parsed and saved like any other book list.
                ArrayList<Book> insures = ResponseParser.parseBookList(account, bookContext, bodyJo.optJSONArray("relevant"));
                int isExistBuySeries = bookJo.optInt("is_exist_buy_series");
                // An is_exist_buy_series of 2 marks the book purchased.
                ResponseParser.applyStatusTwo(savedBook, isExistBuySeries);
                String saleTel = bodyJo.optString("sale_tel");
                // 解析自定义字段
                List<CustomField> customFields = ResponseParser.parseBookCustomFields(bookJo);
                JSONObject extendObject = bookJo.optJSONObject("book_extend_field");

                int discussStatus = 0;
                String invasionIntro2 = "";
                String intro3 = "";
                String intro4 = "";
                String intro5 = "";
                String intro6 = "";
                int discussApproveStatus = 2;
                String discussUrl = "";
                String backgroundUrl = "";
                int appWebStatus = -1;
                String appWebUrl = "";
                int isResourcePrint = -1;
                int bookKind;
                JSONArray lessonArray = null;

                // Without "book_extend_field" the detail keeps its defaults (discussion approve
                // status 2, web status and resource print -1), and no trial, play rule or ads are
                // saved.
                if (extendObject != null) {
                    discussStatus = extendObject.optInt("discuss_status");
                    discussApproveStatus = extendObject.optInt("discuss_approve_status");
                    discussUrl = extendObject.optString("discuss_url");
                    invasionIntro2 = extendObject.optString("book_intr2");
                    intro3 = extendObject.optString("book_intr3");
                    intro4 = extendObject.optString("book_intr4");
                    intro5 = extendObject.optString("book_intr5");
                    intro6 = extendObject.optString("book_intr6");
                    backgroundUrl = extendObject.optString("display_backgroud_url");
                    appWebStatus = extendObject.optInt("app_web_status");
                    appWebUrl = extendObject.optString("app_web_url");
                    isResourcePrint = extendObject.optInt("is_resource_print");

                    // The raw "lesson" array is passed to the detail only when is_resource_print
                    // is 1.
                    if (isResourcePrint == 1) {
                        lessonArray = bookJo.optJSONArray("lesson");
                    }

                    // book_kind (default -1) serves here as the trial's library id and the play
                    // rule's kind. bookKind is later reassigned to the book's own type.
                    bookKind = extendObject.optInt("book_kind", -1);
                    MicroLibBookExtend bookExt = parseBookTrial(extendObject, savedBook.id, null, bookKind);
                    savedBook.microLibBookExtend = bookExt;

                    int playRuleType = extendObject.optInt("play_rule_type");
                    PlayRule bookExpand = new PlayRule(bookKind, savedBook.id, playRuleType);
                    savedBook.bookExpand = bookExpand;

                    PlayRuleStore.getInstance().save(bookContext, bookExpand);

                    String book_custom_field_value = extendObject.optString("book_custom_field_value");

                    // book_custom_field_value is itself a JSON string keyed by field name, and
                    // each custom field takes the value under its name. The literal text "null"
                    // counts as no value.
                    if (!TextUtils.isEmpty(book_custom_field_value) && !book_custom_field_value.equals("null")) {
                        JSONObject customizeJo = new JSONObject(book_custom_field_value);
                        for (CustomField customField : customFields) {
                            customField.value = customizeJo.optString(customField.name);
                        }
                    }

                    // 解析广告
                    ResponseParser.saveAdvertisements(extendObject, savedBook.id, savedBook.appUserType);
                }

                // 解析课程
                Course course = createBookTask(account, bookContext, savedBook, bookJo);

                // Only kinds 4 and 22 get their page range from ReaderManager.
                bookKind = savedBook.bookType;
                if (KindChecks.isKind4OrKind22(bookKind)) {
                    BookRange range = ReaderManager.getInstance().getPageSize(bookContext, savedBook.id);
                    savedBook.rangeStart = range.start;
                    savedBook.rangeEnd = range.end;
                }

                int columnBanner = savedBook.columnShowAD;
                savedBook.progress = BookHelper.getProgress(savedBook);

                detail = new BookDetail(savedBook, bookIsbn,
                        bookLabel, bookOpenTime, bookSize, categoryId, categoryText,
                        saled, visited, insures, 0, returnStatus, bookWordCount, course, columnBanner
                        , backgroundUrl, invasionIntro2, customFields, intro3, intro4, intro5, intro6
                        , discussStatus, discussApproveStatus, discussUrl, mBookBuySettings
                        , appWebStatus, appWebUrl, isResourcePrint, lessonArray, saleTel);

                // Teacher QR data comes from course.expand; without it the detail keeps its
                // defaults.
                JSONObject courseJo = bookJo.optJSONObject("course");
                if (courseJo != null) {
                    JSONObject courseExpandJo = courseJo.optJSONObject("expand");

                    if (courseExpandJo != null) {
                        int isShowTeacherQrCode = courseExpandJo.optInt("teacher_qr_status");
                        String teacherQrCode = courseExpandJo.optString("teacher_qr_url");
                        detail.teacherQrStatus = isShowTeacherQrCode;
                        detail.teacherQrUrl = teacherQrCode;
                    }
                }

                CourseStore.getInstance().saveIntro(account, savedBook.id, savedBook.intro, invasionIntro2);

                savedBook.previousMaterial = BookHelper.getPreviousMaterial(savedBook.id);

                // Only the download path caches the current book.
                if (isNeedToDownload) {
                    BookCacheHelper.cacheCurrentBook();
                }
            }

        }

        if (detail == null) {
            // Empty detail: only the status is meaningful, with -1 in the web status and resource
            // print positions.
            detail = new BookDetail(null, null, null, 0, null, 0, null, 0, 0
                    , null, 0, returnStatus, 0, null, 0, null, null, null, null, null
                    , null, null, 0, 0, "", null, -1, null, -1, null, null);

        }
        return detail;
    }

    /**
     * Builds one lesson and appends it to lessons. Audio-type lessons return null and are not
     * appended. Callers depend on the append, because the lists they pass in are the ones they
     * keep.
     */
    private static Lesson parseLesson(int productColumnId, List<Lesson> lessons, JSONObject o,
                                      int sequenceNo, Calendar cal, int readPage, int newMarkRecord, boolean needDefaultInfo, boolean isAppBook, String baseUrl,
                                      int parentOrder, String parentName) {

        final String groupName = StringUtil.normalize(getLessonName(o));

        final String articleTags = isAppBook ? o.optString("name") : "";
        final int subBookId = o.optInt("sub_book_id", -1);
        final String bookIdentifier = o.optString("book_identifier");
        final String aroId = o.optString("aro_id");
        final int hasSubtitle = o.optInt("has_subtitle", -1);
        long fileSize = o.optLong("lesson_size", -1);

        // Play time is multiplied by 1000, so an absent value gives -1000.
        final int playTime = o.optInt("lesson_play_time", -1) * 1000;

        final int height = o.optInt("lesson_height", -1);
        final int width = o.optInt("lesson_width", -1);

        final int lessonType = o.optInt("lesson_type", -1);
        final long createDate = o.optLong("create_time", -1);

        final int isAuth = o.optInt("is_show_text");
        final String coverUrl = o.optString("lesson_icon");
        final JSONObject jsonExt = o.optJSONObject("ext_json");
        final String authName = Lesson.isUnlockedType(isAuth) && jsonExt != null ? jsonExt.optString("name") : "";

        if (Lesson.isAudioType(lessonType)) {
            return null;
        }

        o.optInt("order_num");
        // A readPage of -1, which parseCourseItems passes, makes both readPage and newMarkRecord
        // come from "order_num".
        if (readPage == -1) {
            readPage = newMarkRecord = o.optInt("order_num");
        }

        final int webId;
        final int webServiceId;
        final int webServiceType;
        final String webTitle;
        String webAccessUrl;
        JSONObject web = o.optJSONObject("web");

        // Without a "web" object the flat web_* fields are used (-1 when absent), and the title
        // falls back to the lesson name. With one, its service id and type default to 0 and its
        // title is "cmn_title".
        if (web == null) {
            webId = o.optInt("web_id", -1);
            webServiceId = o.optInt("web_service_id", -1);
            webServiceType = o.optInt("web_service_type", -1);
            webAccessUrl = o.optString("web_access_url");
            webTitle = getWebTitle(o, groupName);

        } else {
            webId = web.optInt("id", -1);
            webServiceId = web.optInt("web_service_id");
            webServiceType = web.optInt("web_service_type");
            webTitle = web.optString("cmn_title");
            webAccessUrl = web.optString("web_access_url");
        }

        final String marking = String.valueOf(sequenceNo);
        final int encrypt = o.optInt("encrypt_type");
        String picUrl = "";
        String lessonUrl = "";
        String lessonSubtitleUrl = "";
        int isZip = 0;
        int type = 0;
        int audioLength = 0;
        int audioHighQualityLength = 0;

        // With default info and a URL template, the web access URL is built from the template.
        // {app_id} gets a fixed number and {b64-sub_book_id} the Base64 of the sub book id.
        // {web_service_id} gets the service id, {b64-course_id_lesson_id} the Base64 of
        // "course_lesson" (course 12 and lesson 34 encode "12_34"), and {ios:1 a:2} becomes "2".
        if (needDefaultInfo && !TextUtils.isEmpty(baseUrl)) {
            // 生成 Base64 参数
            byte[] encryptSubBookId = Base64.encode(String.valueOf(subBookId).getBytes(), Base64.DEFAULT);
            byte[] encryptCourseIdLessonId = Base64.encode((productColumnId + "_" + sequenceNo).getBytes(), Base64.DEFAULT);

            webAccessUrl = baseUrl.replace("{app_id}", String.valueOf(1684744963)).
                    replace("{b64-sub_book_id}", new String(encryptSubBookId)).
                    replace("{web_service_id}", String.valueOf(webServiceId)).
                    replace("{b64-course_id_lesson_id}", new String(encryptCourseIdLessonId)).
                    replace("{ios:1 a:2}", "2");
        }

        // lesson_file_url may be an object or a string holding one; a string that is not JSON
        // leaves no URLs.
        JSONObject lessonFileUrls = o.optJSONObject("lesson_file_url");
        if (lessonFileUrls == null) {
            try {
                lessonFileUrls = new JSONObject(o.optString("lesson_file_url"));
            } catch (Exception ignored) {

            }
        }

        if (lessonFileUrls != null) {
            // PDF-encrypted lessons take the zipped URL and its size, which replaces lesson_size.
            // Others take the audio URL for type 2 and the video URL for any other type.
            if (Lesson.isPdfType(encrypt)) {
                lessonUrl = lessonFileUrls.optString("ts_zip_url");
                fileSize = lessonFileUrls.optLong("ts_zip_size", -1);

            } else {
                lessonUrl = lessonFileUrls.optString(lessonType == 2 ?
                        "audio_file_url" : "vidio_file_url");
            }
            // Type 2 lessons get the audio subtitle when has_subtitle is 1, and type 4. Type 3
            // lessons get the video image and the video subtitle.
            if (lessonType == 2) {
                lessonSubtitleUrl = hasSubtitle == 1 ? lessonFileUrls.optString("audio_subtitle_url") : "";
                type = 4;
            } else if (lessonType == 3) {
                picUrl = lessonFileUrls.optString("vidio_image_url");
                lessonSubtitleUrl = hasSubtitle == 1 ? lessonFileUrls.optString("vidia_subtitle_url") : "";
            }
        }

        // Without default info the calendar is set from create_time times 1000, and year and month
        // come from it (Calendar.MONTH counts from 0). With default info both are 0.
        if (!needDefaultInfo) {
            cal.setTime(new Date(createDate * 1000));
        }

        // 日期
        final int year = needDefaultInfo ? 0 : cal.get(Calendar.YEAR);
        final int month = needDefaultInfo ? 0 : cal.get(Calendar.MONTH);

        Lesson lesson = new Lesson(sequenceNo, productColumnId, lessonType, readPage, authName, lessonUrl, lessonSubtitleUrl,
                hasSubtitle, playTime, fileSize, isZip, type, audioLength,
                audioHighQualityLength, width, height, encrypt, marking,
                picUrl, createDate, webId, webServiceId, webServiceType, webTitle,
                webAccessUrl, year, month, subBookId, bookIdentifier,
                newMarkRecord, articleTags, parentOrder, parentName, coverUrl, aroId, isAuth, groupName);
        lessons.add(lesson);
        return lesson;
    }

    /**
     * Returns the given lessons sorted for the book type or, when there are none, parses the
     * book's "column" array.
     */
    private static List<Lesson> loadColumns(int bookId, int bookType, JSONObject bookJson, List<Lesson> productColumnMap) throws JSONException {
        List<Lesson> productColumnList = productColumnMap;
        if (productColumnList == null || productColumnList.isEmpty()) {
            JSONArray productColumns = bookJson.optJSONArray("column");
            productColumnList = parseCourseItems(productColumns, bookId, bookType);
        } else {
            Lesson.sortLessons(productColumnList, bookType, false);
        }

        return productColumnList;
    }

    /**
     * Missing measurements read as 0, and create_time is multiplied by 1000.
     */
    private static BabyRecord parseBabyRecord(JSONObject jsonObject) {
        BabyRecord record = new BabyRecord(
                jsonObject.optInt("id"),
                jsonObject.optInt("user_id"),
                jsonObject.optDouble("baby_weight", 0),
                jsonObject.optDouble("baby_height", 0),
                jsonObject.optDouble("baby_head_circumference", 0),
                1000L * jsonObject.optLong("create_time")
        );
        return record;
    }

    /**
     * Only books of kind group C get a course; every other book returns null.
     */
    private static Course createBookTask(Account account, BookContext bookContext, Book book, JSONObject bookJson) throws JSONException {
        if (KindChecks.isKindGroupC(book.bookType)) {
            long bookExpireDate = AppManager.getInstance().getRecordTime(bookContext, book.id);
            // no stored record, or the book is newer than it
            boolean shouldReset = bookExpireDate <= 0 || book.updateTime > bookExpireDate;
            // A reset removes the book's downloads and tells parseBookInfo to rewrite the chapter
            // data. The trial page is passed as the sort value, together with the book's stored
            // lessons and sort index.
            if (shouldReset) {
                DownloadManager.getInstance().removeBook(bookContext, book.id);
            }
            return parseBookInfo(account, bookContext, book.id, book.bookType, shouldReset,
                    bookJson, -1, book.trialPage, "", book.lessonList, book.sortIndex);
        }
        return null;
    }

    /**
     * Plain JSON lesson stars, where the star number stored is "question_bank_id". On status 1 the
     * list is inserted even when empty, and a failed status returns an empty list.
     */
    public static List<LessonStar> parseLessonStars(Pair<String, Map<String, String>> pair, int sequenceId, int bookId) throws JSONException {
        JSONObject json = toJsonObject(pair.first);
        int status = getStatusCode(json);

        List<LessonStar> lessonStarList = new ArrayList<>();
        if (status == 1) {
            JSONArray lessonStarArray = json.optJSONArray("lessonStarList");
            if (lessonStarArray != null) {
                int l = lessonStarArray.length();
                for (int i = 0; i < l; i++) {
                    JSONObject lessonStarObject = lessonStarArray.optJSONObject(i);
                    if (lessonStarObject != null) {
                        int lessonId = lessonStarObject.optInt("lesson_id");
                        int groupId = lessonStarObject.optInt("group_id");
                        int correctNum = lessonStarObject.optInt("correct_star");
                        int lessonStarNum = lessonStarObject.optInt("question_bank_id");
                        LessonStar lessonStar = new LessonStar(sequenceId, bookId, groupId, lessonStarNum, lessonId, correctNum);
                        lessonStarList.add(lessonStar);
                    }
                }
            }
            CourseCardDatabase.getInstance(BaseApplication.instance).lessonStarDao().insertAll(lessonStarList);
        }
        return lessonStarList;
    }

    /**
     * Plain JSON statistics endpoints; the whole JSON is logged before the check. On status 1 an
     * ApiStat with id -1 and the current time in seconds is inserted and kept in
     * BaseApplication.instance.apiStat.
     */
    public static void parseStatistics(Pair<String, Map<String, String>> pair) throws JSONException {
        JSONObject json = toJsonObject(pair.first);
        int status = getStatusCode(json);
        Log.e("9999999", "parseStaUrl: " + json.toString());

        if (status == 1) {
            String statDomain = json.optString("stat_domain");
            String statSd = json.optString("stat_sd");
            String getMaterialRecord = json.optString("get_material_record");
            String insertMaterialRecord = json.optString("insert_material_record");

            String marsStudyPosition = json.optString("mars_study_position");
            String marsDoneStatus = json.optString("mars_done_status");

            ApiStat apiStat = new ApiStat(-1, System.currentTimeMillis() / 1000L,
                    statDomain, statSd, insertMaterialRecord, getMaterialRecord, marsStudyPosition, marsDoneStatus);
            StatisticDatabase.getInstance(BaseApplication.instance).apiStatDao().insert(apiStat);
            BaseApplication.instance.apiStat = apiStat;
        }
    }

    /**
     * Without a style object both types are 1; an object that lacks a key gives 0 for it.
     */
    private static LessonStyle parseLessonStyle(JSONObject jsonObject, int modelId) {
        int columnStyleType = 1;
        int pageStyleType = 1;

        if (jsonObject != null) {
            columnStyleType = jsonObject.optInt("type");
            pageStyleType = jsonObject.optInt("style");
        }
        LessonStyle lessonStyle = new LessonStyle(columnStyleType, pageStyleType, modelId);
        return lessonStyle;
    }

    /**
     * Opens both databases and loads the detail with downloading on, so a 1215 resets account data
     * and the book is cached. A status other than 1 gives null, and a book in state 2 is marked
     * selected. An exception is logged and whatever detail was built is returned. Both sessions
     * close in finally.
     */
    public static BookDetail fetchBook(Pair<String, Map<String, String>> pair) {
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        Account account = DbSessionManager.getInstance().openDatabase();
        BookDetail bookDetail = null;
        try {
            String json = decodeResponse(pair.second, pair.first);
            bookDetail = fetchBookDetail(account, bookContext, json, true);
            if (bookDetail.result != 1) {
                return null;
            }
            AppStore.getInstance().saveBook(account, bookContext, bookDetail.book);
            BannerTarget target = bookDetail.book;
            if (target != null && target.info != null) {
                int state = BookStore.getInstance().getBookState(account, bookDetail.book.info.id);
                if (state == 2) bookDetail.book.setSelected(true);
            }
            return bookDetail;

        } catch (Exception e) {
            Logger.logError(e);
            return bookDetail;

        } finally {
            ExtraDbManager.getInstance().closeDatabase();
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * On success, the user is either held as a temporary user when loginType is 2 or saved as the
     * account. Success without a "user" object returns 1110. Codes 1216 and 1150 are passed back
     * as they are, and every other code goes through parseError.
     */
    public static ApiResult parseLogin(Account account, String api, Map<String, String> params) throws IOException, JSONException {
        JSONObject json = toJsonObject(decodeResponse(params, api));
        Log.i("首次登录", "json"+": " + json);
        // checkStatus runs first, so a 1215 also resets the account data before parseError handles
        // it.
        int statusCode = checkStatus(json, account);
        Log.i("首次登录", "parseLogin"+": " + statusCode);
        if (statusCode == 1) {
            JSONObject userJson = json.optJSONObject("user");
            if (userJson != null) {
                User user = parseUser(userJson, System.currentTimeMillis());
                Log.i("首次登录", "保存本地数据 ");
                if(BaseApplication.instance.loginType==2){
                    Log.i("首次登录", "保存临时数据（强制修改）");
                    BaseApplication.instance.tempUser = user;
                } else {
                    SocialLoginHelper.saveAccount(account, user);
                }
            } else {
                return new ApiResult(1110);
            }
            return new ApiResult(statusCode);
        } else if (statusCode == 1216 || statusCode == 1150) {
            return new ApiResult(statusCode);
        }
        return parseError(json);
    }

    /**
     * Plain JSON record settings. Both "send" and "pull" must be present. The stored setting is
     * cleared before saving, so one row remains.
     */
    public static void saveRecordSettings(Pair<String, Map<String, String>> pair) {
        try {
            JSONObject json = toJsonObject(pair.first);
            int status = getStatusCode(json);

            if (status == 1) {
                JSONObject sendJson = json.optJSONObject("send");
                JSONObject pullJson = json.optJSONObject("pull");
                if (sendJson != null && pullJson != null) {
                    int sendStatus = sendJson.optInt("sendStatus");
                    int sendType = sendJson.optInt("sendType");
                    int sendBound = sendJson.optInt("sendBound");
                    int pullStatus = pullJson.optInt("pullStatus");
                    int pullType = pullJson.optInt("pullType");
                    int pullBound = pullJson.optInt("pullBound");

                    RecordSetting recordSetting = new RecordSetting(sendStatus, sendType, sendBound, pullStatus, pullType, pullBound);
                    StatConfigDao dao = RecordDatabase.getInstance(BaseApplication.instance).recordSettingDao();
                    dao.clear();
                    dao.save(recordSetting);
                }
            }

        } catch (JSONException e) {
            Logger.logError(e);
        }
    }

    /**
     * Collects the array's strings into a BookFlag of the given UI type; a null array gives an
     * empty tag list.
     */
    private static BookFlag parseTagList(JSONArray tagArray, int uiFlagType) {
        List<String> tagList = new ArrayList<>();
        if (tagArray != null) {
            int l = tagArray.length();
            for (int i = 0; i < l; i++) {
                tagList.add(tagArray.optString(i));
            }
        }
        return new BookFlag(uiFlagType, tagList);
    }

    /**
     * Book list that is also saved and cached.
     */
    private static ArrayList<Book> parseBookList(Account account, BookContext bookContext, JSONArray array) throws JSONException {
        return parseBooks(account, bookContext, array, true);
    }

    /**
     * On success the cached account data is cleared. A 1215, already answered by checkStatus with
     * an account reset, is returned as is; other codes go through parseError.
     */
    public static ApiResult parseCheckResponse(Account account, String api, Map<String, String> params) throws IOException, JSONException {
        JSONObject json = toJsonObject(decodeResponse(params, api));
        int statusCode = checkStatus(json, account);
        if (statusCode != 1) {
            if (statusCode == 1215) {
                return new ApiResult(statusCode);
            }
            return parseError(json);
        }

        clearCachedData(account);
        return new ApiResult(statusCode);
    }

    /**
     * Plain JSON, and Gson builds the list. The result is null on a failed status, a missing list
     * or any exception.
     */
    public static List<TeachClassBean> parseTeachClasses(Pair<String, Map<String, String>> pair) {
        try {
            JSONObject jsonObject = toJsonObject(pair.first);

            if (getStatusCode(jsonObject) == 1) {
                JSONArray classBeansArr = jsonObject.optJSONArray("list");
                if (classBeansArr != null) {
                    return GsonUtils.fromJson(classBeansArr.toString(), GsonUtils.getListType(TeachClassBean.class));
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return null;
    }

    /**
     * Background type 3 joins the service's type and accessory URL with a fixed separator: type
     * "5" and url "u" give "5&qiuheti&u". No "service" object gives an empty string, and other
     * types use "code_str".
     */
    private static String parseCodeString(JSONObject bookCodeJson, int backgroundType) {
        String codeString;
        if (backgroundType == 3) {
            JSONObject service = bookCodeJson.optJSONObject("service");
            if (service != null) {
                codeString = service.optString("service_type") + "&qiuheti&" + service.optString("accessory_url");
            } else {
                codeString = "";
            }
        } else {
            codeString = bookCodeJson.optString("code_str");
        }
        return codeString;
    }

    /**
     * Books that parseBook rejects are left out. With saveToDB, the list is saved through AppStore
     * and each book is cached in BookStore inside one transaction, which is ended in finally.
     */
    private static ArrayList<Book> parseBooks(Account account, BookContext bookContext, JSONArray jsonArray, boolean saveToDB) throws JSONException {
        ArrayList<Book> books = new ArrayList<>();
        if (jsonArray != null) {
            int l = jsonArray.length();
            if (l != 0) {
                JSONObject bookJson;

                for (int j = 0; j < l; j++) {
                    bookJson = jsonArray.getJSONObject(j);
                    if (bookJson != null) {
                        Book book = parseBook(account, bookJson);
                        if (book != null) books.add(book);
                    }
                }

                if (saveToDB) {
                    AppStore.getInstance().saveBooks(account, bookContext, books);
                    account.beginTransaction();
                    try {
                        for (BannerTarget book : books) {
                            BookStore.getInstance().putItem(account, book.identifier, book);
                        }
                        account.setTransactionSuccessful();
                    } finally {
                        account.endTransaction();
                    }
                }
            }
        }
        return books;
    }

    /**
     * Returns two lists: the relation lessons built from "relation" and "details", then the exam
     * lessons. The "expand" object is parsed and saved first. imgDomain is the URL template that
     * both parsers pass on to parseLesson.
     */
    private static List<List<Lesson>> parseLessonGroups(BookContext bookContext, int sequenceId, JSONObject catalogData,
                                                        JSONArray lessonArray, String imgDomain,
                                                        ArrayList<CourseMenu> courseMenuList) throws JSONException {
        List<List<Lesson>> allLessonList = new ArrayList<>();
        JSONArray markRecords = catalogData.optJSONArray("relation");
        JSONObject lessonStar = catalogData.optJSONObject("details");
        JSONObject jsonExpand = catalogData.optJSONObject("expand");
        final BookExpand bookExpand = parseCourseCard(jsonExpand);
        ExpandManager.getInstance().saveExpand(bookContext, bookExpand);

        List<Lesson> markReadLessonList = new ArrayList<>();
        List<Lesson> lessonList = new ArrayList<>();
        parseLessonItems(sequenceId, courseMenuList, markRecords, lessonStar, markReadLessonList, imgDomain);
        addLessonNodes(sequenceId, lessonArray, lessonList, imgDomain);
        allLessonList.add(markReadLessonList);
        allLessonList.add(lessonList);
        return allLessonList;
    }

    /**
     * The status is checked on a parsed copy, and Gson then deserializes the whole body. The
     * result is null on failure.
     */
    public static BookInfoResp parseBookInfo(Pair<String, Map<String, String>> pair) {
        try {
            JSONObject jsonObject = toJsonObject(pair.first);

            if (getStatusCode(jsonObject) == 1) {
                return GsonUtils.fromJson(pair.first, BookInfoResp.class);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return null;
    }

    /**
     * Returns null for charge 5 or an unknown book type before any other field is read.
     */
    public static Book parseBook(Account account, JSONObject o) throws JSONException {
        final int bookId = o.optInt("book_id");
        final String bookIdentifier = o.optString("book_identifier");
        final int companyId = o.optInt("company_id");
        final String companyIdentifier = o.optString("company_identifier");
        final String bookName = o.optString("book_name");
        final String bookShortName = o.optString("book_short_name");
        final String author = o.optString("book_author");
        final String copyright = o.optString("book_copyright");
        final int charge = o.optInt("book_charge");
        final int kind = o.optInt("book_type");
        if (charge == 5 || !KindChecks.isAnyKnownKind(kind)) return null;
        final String coverUrl = o.optString("book_cover_url");
        final double curPrice = o.optDouble("book_real_price");
        final double oriPrice = o.optDouble("book_base_price");
        final String intro = o.optString("book_intr");
        final long updateDate = o.optLong("update_time");
        final int pageAmount = o.optInt("book_page");
        final long discountStart = o.optLong("book_discount_start");
        final long discountEnd = o.optLong("book_discount_end");
        final double discountPrice = o.optDouble("book_discount_price");
        final int trialPage = o.optInt("book_trial");
        final int showType = o.optInt("book_view_type");
        o.optString("lesson_rich_text_url");
        // Goods whose payStatus is Integer.MIN_VALUE are saved and cached one by one.
        final ArrayList<PeriodGoods> goodsList = parseProductList(o.optJSONArray("period_e_book"));
        for (PeriodGoods goods : goodsList) {
            if (goods.payStatus != Integer.MIN_VALUE) continue;
            BookStore.getInstance().savePeriodGoods(account, goods);
            BookTools.cacheGoods(goods);
        }

        int catalogUpdFlag = o.optInt("column_is_over", 0);
        List<Lesson> lessonList;
        final JSONArray lessonAry = o.optJSONArray("column");
        // Columns are parsed into lessons sorted for the book type, and their count is stored on
        // the book.
        lessonList = parseCourseItems(lessonAry, bookId, kind);
        final int lessonAry_length = lessonList.size();

        int showDetail;
        int displayDetail;
        // Kind 13 always shows the detail; other kinds use display_detail (default 1).
        // columnShowAD keeps display_detail in both cases.
        if (KindChecks.isKind13(kind)) {
            displayDetail = o.optInt("display_detail", 1);
            showDetail = 1;
        } else {
            displayDetail = o.optInt("display_detail", 1);
            showDetail = displayDetail;
        }
        int statNum = o.optInt("book_base_saled");
        int purchasedNum = o.optInt("book_saled_num");

        long lastUpdTime = o.optLong("list_last_update_time", -1);
        PeriodGoods currentGoods = BookTools.findCurrentGoods(goodsList);

        Pair<Boolean, Set<String>> pair = BookTools.findAuthorized(goodsList);
        boolean isAuthorized = pair.first;

        // When a current period goods item exists, its charge, prices, discount window and trial
        // count replace the book-level values.
        final int realCharge = null == currentGoods ? charge : currentGoods.charge;
        final double realCurPrice = null == currentGoods ? curPrice : currentGoods.curPrice;
        final double realOriPrice = null == currentGoods ? oriPrice : currentGoods.oriPrice;
        final long realDiscountStart = null == currentGoods ? discountStart : currentGoods.discountStart;
        final long realDiscountEnd = null == currentGoods ? discountEnd : currentGoods.discountEnd;
        final double realDiscountPrice = null == currentGoods ? discountPrice : currentGoods.discountPrice;
        final int realTrialPage = null == currentGoods ? trialPage : currentGoods.trialNo;

        JSONObject vipParamObj = o.optJSONObject("vip_param");
        int ordinaryVip = vipParamObj != null ? vipParamObj.optInt("ordinary_vip") : 0;
        int openIa = o.optInt("is_shared", -1);
        ArrayList<BookMenu> bookMenuList = parseBookMenus(o.optJSONArray("book_menu"));

        final JSONObject appWebBook = o.optJSONObject("book_extend_field");
        int appWebStatus = -1;
        String appWebUrl = "";
        if (appWebBook != null) {
            appWebStatus = appWebBook.optInt("app_web_status");
            appWebUrl = appWebBook.optString("app_web_url");
            Log.i("APP_WEB_BOOK", "getMyBookFromJson: " + appWebBook.optInt("app_web_status"));
        }

        Book book = new Book(bookId, bookIdentifier, companyId, companyIdentifier, bookName, author, copyright, realCharge, coverUrl,
                realCurPrice, realOriPrice, intro, pageAmount, 1, 0, 0, updateDate,
                realDiscountStart, realDiscountEnd, realDiscountPrice,
                realTrialPage, kind, 1.0f, showType, goodsList,
                isAuthorized, bookShortName, intro, lessonList, catalogUpdFlag,
                showDetail, lessonAry_length, statNum, purchasedNum, lastUpdTime, ordinaryVip, openIa, bookMenuList, appWebStatus, appWebUrl);
        book.currentGoods = currentGoods;
        book.authSet = pair.second;
        book.columnShowAD = displayDetail;
        return book;
    }

    /**
     * Absent ints default to -1 and absent strings to null.
     */
    private static ArrayList<BookMenu> parseBookMenus(JSONArray bookMenusAry) {
        ArrayList<BookMenu> bookMenuList = new ArrayList<>();
        if (bookMenusAry != null) {
            int l = bookMenusAry.length();
            JSONObject jsonObject;
            if (l != 0) {
                for (int k = 0; k < l; k++) {
                    jsonObject = bookMenusAry.optJSONObject(k);
                    int menuId = jsonObject.optInt("menu_id", -1);
                    int menuBookId = jsonObject.optInt("menu_book_id", -1);
                    int menuLevel = jsonObject.optInt("menu_level", -1);
                    int menuPage = jsonObject.optInt("menu_page", -1);
                    int menuOrder = jsonObject.optInt("menu_order", -1);
                    String menuValue = jsonObject.optString("menu_value", null);
                    String menuAnchor = jsonObject.optString("menu_anchor", null);
                    long beOutTime = jsonObject.optLong("book_use_period", -1);
                    BookMenu bookMenu = new BookMenu(menuId, menuBookId, menuLevel, menuPage, menuOrder, menuValue, menuAnchor, beOutTime);
                    bookMenuList.add(bookMenu);
                }
            }
        }
        return bookMenuList;
    }

    /**
     * Catalog books: lessons are parsed from "lesson" and sorted for the book type, and the menu
     * rows get their indexes assigned.
     */
    private static List<Lesson> parseLessons(int bookId, int bookType, JSONObject bookJson, ArrayList<CourseMenu> compactBookMenus) {
        JSONArray lessons = bookJson.optJSONArray("lesson");
        List<Lesson> lessonList = parseCatalogItems(lessons, bookId, compactBookMenus);
        Lesson.sortLessons(lessonList, bookType, false);
        LessonUtil.assignIndexes(compactBookMenus);
        return lessonList;
    }

    /**
     * parseResponseStatus stores no server time and runs no status side effect; only success
     * triggers a purchase sync.
     */
    public static ApiResult parseResultAndSync(Account account, String api, Map<String, String> params) throws IOException, JSONException {
        ApiResult result = parseResponseStatus(decodeResponse(params, api));
        if (result.isSuccess()) {
            PurchaseSync.getInstance().sync(account);
        }
        return result;
    }

    /**
     * Joins the ids with commas: books 3 and 5 give "3,5", and no books give an empty string.
     */
    private static String joinBookIds(ArrayList<Book> books) {
        StringBuilder strbld = new StringBuilder();
        for (Book book : books) {
            strbld.append(book.id);
            strbld.append(",");
        }
        if (strbld.length() > 0) {
            strbld.deleteCharAt(strbld.length() - 1);
        }
        return strbld.toString();
    }

    /**
     * Returns the decoded body text of the reply.
     */
    public static String buildSignedUrl(String api, Map<String, String> params) throws IOException {
        return decodeResponse(params, api);
    }

    /**
     * Builds menu rows from a flat catalog. Folders keep their own id and type 1; other entries
     * use their parent id, type 2 and the lesson id from readId. Files also become lessons,
     * numbered by j.
     */
    private static List<Lesson> parseCatalogItems(JSONArray itemsArray,  int group_id, ArrayList<CourseMenu> items) {
        ArrayList<Lesson> lessons = new ArrayList<>();
        if(itemsArray != null) {
            int len = itemsArray.length();
            if(len > 0) {
                int i, j,item_index = 0;
                int type = 0, catalog_type, id, parent_id, level;
                String name, structure_code, is_type;
                Calendar calendar = Calendar.getInstance();
                JSONObject tempJsonObject;
                CourseMenu tempMenu;
                Lesson tempLesson;
                for(i = 0, j = 0; i < len; i++) {
                    tempJsonObject = itemsArray.optJSONObject(i);
                    name = structure_code = "";
                    if(tempJsonObject != null) {
                        tempMenu = null;
                        tempLesson = null;
                        item_index++;
                        parent_id = tempJsonObject.optInt("parent_id", 0);
                        level = tempJsonObject.optInt("level_num", 0);
                        is_type = tempJsonObject.optString("is_type");
                        if(is_type.equals("folder")) {
                            id = tempJsonObject.optInt("id");
                            name = tempJsonObject.optString("name");
                            structure_code = "";
                            type = 1;
                            catalog_type = -1;
                        } else{
                            type = 2;
                            id = parent_id;
                            catalog_type = readId(tempJsonObject);
                        }

                        // A file whose lesson is rejected gives j back and adds no menu row, but
                        // item_index has already advanced.
                        if(is_type.equals("file")) {
                            j++;
                            tempLesson = parseLessonNodeSimple(group_id, lessons, tempJsonObject, catalog_type, calendar, j, j, id);
                            if(tempLesson == null){
                                j--;
                                continue;
                            }
                        }
                        tempMenu = new CourseMenu(group_id, parent_id, id, name, level, item_index, type, catalog_type, j, tempLesson, structure_code, 1,1, 0);
                        if(tempLesson != null) {
                            tempLesson.menu = tempMenu;
                        }
                        items.add(tempMenu);
                    }
                }
            }
        }
        return lessons;
    }

    /**
     * Errors go through parseCodeMessageError, which reads "code" and "message" rather than
     * "status"; success returns the "data" string.
     */
    public static ApiResult requestData(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        String json = decodeResponse(headers, rawResponse);
        JSONObject jsonObject = toJsonObject(json);
        int code = checkStatus(jsonObject, account);

        if (code != 1) {
            return parseCodeMessageError(jsonObject);
        }

        String data = jsonObject.optString("data");
        return new ApiResult(code, data);
    }

    /**
     * Series parse that also saves the series' books, with a fixed number as entry source.
     */
    private static PayInfo parseSeries(Account account, BookContext ctx, JSONObject jsonObj) throws JSONException {
        return parseSeriesDetail(account, ctx, jsonObj, true, 1684744963);
    }

    /**
     * On status 1 the value read by getVersion219Stuff is set to 2 when it differs, the sync state
     * becomes 5, and any "record" array is saved.
     */
    public static int syncRecords(Account account, String rawResponse, int syncType) throws JSONException {
        JSONObject jsonObject = toJsonObject(rawResponse);
        int status = checkStatus(jsonObject, account);

        if (status == 1) {
            if(AppPreferences.getVersion219Stuff() != 2) {
                AppPreferences.setVersion219Stuff(2);
            }

            AppServiceLocator.getInstance().updateSyncState(account, 5);

            JSONArray recordArray = jsonObject.optJSONArray("record");
            if (recordArray != null) {
                saveRecords(account, recordArray, syncType);
            }
        }

        return status;
    }

    /**
     * Same as handleMessages, with a log line first.
     */
    public static ArrayList<BookFlag> parseMessages(Account account, BookContext ctx, String rawResponse, boolean skipUserCheck, int type, int sort) throws JSONException {
        Log.e("消息激活"," <parseMessage> 插入 消息 数据库 ");
        ArrayList<BookFlag> messages = parseMessageList(account, ctx, rawResponse, skipUserCheck, type, sort);
        AppStore.getInstance().saveMessages(account, messages, type);
        return messages;
    }

    /**
     * Returns the first book's "book_id", or -1 on a failed status or an empty array; getInt
     * throws when that id is absent.
     */
    static int requestBookId(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        String plain = decodeResponse(headers, rawResponse);
        JSONObject root = toJsonObject(plain);

        if (checkStatus(root, account) == 1) {
            JSONArray arr = root.optJSONArray("book");
            if (arr != null && arr.length() > 0) {
                JSONObject bookObj = arr.optJSONObject(0);
                if (bookObj != null) {
                    return bookObj.getInt("book_id");
                }
            }
        }

        return -1;
    }

    /**
     * Builds a series. Its books are saved when isFromSearch is true. Web contents come from
     * "web", or from the "book" array when "web" is absent. The cover key depends on whether the
     * device is a tablet.
     */
    private static PayInfo parseSeriesDetail(Account account, BookContext ctx, JSONObject jsonObj, boolean isFromSearch, int entrySource) throws JSONException {
        int seriesId     = jsonObj.optInt("series_id");
        String seriesCode = jsonObj.optString("series_identifier");
        int provId       = jsonObj.optInt("company_id");
        String provCode  = jsonObj.optString("company_identifier");
        String seriesTitle = jsonObj.optString("series_name");
        int seriesType   = jsonObj.optInt("series_type_id");
        String shortTitle = jsonObj.optString("series_short_name");
        String cover     = jsonObj.optString(AppContextHolder.isTablet() ? "series_cover_pad_x_url" : "series_cover_pad_y_url");
        String coverSmall = jsonObj.optString("series_thumhmail_url");
        int hasBookList  = jsonObj.optInt("series_use");
        double price     = jsonObj.optDouble("series_real_price");
        double basePrice = jsonObj.optDouble("series_base_price");
        String buyUrl    = jsonObj.optString("series_url");
        String coverUrl  = jsonObj.optString("channel_cover_url");
        String contentInfo = jsonObj.optString("book_all");
        long updateTime  = jsonObj.optLong("series_update_time");
        String desc      = jsonObj.optString("series_intr");
        int pageId       = jsonObj.optInt("series_page_id");
        JSONArray goodsArray = jsonObj.optJSONArray("period_e_book");
        int periodType   = jsonObj.optInt("series_book_type");
        JSONArray bookArray = jsonObj.optJSONArray("book");

        ArrayList<Book> bookList = parseBooks(account, ctx, bookArray, isFromSearch);
        JSONArray webArray = jsonObj.optJSONArray("web");
        ArrayList<ContentItem> contents = parseBooks(account, webArray != null ? webArray : bookArray);
        ArrayList<PeriodGoods> goodsList = parseProductList(goodsArray);

        for (PeriodGoods g : goodsList) {
            // Goods with pay status Integer.MIN_VALUE are saved and cached; current goods, when
            // present, set the prices.
            if (g.payStatus == -2147483648) {
                BookStore.getInstance().savePeriodGoods(account, g);
                BookTools.cacheGoods(g);
            }
        }
        PeriodGoods activeGoods = BookTools.findCurrentGoods(goodsList);
        Pair<Boolean, Set<String>> authResult = BookTools.findAuthorized(goodsList);
        boolean isAuthorized = authResult.first;
        double curPrice = activeGoods != null ? activeGoods.curPrice : price;
        double oriPrice = activeGoods != null ? activeGoods.oriPrice : basePrice;
        int coverShowStatus = jsonObj.optInt("cover_show_status");
        String videoUrl = jsonObj.optString("video_url", null);

        PayInfo pi = new PayInfo(seriesId, seriesCode, provId, provCode, seriesTitle, seriesType,
                cover, coverSmall, hasBookList, curPrice, oriPrice, buyUrl, coverUrl, contentInfo,
                bookList, 0, null, 0, 0, updateTime, desc, pageId, contents, goodsList, isAuthorized,
                shortTitle, entrySource, periodType, coverShowStatus, videoUrl);

        pi.authSet = authResult.second;
        pi.currentGoods = activeGoods;
        return pi;
    }

    /**
     * Handles purchases from a record sync; parseItemList with includeAll false drops items bought
     * under another company. The maps fillRecordMaps fills drive the mark and note fetches.
     * ItemListHolder is posted before the items are saved, the sync state is set to syncType, and
     * a refresh is broadcast.
     */
    private static void saveRecords(Account account, JSONArray jsonArray, int syncType) throws JSONException {
        ArrayList<Purchase> records = new ArrayList<>();
        parseItemList(account, records, jsonArray, syncType, false);
        HashMap<String, String> markIds = new HashMap<>();
        HashMap<String, String> noteIds = new HashMap<>();
        HashMap<String, String> markTargets = new HashMap<>();
        HashMap<String, String> noteTargets = new HashMap<>();
        AppStore.getInstance().fillRecordMaps(account, markIds, markTargets, noteIds, noteTargets, records);
        EventBus.getDefault().post(new ItemListHolder(records));
        if (!markIds.isEmpty() && !markTargets.isEmpty()) {
            BookDetailLoader.fetchBookMarksAsync(markIds, markTargets);
        }
        if (!noteIds.isEmpty() && !noteTargets.isEmpty()) {
            Logger.info("getMoreSeriesInfo");
            BookDetailLoader.fetchBookNotesAsync(noteIds, noteTargets);
        }
        BookStore.getInstance().saveItems(account, records);
        AppServiceLocator.getInstance().updateSyncState(account, syncType);
        BroadcastHelper.sendRefresh();
    }

    /**
     * Parses a message reply and saves the flags under type.
     */
    public static void handleMessages(Account account, BookContext ctx, String rawResponse, boolean skipUserCheck, int type, int sort) throws JSONException {
        ArrayList<BookFlag> messages = parseMessageList(account, ctx, rawResponse, skipUserCheck, type, sort);
        AppStore.getInstance().saveMessages(account, messages, type);
    }

    public static ApiResult requestPayload(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        String plain = decodeResponse(headers, rawResponse);
        JSONObject root = toJsonObject(plain);
        int code = checkStatus(root, account);

        // The data field is returned as the ApiResult's data.
        if (code != 1) {
            return parseCodeMessageError(root);
        }

        String data = root.optString("data");
        return new ApiResult(code, data);
    }

    /**
     * Any exception, including a missing "cmn_fun" object, gives null, and parseBookBeans drops
     * such entries. news_create_time is multiplied by 1000.
     */
    private static NewsBean parseNews(Account ctx, JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        try {
            String title = jsonObj.optString("cmn_title");
            String summary = jsonObj.optString("cmn_describe");
            String coverUrl = jsonObj.optString("cmn_news_cover");
            String bannerUrl = jsonObj.optString("cmn_daily_cover");
            String author = jsonObj.optString("cmn_source");
            int showInClient = jsonObj.optInt("cmn_title_show_in_client");
            JSONObject funObj = jsonObj.optJSONObject("cmn_fun");
            int likeEnabled = funObj.optInt("likes");
            int commentEnabled = funObj.optInt("comment");
            int shareEnabled = funObj.optInt("share");
            int likeCount = funObj.optInt("likes_cnt");
            int commentCount = funObj.optInt("comment_cnt");
            int shareCount = funObj.optInt("share_cnt");
            int readCount = funObj.optInt("read");
            long publishTime = funObj.optLong("time");
            int isFake = funObj.optInt("source");
            int coverOrientation = jsonObj.optInt("cmn_cover_style");
            int newsId = jsonObj.optInt("news_id");
            int templateId = jsonObj.optInt("news_style");
            int showInHome = jsonObj.optInt("news_cover_status");
            int needNetAccess = jsonObj.optInt("news_expand_status");
            long createdAt = 1000L * jsonObj.optLong("news_create_time");
            int appType = jsonObj.optInt("news_type", 1);
            String linkUrl = jsonObj.optString("news_url");
            String externalUrl = jsonObj.optString("web_access_url");
            return new NewsBean(title, summary, coverUrl, bannerUrl, author, showInClient,
                    likeEnabled, commentEnabled, shareEnabled, likeCount, commentCount, shareCount,
                    readCount, publishTime, isFake, coverOrientation, newsId, templateId,
                    showInHome, needNetAccess, createdAt, appType, linkUrl, externalUrl);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a QR bitmap for the reply's "url" with the launcher icon inside and posts it as an
     * ImageEntry; a failed status posts an ImageEntry with nulls.
     */
    public static void loadCoverImage(Account ctx, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        String plain = decodeResponse(headers, rawResponse);
        JSONObject root = toJsonObject(plain);

        if (checkStatus(root, ctx) == 1) {
            String url = root.optString("url");
            String name = root.optString("d_name");
            Resources res = BaseApplication.instance.getResources();
            // The first decode reads only the icon's size. inSampleSize is its width divided by 20
            // dp in pixels, rounded, so a 192-pixel icon and 60 pixels give 3.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, R.mipmap.ic_launcher, opts);
            opts.inJustDecodeBounds = false;
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, AppContextHolder.getDisplayMetrics());
            opts.inSampleSize = Math.round((float) opts.outWidth / px);
            Bitmap icon = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher, opts);
            Bitmap qrBitmap = QrCodeHelper.createQrBitmap(url, icon);
            EventBus.getDefault().post(new ImageEntry(true, url, name, qrBitmap));
        } else {
            EventBus.getDefault().post(new ImageEntry(false, null, null, null));
        }
    }

    private static ArrayList<BookFlag> parseMessageList(Account ctx, BookContext bookCtx, String rawResponse, boolean skipUserCheck, int type, int sort) throws JSONException {
        JSONObject jsonObj = toJsonObject(rawResponse);
        // skipUserCheck is the checkBook flag, so it decides whether a 1215 resets account data.
        int code = checkResponseStatus(ctx, jsonObj, skipUserCheck);
        ArrayList<BookFlag> result = new ArrayList<>();

        if (code != 1) {
            return result;
        }

        // The message time is stored once the status is 1, even if the message array turns out to
        // be missing; it is kept under the user's id, where ApiClient.checkDataStale reads it.
        AppPreferences.setMsgTime(BaseApplication.instance.getCurrentUser().id, jsonObj.optLong("time"));
        JSONArray msgArray = jsonObj.optJSONArray("message");

        if (msgArray == null) {
            return result;
        }

        // These maps and the builder are shared by the loop and finishSync. parseItem writes
        // series prices into elemMap1 and elemMap2, and collectUnsynced writes note ids into
        // elemMap1 and elemMap2 and mark ids into elemMap3 and elemMap4. appendItemId writes
        // identifiers into seriesCodes and their indexes into provCount.
        HashMap<String, Integer> provCount = new HashMap<>();
        StringBuilder seriesCodes = new StringBuilder();
        HashMap<String, String> elemMap1 = new HashMap<>();
        HashMap<String, String> elemMap2 = new HashMap<>();
        HashMap<String, String> elemMap3 = new HashMap<>();
        HashMap<String, String> elemMap4 = new HashMap<>();
        boolean hasValidItem = false;
        int seriesNeedsAccess = 0;

        for (int i = 0; i < msgArray.length(); i++) {
            JSONObject o = msgArray.getJSONObject(i);
            int msgId = o.optInt("message_id");
            String msgContent = o.optString("message_content");
            String title = o.optString("message_title");
            long pushTime = o.optLong("send_time");
            int rawType = o.optInt("accessory_type_id");
            int itemType = mapItemType(rawType);
            String itemIdentifier = o.optString("accessory_content");
            // has_bookshelf is read with getInt, so a message without it throws and stops the
            // whole parse.
            int onBookShelf = o.getInt("has_bookshelf");
            String itemTitle = extractRecordName(o, itemType);
            int periodId = o.optInt("item_period_id");
            // The mapped type picks the linked item: 1 reads a book, 2 a series.
            BannerTarget target = parseItem(ctx, bookCtx, o, itemType, elemMap1, elemMap2);
            hasValidItem = orWithNonNull(hasValidItem, target);
            PeriodGoods pg = BookTools.matchGoods(target, periodId);
            boolean autoActive = o.optInt("is_auto_active") == 1;
            boolean hasTitle = !TextUtils.isEmpty(itemTitle);
            // A titled message of a flagged type sets seriesNeedsAccess, which posts one VipEvent
            // after the loop.
            if (hasTitle && BookFlag.hasFlag(itemType)) {
                seriesNeedsAccess = 1;
            }
            // Book and series messages whose item failed to parse are not added.
            if (isAccessible(itemType, target)) {
                result.add(new BookFlag(msgId, msgContent, title, pushTime, itemType, itemIdentifier, itemTitle, target, 1, type, sort, pg));
            }
            // processLastEntry inspects the last flag in result, which is this message's flag only
            // when it was just added.
            processLastEntry(ctx, result, elemMap1, elemMap2, elemMap3, elemMap4, onBookShelf, hasTitle, seriesCodes, provCount, autoActive);
        }

        finishSync(result, hasValidItem, seriesCodes, provCount, elemMap1, elemMap2, elemMap3, elemMap4);

        if (seriesNeedsAccess != 0) {
            EventBus.getDefault().post(new VipEvent());
        }

        return result;
    }

    public static ApiResult requestMessage(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        JSONObject jsonObj = toJsonObject(decodeResponse(headers, rawResponse));
        int code = checkStatus(jsonObj, account);
        if (code != 1) {
            return parseCodeMessageError(jsonObj);
        }
        String msg = jsonObj.optString("message");
        return new ApiResult(code, msg);
    }

    /**
     * One CashRecord per "rebateData" entry, with its item type normalized.
     */
    private static List<CashRecord> parseRebates(JSONObject object) {
        List<CashRecord> recordList = new ArrayList<>();
        JSONArray array = object.optJSONArray("rebateData");
        if (array != null) {
            int len = array.length();
            JSONObject item;
            int itemType;
            for (int i = 0; i < len; i++) {
                item = array.optJSONObject(i);
                itemType = KindChecks.normalizeKind(item.optInt("item_type"));
                recordList.add(new CashRecord(
                        item.optInt("item_id"),
                        item.optString("item_identifier"),
                        item.optInt("item_company_id"),
                        item.optString("item_company_identifier"),
                        item.optString("item_name"),
                        item.optString("item_cover"),
                        itemType,
                        item.optInt("item_book_type"),
                        item.optLong("item_buy_time"),
                        item.optString("buyername"),
                        item.optDouble("rebate_amount"))
                );
            }
        }
        return recordList;
    }

    /**
     * Plain JSON. Each "collect_source" entry becomes a record with lib4Use and the current user's
     * id.
     */
    public static List<CourseCardCollect> parseCollectSources(Pair<String, Map<String, String>> pair, int lib4Use) throws JSONException {
        String rawResponse = pair.first;
        List<CourseCardCollect> list = new ArrayList<>();
        JSONObject jsonObject = toJsonObject(rawResponse);
        int code = getStatusCode(jsonObject);
        if(code == 1) {
            JSONObject system_setting = jsonObject.optJSONObject("body");
            if(system_setting != null) {
                JSONArray array = system_setting.optJSONArray("collect_source");
                if(array != null) {
                    int len = array.length();
                    JSONObject item;
                    for(int i = 0; i < len; i++) {
                        item = array.optJSONObject(i);
                        list.add(new CourseCardCollect(lib4Use,
                                item.optInt("lib_id"),
                                item.optInt("group_id"),
                                item.optInt("item_id"),
                                item.optInt("collect_id"),
                                BaseApplication.instance.getCurrentUser().id,
                                item.optLong("time")));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Reads "book_trial_info". When present, the trial is built with the given ids and code and
     * cached in TrialCache under bookId; otherwise the result is null.
     */
    private static MicroLibBookExtend parseBookTrial(JSONObject jsonObj, int bookId, String bookCode, int libId) {
        JSONObject trialObj = jsonObj.optJSONObject("book_trial_info");
        if (trialObj != null) {
            int type = trialObj.optInt("type");
            int searchLimit = trialObj.optInt("search_limit_cnt");
            int itemLimit = trialObj.optInt("item_limit_cnt");
            int useType = trialObj.optInt("try_use_type");
            int useTime = trialObj.optInt("try_use_time");
            long startTime = trialObj.optLong("try_use_start");
            long endTime = trialObj.optLong("try_use_end");

            MicroLibBookExtend trial = new MicroLibBookExtend(bookId, libId, type, searchLimit, itemLimit, bookCode, useType, useTime, startTime, endTime);
            TrialCache.getInstance().save(trial, bookId);
            return trial;
        }
        return null;
    }

    public static ApiResult requestMessageResult(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        JSONObject jsonObj = toJsonObject(decodeResponse(headers, rawResponse));
        int code = checkStatus(jsonObj, account);
        if (code != 1) {
            return parseCodeMessageError(jsonObj);
        }
        String msg = jsonObj.optString("message");
        return new ApiResult(code, msg);
    }

    /**
     * Turns an encoded body into JSON text. A body containing "</div>" throws IOException("service
     * e") first. The four header values feed ApiParams.signRequest, and that key and the body go
     * through DemoTool.socialEJinx, whose output is Base64-decoded and inflated. headers must not
     * be null.
     */
    public static String decodeResponse(Map<String, String> headers, String rawResponse) throws IOException {
        //判断是否报错
        if (rawResponse.contains("</div>")) {
            throw new IOException("service e");
        }

        String nonce     = headers.get("X-NO");
        String timestamp = headers.get("X-TS");
        String appId     = headers.get("X-APPID");
        String uid       = headers.get("X-UID");

        // 1. 计算密钥
        String key = ApiParams.signRequest(nonce, timestamp, appId, uid);

        // 2. 解密后 Base64 解码
        String base64Encrypted = DemoTool.socialEJinx(key, rawResponse);
        byte[] compressed = Base64.decode(base64Encrypted, Base64.DEFAULT);

        // 3. 转换为字符串
        return decompressToString(compressed);
    }

    /**
     * Returns the object's display_style and appends categories to data. A category is kept when
     * it has open books or children, and its children are parsed with the same channel settings.
     */
    private static int parseCategories(JSONObject jsonObject, List<CategoryBean> data, int poc_id, int search_scope, String serise_ident, int level, String default_cover) throws JSONException {
        int type = jsonObject.optInt("display_style");
        String default_cover_pad = jsonObject.optString("category_cover");
        JSONArray array = jsonObject.optJSONArray("category");
        if(array != null) {
            int len = array.length();
            if(len > 0) {
                int i, category_id, sub_size, book_count, open_book_count, sort_of_parent;
                ArrayList<SubCategory> child_list;
                JSONArray sub_array;
                JSONObject json;
                String category_name, custom_cover_pad, custom_cover_phone;
                for(i = 0; i < len; i++) {
                    json = array.getJSONObject(i);
                    if(json != null) {
                        custom_cover_pad = json.optString("custom_cover_pad");
                        custom_cover_phone = json.optString("custom_cover_phone");
                        book_count = json.optInt("book_count");
                        open_book_count = json.optInt("open_book_count");
                        category_id = json.optInt("category_id");
                        category_name = json.optString("category_text");
                        sort_of_parent = json.optInt("category_order");
                        sub_array = json.optJSONArray("child");
                        child_list = null;
                        if(sub_array != null) {
                            sub_size = sub_array.length();
                            if(sub_size == 0) {
                                child_list = null;
                            } else {
                                child_list = parseSubCategories(sub_array, category_id, poc_id, search_scope, serise_ident, level, default_cover);
                            }
                        }

                        if(child_list == null) {
                            child_list = new ArrayList<SubCategory>();
                        }

                        if(open_book_count != 0 || !child_list.isEmpty()) {
                            data.add(new CategoryBean(category_id, search_scope, serise_ident, level, default_cover, category_name, book_count, child_list, sort_of_parent, open_book_count, default_cover_pad, poc_id, custom_cover_pad, custom_cover_phone));
                        }
                    }
                }
            }
        }
        return type;
    }

    /**
     * Plain JSON. A GroupHolder is posted in both cases, with null on failure. On success the
     * kinds are cached and a sync event is recorded for the library and group.
     */
    public static void handleCategoryResult(int libraryId, String groupId, String rawResponse) throws JSONException {
        JSONObject jsonObject = toJsonObject(rawResponse);
        int code = getStatusCode(jsonObject);
        GroupHolder holder;
        if(code == 1) {
            List<KindItem> cateResult = parseKinds(jsonObject.optJSONArray("cateResult"));
            CategoryCache.getInstance().saveCategories(libraryId, groupId, cateResult);
            SyncStatusCache.getInstance().recordEvent(0, 1684744963, libraryId, groupId, 4);
            holder = new GroupHolder(cateResult);
        } else {
            holder = new GroupHolder(null);
        }
        EventBus.getDefault().post(holder);
    }

    /**
     * Returns whether the status was 1, and on success clears the cached account data. Exceptions
     * are logged and give false. The session always closes.
     */
    public static boolean verifyAndSync(Pair<String, Map<String, String>> pair) {
        boolean result = false;
        Account account = DbSessionManager.getInstance().openDatabase();
        String rawResponse = pair.first;
        int code = Integer.MIN_VALUE;
        JSONObject jsonObject;
        try {
            jsonObject = toJsonObject(rawResponse);
            code = getStatusCode(jsonObject);
            if(code == 1) {
                clearCachedData(account);
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
        result = code == 1;

        return result;
    }

    /**
     * Status read without an account: checkBook is false, so there is no 1215 reset, but a 4012
     * still broadcasts "book_invalid".
     */
    private static int getStatusCode(JSONObject jsonObject) {
        return checkResponseStatus(null, jsonObject, false);
    }

    /**
     * A null object gives an empty list and leaves preferences alone; otherwise the category type
     * preference is set to 2. The display_style that parseCategories returns is discarded.
     */
    private static List<CategoryBean> parseCategoryList(JSONObject jsonObject, int libraryId, int groupId, String groupIdentifier, int itemId, String itemName) throws JSONException {
        List<CategoryBean> data = new ArrayList<>();
        if(jsonObject != null) {
            parseCategories(jsonObject, data, libraryId, groupId, groupIdentifier, itemId, itemName);
            AppPreferences.switchCategoryTypeToTwo(2);
        }
        return data;
    }

    /**
     * Recursive: a node with a non-empty "child" array is PARENT and holds its parsed children,
     * and other nodes are LEAF. sort is the position in the array.
     */
    private static List<CateNode> parseCategoryTree(JSONArray array, int libraryId) throws JSONException {
        List<CateNode> cateNodeList = new ArrayList<>();
        if(array != null) {
            int len = array.length();
            JSONObject jsonObject;
            JSONArray child;
            int category_id, parent_category_id, sort, childType;
            String category_code, category_name;
            long update_time;
            List<CateNode> childNodeList;
            for(int i = 0; i < len; i++) {
                jsonObject = array.getJSONObject(i);
                category_id = jsonObject.optInt("category_id");
                parent_category_id = jsonObject.optInt("parent_category_id");
                category_code = jsonObject.optString("category_code");
                category_name = jsonObject.optString("category_name");
                update_time = jsonObject.optLong("update_time");
                sort = i;
                child = jsonObject.optJSONArray("child");
                if(child != null && child.length() != 0) {
                    childType = 1;
                    childNodeList = parseCategoryTree(child, libraryId);
                } else {
                    childType = 0;
                    childNodeList = new ArrayList<>();
                }
                cateNodeList.add(new CateNode(category_id, parent_category_id, libraryId, category_code, category_name, update_time, childNodeList, sort, childType != 0 ? CateNode.PARENT : CateNode.LEAF));
            }
        }
        return cateNodeList;
    }

    /**
     * On status 1 the sync state becomes 3, the user is applied, and the upload path from "config"
     * is stored.
     */
    public static void processSyncResponse(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        String plain = decodeResponse(headers, rawResponse);
        JSONObject root = toJsonObject(plain);

        if (checkStatus(root, account) == 1) {
            AppServiceLocator.getInstance().updateSyncState(account, 3);
            saveUserFromJson(root);
            applyUploadConfig(root);
        }
    }

    /**
     * Status with an account: a 1215 resets account data and a 4012 broadcasts "book_invalid".
     */
    private static int checkStatus(JSONObject jsonObject, Account account) {
        return checkResponseStatus(account, jsonObject, true);
    }

    /**
     * Like parseCheckResponse, but without clearing data on success.
     */
    public static ApiResult requestPasswordChange(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        JSONObject jsonObj = toJsonObject(decodeResponse(headers, rawResponse));
        Log.i("首次登录", "建议修改密码回调 " + jsonObj);
        int code = checkStatus(jsonObj, account);

        if (code != 1) {
            if (code == 1215) {
                return new ApiResult(code);
            }
            return parseError(jsonObj);
        }

        return new ApiResult(code);
    }

    /**
     * Parses a group reply on an io thread. statusCode and tag become parseGroupResult's group id
     * and uid, and results go out through EventBus. The Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    public static void loadAsync(String rawResponse, int statusCode, String tag) {
        Completable.create(e -> parseGroupResult(rawResponse, statusCode, tag, e)).subscribeOn(Schedulers.io()).subscribe(ResponseParser::doNothing, Logger::error);
    }

    // 解析新的useritem
    private static User parseUser(JSONObject result, long tm) {
        // Birthday and register time are multiplied by 1000; VIP times are kept as read.
        int user_id = result.optInt("user_id");
        int user_type = result.optInt("user_type");
        int user_sex = result.optInt("user_sex");
        long user_birthday = 1000L * result.optLong("user_birthday");
        double balance = result.optDouble("balance", 0);
        int isCanvasser = result.optBoolean("isCanvasser", false) ? 1 : 0;
        String user_identifier = result.optString("user_identifier");
        String user_login_token = result.optString("user_login_token");
        String user_nickname = result.optString("user_nickname");
        String user_account = StringUtil.normalize(result.optString("user_account"));
        String user_pn = StringUtil.normalize(result.optString("user_pn"));
        String user_mail = StringUtil.normalize(result.optString("user_mail"));
        String user_logo_url = StringUtil.normalize(result.optString("user_logo_url"));
        String user_real_name = result.optString("user_real_name");
        int province_id = result.optInt("user_province_id");
        String user_student_number = result.optString("user_student_number");
        int vip_type = result.optInt("vip_type");
        long vip_start_time = result.optLong("vip_start_time");
        long vip_end_time = result.optLong("vip_end_time");
        long register_time = 1000L * result.optLong("user_register_time");
        int forceLogin = result.optInt("forceLogin");

        // An empty account falls back to the mail, then to the phone number.
        if (user_account.isEmpty()) {
            if (!user_mail.isEmpty()) {
                user_account = user_mail;
            } else if (!user_pn.isEmpty()) {
                user_account = user_pn;
            }
        }

        // Side effect: a forceLogin of 2 or 1 is copied to
        // BaseApplication.instance.forceLoginState, and any other value becomes 0.
        BaseApplication.instance.forceLoginState = forceLogin == 2 ? 2 : (forceLogin == 1 ? 1 : 0);

        return new User(user_id, user_type, user_sex, user_birthday, balance, user_identifier,
            user_login_token, user_nickname, user_account, user_pn, user_mail,
            user_logo_url, province_id, 1, tm, isCanvasser, user_student_number,
            vip_type, vip_start_time, vip_end_time, user_real_name, register_time);
    }

    /**
     * Always also checks for 4012.
     */
    public static int checkResponseStatus(Account account, JSONObject jsonObject, boolean checkBook) {
        return checkResponseStatusWithFlags(account, jsonObject, checkBook, true);
    }

    /**
     * Channel parse for non-group sections, with an empty group identifier.
     */
    private static ArrayList<BannerSection> parseChannels(Account account, BookContext context,
                                         JSONArray channelsJson,
                                         int subLibId, int libId, int userId,
                                         String libIdf, int unreshType) throws JSONException {
        return parseChannelList(account, context, channelsJson, subLibId, libId, false, userId,
                libIdf, "", unreshType);
    }

    /**
     * Intro and cover fields default to null rather than empty. Items come from itemObj's "item"
     * array and are cached as group items under (subLibId, libIdf).
     */
    private static CourseGroup parseGroup(JSONObject groupObj,
                                      JSONObject itemObj,
                                      int subLibId,
                                      String libIdf) {
        int group_id = groupObj.optInt("group_id");
        String group_identify = groupObj.optString("group_identify");
        int library_id = groupObj.optInt("library_id");
        String group_name = groupObj.optString("group_name");
        String group_description = groupObj.optString("group_description");
        int group_online = groupObj.optInt("group_online");
        int group_deleted = groupObj.optInt("group_deleted");
        long create_time = groupObj.optLong("create_time");
        long update_time = groupObj.optLong("update_time");
        int group_filter_type = groupObj.optInt("group_filter_type");
        String group_param = groupObj.optString("group_param");
        String group_cover_url = groupObj.optString("group_cover_url");
        String group_cover_pad_x_url = groupObj.optString("group_cover_pad_x_url");
        String group_cover_pad_y_url = groupObj.optString("group_cover_pad_y_url");
        int company_id = groupObj.optInt("company_id");
        int channel_id = groupObj.optInt("channel_id");
        int group_order = groupObj.optInt("group_order");
        String group_intr1 = groupObj.optString("group_intr1", null);
        String group_intr2 = groupObj.optString("group_intr2", null);
        String channel_cover_url = groupObj.optString("channel_cover_url", null);

        List<TextHolder> itemList = null;
        if (itemObj != null) {
            JSONArray iteJsonArray = itemObj.optJSONArray("item");
            itemList = parseItems(iteJsonArray, 0, subLibId, libIdf, true, null, 0);
        }

        return new CourseGroup(group_id, group_identify, library_id, group_name, group_description,
                group_online, group_deleted, create_time, update_time, group_filter_type,
                group_param, group_cover_url, group_cover_pad_x_url, group_cover_pad_y_url,
                company_id, channel_id, group_order, channel_cover_url, group_intr1, group_intr2,
                itemList);
    }

    /**
     * Decoded list built by Gson; the result is null on failure.
     */
    public static List<UserGradeBeanResp> parseUserLearnList(Pair<String, Map<String, String>> obj) {
        try {
            JSONObject returnObj = toJsonObject(decodeResponse(obj.second, obj.first));
            int statusCode = getStatusCode(returnObj);
            if (statusCode == 1) {
                JSONArray retArr = returnObj.optJSONArray("userLearnList");
                if (retArr != null) {
                    // The unchecked cast relies on GsonUtils building a List of UserGradeBeanResp
                    // from the list type.
                    return (List<UserGradeBeanResp>) GsonUtils.fromJson(retArr.toString(),
                            GsonUtils.getListType(UserGradeBeanResp.class));
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return null;
    }

    /**
     * Returns "status", or 0 when absent. checkBook decides whether a 1215 resets account data,
     * and containValidCheck whether a 4012 broadcasts "book_invalid"; at most one of the two runs.
     */
    public static int checkResponseStatusWithFlags(Account account, JSONObject jsonObject, boolean checkBook, boolean containValidCheck) {
        int statusCode = jsonObject.optInt("status");
        if (checkBook && statusCode == 1215) {
            resetAccountData(account);
        } else if (containValidCheck && statusCode == 4012) {
            BroadcastHelper.sendBroadcast(new Intent("book_invalid"));
        }
        return statusCode;
    }

    /**
     * Builds banner sections from channels and caches them: group books go to ChannelCache, others
     * to AppStore.updateChannels. A null array returns null and caches nothing; otherwise even an
     * empty list is cached.
     */
    private static ArrayList<BannerSection> parseChannelList(Account account, BookContext context,
                                         JSONArray channelsJson, int subLibraryId, int libraryId, boolean isGroupBook, int subLibraryId2,
                                         String libraryIdf, String groupIdf, int unCacheType) throws JSONException {
        ArrayList<BannerSection> sections = null;
        if (channelsJson != null) {
            int channelCount = channelsJson.length();
            sections = new ArrayList<>();
            if (channelCount != 0) {
                for (int i = 0; i < channelCount; i++) {

                    // Entries that are not objects are skipped.
                    JSONObject channel = channelsJson.optJSONObject(i);
                    if (channel == null) {
                        continue;
                    }

                    int channel_id = channel.optInt("channel_id");
                    int company_id = channel.optInt("company_id");
                    String company_idf = channel.optString("company_identifier");
                    String app_idf = channel.optString("app_identifier");
                    int channel_type_id = channel.optInt("channel_type_id");
                    String channel_name = channel.optString("channel_name");
                    int channel_show_type = channel.optInt("channel_show_type");
                    int channel_show_in_client = channel.optInt("channel_show_in_client");
                    int channel_order = channel.optInt("channel_order");
                    String series_all = channel.optString("series_all");
                    String channel_idf = channel.optString("channel_identifier");
                    int channel_show_num = channel.optInt("channel_show_num", 1);
                    String channel_other_content = null;
                    int phone_top_split = channel.optInt("phone_top_split");
                    int tablet_top_split = channel.optInt("s_pad_top_split");
                    int pad_top_split = channel.optInt("h_pad_top_split");
                    int phone_inside_split = channel.optInt("phone_inside_split");
                    int tablet_inside_split = channel.optInt("s_pad_inside_split");
                    int pad_inside_split = channel.optInt("h_pad_inside_split");
                    String two_week_num = channel.optString("second_channel_name");
                    int read_cnt = channel.optInt("view_count");
                    int show_read_cnt = channel.optInt("view_count_status");
                    int show_style = channel.optInt("show_style");
                    int picture_size = channel.optInt("picture_position");
                    String browse_picture = channel.optString("bgimg");
                    String logo_picture = channel.optString("logo");

                    // 解析banner下面的网格分类
                    JSONObject categoryJson = channel.optJSONObject("cat");
                    // channel id, library id, app identifier, company id and company identifier
                    // fill parseCategoryList's libraryId, groupId, groupIdentifier, itemId and
                    // itemName parameters, in that order.
                    List<CategoryBean> categoryBeans = parseCategoryList(categoryJson, channel_id, libraryId, app_idf, company_id, company_idf);

                    // 网格内的图书
                    JSONArray payProductsJson = channel.optJSONArray("series");
                    List<PayInfo> payInfos = parseCourseUnits(account, context, payProductsJson, libraryId);

                    // 是否是置顶
                    int top_in_page = channel.optInt("channel_in_page");
                    int top_split = channel.optInt("top_split");
                    int more_phone_status = channel.optInt("model_pc");
                    // 手机端的图书内容的显示
                    int phone_status = channel.optInt("model_phone");

                    String phone_theme_color = channel.optString("color_phone");
                    int color = 0;
                    // The phone theme colour is parsed only when it starts with "#"; otherwise it
                    // is 0.
                    if (phone_theme_color.startsWith("#")) {
                        color = Color.parseColor(phone_theme_color);
                    }
                    String theme_logo = channel.optString("logo_phone");
                    int nav_icon_color = -1;
                    int type_background_color = -1;
                    String color_background_color = null;
                    String color_history_color = null;
                    JSONObject jsonObject = channel.optJSONObject("background_color_phone");
                    // Nav icon and history colours are read from the channel itself, but only when
                    // "background_color_phone" is present.
                    if (jsonObject != null) {
                        nav_icon_color = channel.optInt("nav_icon_color_phone");
                        color_history_color = channel.optString("history_color_phone");
                        type_background_color = jsonObject.optInt("type");
                        color_background_color = jsonObject.optString("color");
                    }
                    SecureItem secureItem = new SecureItem(groupIdf, phone_theme_color, theme_logo, nav_icon_color,
                            type_background_color, color_background_color, color_history_color,
                            channel_id, libraryId, subLibraryId);

                    JSONArray groupsJson = channel.optJSONArray("group");

                    List<CourseGroup> groups = parseItemList(groupsJson, subLibraryId2, libraryIdf);

                    JSONArray jsonArray2 = channel.optJSONArray("comp");
                    List<Component> components = parseComponents(jsonArray2);

                    int viewStyle = channel.optInt("view_style");

                    String bgColorResult = null;
                    int backgroundColorInt = 0;
                    // 解析色值
                    JSONObject channel_background = channel.optJSONObject("channel_background");
                    // Same #AARRGGBB rule as in parseAppInfo: opacity 40 gives alpha 153 ("99"). A
                    // missing object gives opaque black, and a failure leaves 0.
                    try {
                        if (channel_background != null) {
                            String color2 = channel_background.optString("color", "#000000");
                            int opacity = channel_background.optInt("opacity", 0);
                            int alpha = (int) (255 * ((100 - opacity) / 100f) + 0.5f);
                            String hexString = Integer.toHexString(alpha);
                            if (hexString.length() == 1) {
                                hexString = "0" + hexString;
                            }
                            int i1 = color2.indexOf("#");
                            String substring = color2.substring(i1 + 1);
                            bgColorResult = "#" + hexString + substring;
                        } else {
                            bgColorResult = "#000000";
                        }
                        backgroundColorInt = Color.parseColor(bgColorResult);
                    } catch (Exception e) {
                        Logger.logError(e);
                    }

                    float cover_radius = channel.optInt("cover_radius", 0);
                    // cover_radius is halved before dp conversion.
                    int borderRadiusHalf = SizeUtils.dp2px(cover_radius / 2f);

                    int slide_style = channel.optInt("slide_style");

                    // 取出channelJson
                    String channel_json = channel.optString("channel_json");
                    BannerSection syncBannerSection = new BannerSection(channel_id, company_id, company_idf, app_idf, channel_type_id, channel_name, channel_show_type, channel_show_in_client, channel_order, series_all, channel_idf, channel_show_num, phone_top_split, tablet_top_split, pad_top_split, phone_inside_split, tablet_inside_split, pad_inside_split, two_week_num, read_cnt, show_read_cnt, show_style, payInfos, categoryBeans, top_in_page, top_split, more_phone_status, phone_status, color, theme_logo, groups, components, libraryId, subLibraryId, null, secureItem, picture_size, unCacheType, browse_picture, logo_picture, viewStyle, backgroundColorInt, borderRadiusHalf, slide_style, channel_other_content, channel_json);
                    sections.add(syncBannerSection);
                }
            }

            // 收集每个频道的标题和副标题
            for (BannerSection section : sections) {
                List<String> titles = new ArrayList<>();
                List<String> subTitles = new ArrayList<>();
                // Group sections list group names with null subtitles; other sections list series
                // names and subtitles.
                if (isGroupBook) {
                    List<CourseGroup> groups = section.groups;
                    for (CourseGroup group : groups) {
                        titles.add(group.name);
                        // 群组没有 subTitle
                        subTitles.add(null);
                    }
                } else {
                    List<PayInfo> payInfos = section.payInfos;
                    for (PayInfo payInfo : payInfos) {
                        titles.add(payInfo.name);
                        subTitles.add(payInfo.subtitle);
                    }
                }
                section.titles = titles;
                section.subTitles = subTitles;
            }

            // 更新book中的apps
            if (isGroupBook) {
                ChannelCache.getInstance().updateGroupChannels(subLibraryId2, libraryIdf, sections, subLibraryId, libraryId);
            } else {
                AppStore.getInstance().updateChannels(account, context, sections, subLibraryId, libraryId, unCacheType);
            }
        }
        return sections;
    }

    /**
     * Parses an item's contents on an io thread; parseItemContents posts a PageGroup.
     */
    @SuppressLint("CheckResult")
    public static void loadItemsInBackground(String content, TextHolder textHolder, int subLibraryId, int parentId, String groupIdf) {
        Completable.create(emitter -> parseItemContents(content, textHolder, subLibraryId, parentId, groupIdf, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> placeholder(), Logger::logError);
    }

    /**
     * Like fetchDataResult, plus the reply's "time" read as an int.
     */
    public static ApiResult fetchTimedData(Account account, String url, Map<String, String> params) throws IOException, JSONException {
        JSONObject jsonObject = toJsonObject(decodeResponse(params, url));
        int checkResult = ResponseParser.checkStatus(jsonObject, account);
        if (checkResult != 1) {
            return parseCodeMessageError(jsonObject);
        }
        String data = jsonObject.optString("data");
        int time = jsonObject.optInt("time");
        return new ApiResult(checkResult, data, time);
    }

    /**
     * Builds the error from "code" and "message"; message is null when absent.
     */
    private static ApiResult parseCodeMessageError(JSONObject jsonObject) {
        int errcode = jsonObject.optInt("code");
        String errmsg = (String) jsonObject.opt("message");
        return new ApiResult(errcode, errmsg);
    }

    /**
     * Only categories with open books are kept.
     */
    private static ArrayList<CategoryEntry> parseCategories(JSONArray catgoryArray, int libraryId, int unreadCount, int companyId, String companyIdf, int subLibraryId, String libraryIdf) {
        ArrayList<CategoryEntry> entries = new ArrayList<>();
        if (catgoryArray != null) {
            for (int i = 0; i < catgoryArray.length(); i++) {

                JSONObject resultObj = catgoryArray.optJSONObject(i);
                if (resultObj != null) {
                    // 后台json字段都是小写加下划线
                    int category_id = resultObj.optInt("category_id");
                    String category_text = resultObj.optString("category_text");
                    int book_count = resultObj.optInt("book_count");
                    int child_order = resultObj.optInt("child_order");
                    int open_book_count = resultObj.optInt("open_book_count");
                    if (open_book_count != 0) {
                        CategoryEntry entry = new CategoryEntry(category_id, companyId, companyIdf, subLibraryId, libraryIdf, libraryId, category_text, book_count, child_order, open_book_count, unreadCount);
                        entries.add(entry);
                    }
                }
            }
        }
        return entries;
    }

    /**
     * Parses items, highlighting the keyword when one is given, and always caches the full list.
     * It goes under group items when isGroupBook is true and under items otherwise, keyed by
     * libraryId and libraryIdf.
     */
    private static List<TextHolder> parseItems(JSONArray itemsJson, int groupId, int libraryId, String libraryIdf, boolean isGroupBook, String keyword, int highLightColorInt) {

        List<TextHolder> itemList = new ArrayList<>();

        if (itemsJson != null) {
            int resultCount = itemsJson.length();
            for (int i = 0; i < resultCount; i++) {
                JSONObject jsonObject = itemsJson.optJSONObject(i);
                TextHolder textHolder = parseItem(groupId, jsonObject);
                itemList.add(textHolder);

                // 高亮 highlight
                if (keyword != null && keyword.length() > 0) {
                    highLightKeywords(textHolder, keyword, highLightColorInt);
                    textHolder.keyword = keyword;
                }
            }
        }

        // 更新book中的 items
        ItemCache itemCache = ItemCache.getInstance();
        if (isGroupBook) {
            itemCache.updateGroupItems(libraryId, libraryIdf, itemList);
        } else {
            itemCache.updateItems(libraryId, libraryIdf, itemList);
        }

        return itemList;
    }

    /**
     * Returns the parsed object only on status 1, and null otherwise.
     */
    public static JSONObject parseValidObject(Pair<String, Map<String, String>> obj) {
        try {
            JSONObject jsonObject = toJsonObject(obj.first);
            int statusCode = getStatusCode(jsonObject);
            if (statusCode == 1) {
                return jsonObject;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return null;
    }

    private static void applyUploadConfig(JSONObject jsonObject) {
        // 设置上传路径
        JSONObject config = jsonObject.optJSONObject("config");
        if (config != null) {
            AppPreferences.setUploadPath(config.optString("upload_path"));
        }
    }

    /**
     * Plain JSON grade list. Returns null on failure. Otherwise returns the classrooms and whether
     * none of their books is stored locally. Each book's status comes from BookHelper.
     */
    public static Pair<List<ClassroomItem>, Boolean> parseGradeList(Pair<String, Map<String, String>> obj) throws JSONException {
        JSONObject returnObj = toJsonObject(obj.first);
        boolean isNoAllLocal = true;
        int statusCode = getStatusCode(returnObj);
        if (statusCode == 1) {
            List<ClassroomItem> classroomList = new ArrayList<>();
            List<UserClass> userClassList = new ArrayList<>();
            List<RelClassBook> relClassBookList = new ArrayList<>();
            List<Integer> classroomIdList = new ArrayList<>();
            JSONArray gradesArr = returnObj.optJSONArray("gradeList");
            if (gradesArr != null) {
                int count = gradesArr.length();
                for (int i = 0; i < count; i++) {
                    JSONObject resultObj = gradesArr.optJSONObject(i);
                    if (resultObj == null) {
                        continue;
                    }
                    int group_id = resultObj.optInt("group_id");
                    String group_name = resultObj.optString("group_name");
                    String group_comment = resultObj.optString("group_comment");
                    int group_period_status = resultObj.optInt("group_period_status");
                    int group_period_day = resultObj.optInt("group_period_day");
                    long group_period_start = resultObj.optLong("group_period_start");
                    long group_period_end = resultObj.optLong("group_period_end");
                    long join_time = resultObj.optLong("join_time");
                    int grade_user_cnt = resultObj.optInt("grade_user_cnt");
                    String teacher_name = resultObj.optString("teacher_name");

                    JSONArray booksArr = resultObj.optJSONArray("books");
                    List<ClassroomCourseItem> classroomCourseList = new ArrayList<>();
                    if (booksArr != null) {
                        int bookCount = booksArr.length();
                        for (int j = 0; j < bookCount; j++) {
                            JSONObject bookObj = booksArr.optJSONObject(j);
                            if (bookObj == null) {
                                continue;
                            }
                            int book_id = bookObj.optInt("book_id");
                            String book_identifier = bookObj.optString("book_identifier");
                            int company_id = bookObj.optInt("company_id");
                            String company_identifier = bookObj.optString("company_identifier");
                            String book_name = bookObj.optString("book_name");
                            String book_author = bookObj.optString("book_author");
                            String book_cover_url = bookObj.optString("book_cover_url");
                            int book_type = bookObj.optInt("book_type");
                            int book_kind = bookObj.optInt("book_kind");
                            ClassroomCourseItem classroomCourseItem = new ClassroomCourseItem(book_id, book_identifier, company_id, company_identifier, book_name, book_author, book_cover_url, book_type, book_kind);
                            classroomCourseItem.status = BookHelper.getBookStatus(group_id, book_id);
                            // One locally stored book is enough to make the flag false.
                            if (BookHelper.getLocalCount(book_id) > 0) {
                                isNoAllLocal = false;
                            }

                            classroomCourseList.add(classroomCourseItem);
                            relClassBookList.add(new RelClassBook(group_id, book_id, company_id));
                        }
                    }

                    ClassroomItem classroomItem = new ClassroomItem(group_id, group_name, group_comment, group_period_status, group_period_day, group_period_start, group_period_end, grade_user_cnt, teacher_name, join_time);
                    classroomItem.courses = classroomCourseList;
                    classroomList.add(classroomItem);
                    userClassList.add(new UserClass(BaseApplication.instance.getCurrentUser().id, classroomItem.id));
                    classroomIdList.add(classroomItem.id);
                }
            }

            ClassroomDatabase classroomDatabase = ClassroomDatabase.getInstance(BaseApplication.instance);
            ClassroomDataDao classroomDataDao = classroomDatabase.classroomDataDao();
            ClassroomBookDao classroomBookDao = classroomDatabase.classroomBookDao();
            UserClassDao userClassDao = classroomDatabase.userClassDao();
            RelClassBookDao relClassBookDao = classroomDatabase.relClassBookDao();
            // Classroom rows and books are inserted over existing ones. The current user's class
            // links and the listed classrooms' book links are deleted first, so those two tables
            // mirror this reply.
            classroomDataDao.insertAll(classroomList);
            userClassDao.deleteByUserId(BaseApplication.instance.getCurrentUser().id);
            userClassDao.insertAll(userClassList);
            relClassBookDao.deleteByClassroomIds(classroomIdList);
            relClassBookDao.insertAll(relClassBookList);
            for (ClassroomItem classroomItem : classroomList) {
                classroomBookDao.insertAll(classroomItem.courses);
            }

            return new Pair<>(classroomList, isNoAllLocal);
        }
        return null;
    }


    /**
     * Item fields default to -1 when absent. Styles are set only when "mix_conf" exists, while tag
     * lists always exist and are empty when their arrays are absent.
     */
    private static TextHolder parseItem(int groupId, JSONObject jsonObject) {

        int item_id = jsonObject.optInt("item_id", -1);
        String itemIdf = jsonObject.optString("item_identify");
        int itemNumber = jsonObject.optInt("item_number", -1);
        String itemName = jsonObject.optString("item_name");
        String itemDescription = jsonObject.optString("item_description");
        int libraryId = jsonObject.optInt("library_id", -1);
        int subLibraryId = jsonObject.optInt("sublib_id", -1);
        int itemOnline = jsonObject.optInt("item_online", -1);
        int itemDeleted = jsonObject.optInt("item_deleted", -1);
        long createTime = jsonObject.optLong("create_time");
        long updateTime = jsonObject.optLong("update_time");
        int companyId = jsonObject.optInt("company_id", -1);
        int groupIdNew = jsonObject.optInt("group_id", -1);
        int relType = jsonObject.optInt("rel_type", -1);
        int relOrder = jsonObject.optInt("rel_order", -1);

        JSONArray introJSONArray = jsonObject.optJSONArray("item_intr");
        JSONArray wordHeadJSONArray = jsonObject.optJSONArray("mix_word_head");
        JSONArray historyJSONArray = jsonObject.optJSONArray("mix_history");
        JSONObject mixConfJsonObject = jsonObject.optJSONObject("mix_conf");
        LessonStyle introLessonStyle = null;
        LessonStyle wordHeadLessonStyle = null;
        LessonStyle historyLessonStyle = null;
        if (mixConfJsonObject != null) {
            JSONObject introJsonObject = mixConfJsonObject.optJSONObject("intr");
            JSONObject wordHeadJsonObject = mixConfJsonObject.optJSONObject("word_head");
            JSONObject historyJsonObject = mixConfJsonObject.optJSONObject("history");
            introLessonStyle = parseLessonStyle(introJsonObject, 1);
            wordHeadLessonStyle = parseLessonStyle(wordHeadJsonObject, 2);
            historyLessonStyle = parseLessonStyle(historyJsonObject, 3);
        }

        BookFlag introTagList = parseTagList(introJSONArray, 1);
        BookFlag wordHeadTagList = parseTagList(wordHeadJSONArray, 2);
        BookFlag historyTagList = parseTagList(historyJSONArray, 3);

        String signIdf = jsonObject.optString("sign_idf");
        return new TextHolder(item_id, itemIdf, itemNumber, itemName, itemDescription, libraryId, subLibraryId, itemOnline, itemDeleted, createTime, updateTime, companyId, groupIdNew, relType, relOrder, groupId, null, introTagList, introLessonStyle,
                wordHeadTagList, wordHeadLessonStyle,
                historyTagList, historyLessonStyle,
                signIdf);
    }

    public static ApiResult fetchDataResult(Account account, String url, Map<String, String> params) throws IOException, JSONException {
        JSONObject jsonObject = toJsonObject(decodeResponse(params, url));
        int checkResult = ResponseParser.checkStatus(jsonObject, account);
        if (checkResult != 1) {
            return parseCodeMessageError(jsonObject);
        }
        String data = jsonObject.optString("data");
        // The data field is returned as the ApiResult's data.
        return new ApiResult(checkResult, data);
    }

    /**
     * Service type 6 starts at "web_create" and picks its jump URL by news type; other types use
     * web_start and web_end with type default 1. Times are multiplied by 1000.
     */
    private static ContentItem parseWebItem(Account account, JSONObject jsonObject) {
        int id = jsonObject.optInt("id");
        int seriesId = jsonObject.optInt("series_id");
        int webOrder = jsonObject.optInt("web_order");
        int webServiceTypeId = jsonObject.optInt("web_service_type");
        int webServiceId = jsonObject.optInt("web_service_id");
        int web_style = jsonObject.optInt("web_style");
        int webExpand = jsonObject.optInt("web_expand_status");
        // The purchase state comes from local storage, not from the reply.
        boolean purchased = AppStore.getInstance().isPurchased(account, webServiceId, webServiceTypeId);

        String webTitle = jsonObject.optString("cmn_title");

        String webDescribe = jsonObject.optString("cmn_describe");
        String newsSource = jsonObject.optString("cmn_source");
        int cmnCoverStyle = jsonObject.optInt("cmn_cover_style");
        String newsCover = jsonObject.optString("cmn_news_cover");

        String dailyCover = jsonObject.optString("cmn_daily_cover");
        int subTitleShow = jsonObject.optInt("cmn_title_show_in_client");
        long travelStartDate;
        long travelEndDate = 0L;
        long createDate = 1000L * jsonObject.optLong("web_create");
        int webType;
        String webJump;

        if (webServiceTypeId == 6) {
            travelStartDate = 1000L * jsonObject.optLong("web_create");
            webType = jsonObject.optInt("web_news_type", 1);
            if (ContentItem.usesNewsUrl(webType)) {
                webJump = jsonObject.optString("web_news_url");
            } else {
                webJump = jsonObject.optString("web_access_url");
            }
        } else {
            travelStartDate = 1000L * jsonObject.optLong("web_start");
            travelEndDate = 1000L * jsonObject.optLong("web_end");
            webType = jsonObject.optInt("web_type", 1);
            webJump = jsonObject.optString("web_access_url");
        }

        int newsFun_likes_status = 0;
        int newsFun_comment_status = 0;
        int newsFun_share_status = 0;
        int newsFun_likes_cnt = 0;
        int newsFun_comment_cnt = 0;
        int newsFun_share_cnt = 0;
        int newsFun_read_status = 0;
        int newsFun_create_time = 0;
        int newsFun_from_status = 0;

        JSONObject newsFunJSONObject = jsonObject.optJSONObject("cmn_fun");
        if (newsFunJSONObject != null) {
            newsFun_likes_status = newsFunJSONObject.optInt("likes");
            newsFun_comment_status = newsFunJSONObject.optInt("comment");
            newsFun_share_status = newsFunJSONObject.optInt("share");
            newsFun_likes_cnt = newsFunJSONObject.optInt("likes_cnt");
            newsFun_comment_cnt = newsFunJSONObject.optInt("comment_cnt");
            newsFun_share_cnt = newsFunJSONObject.optInt("share_cnt");
            newsFun_read_status = newsFunJSONObject.optInt("read");
            newsFun_create_time = newsFunJSONObject.optInt("time");
            newsFun_from_status = newsFunJSONObject.optInt("source");
        }
        int readCnt = jsonObject.optInt("read_cnt");
        String[] bgs = parseBgm(jsonObject);

        return new ContentItem(id, seriesId, webTitle,
                webDescribe, webOrder, webServiceTypeId,
                webServiceId, webType, web_style, webExpand,
                webJump, newsCover, purchased,
                newsSource, newsFun_likes_cnt, travelStartDate,
                "", travelEndDate, "", subTitleShow, newsFun_likes_status,
                newsFun_comment_status, newsFun_share_status, cmnCoverStyle,
                newsFun_comment_cnt, newsFun_share_cnt, dailyCover, createDate,
                -1, bgs[0], bgs[1], bgs[2],
                newsFun_read_status, newsFun_create_time, newsFun_from_status, readCnt);
    }

    /**
     * Empty input gives null. The status is read through getStatusCode and stored together with
     * isJoin, and the group fields are filled only when "info" exists. A JSONException is logged
     * and gives null.
     */
    public static GroupInfo fetchGroupData(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            JSONObject jsonObject = toJsonObject(raw);
            int statusCode = getStatusCode(jsonObject);
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.statusCode = statusCode;
            groupInfo.isJoin = jsonObject.optInt("isJoin");
            int e = jsonObject.optInt("e");
            JSONObject info = jsonObject.optJSONObject("info");
            if (info != null) {
                groupInfo.groupId = info.optInt("group_id");
                int companyId = info.optInt("company_id");
                groupInfo.total = info.optInt("total");
                groupInfo.groupName = info.optString("group_name");
                String groupComment = info.optString("group_comment");
                groupInfo.orgUserName = info.optString("org_user_name");
                groupInfo.type = info.optInt("type");
            }
            return groupInfo;
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Each kind's children are parsed with the kind id as their library id, and the order is the
     * array position.
     */
    private static List<KindItem> parseKinds(JSONArray data) throws JSONException {
        List<KindItem> items = new ArrayList<>();
        if (data != null) {
            int len = data.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = data.getJSONObject(i);
                int id = obj.optInt("kinds_id");
                String code = obj.optString("kinds_code");
                String name = obj.optString("kinds_name");
                long updateTime = obj.optLong("update_time");
                List<CateNode> children = parseCategoryTree(obj.optJSONArray("child"), id);
                KindItem kindItem = new KindItem(id, code, name, updateTime, children, i);
                items.add(kindItem);
            }
        }
        return items;
    }

    /**
     * Token sync: a status other than 1 goes to parseCodeMessageError; otherwise the "idaas" string is
     * returned, which is empty when the field is absent.
     */
    public static ApiResult syncServerToken(Account account, String raw, Map<String, String> params) throws IOException, JSONException {
        String json = decodeResponse(params, raw);
        JSONObject jsonObject = toJsonObject(json);
        int statusCode = checkStatus(jsonObject, account);
        if (statusCode != 1) {
            return parseCodeMessageError(jsonObject);
        }

        String idaas = jsonObject.optString("idaas");

        return new ApiResult(statusCode, idaas);
    }

    /**
     * Acts on the last flag that parseMessageList added. For a marked flag the identifier is
     * appended when b (has title) is true and b2 (auto active) is false. A marked flag is also
     * written through collectUnsynced when it has extra data and either has a title or level
     * (has_bookshelf) is 1. A pending flag is only appended.
     */
    private static void processLastEntry(Account account, ArrayList<BookFlag> list, HashMap<String, String> hashMap, HashMap<String, String> hashMap2, HashMap<String, String> hashMap3, HashMap<String, String> hashMap4, int level, boolean b, StringBuilder sb, HashMap<String, Integer> hashMap5, boolean b2) {
        if (!list.isEmpty()) {
            int size = list.size() - 1;
            BookFlag element = list.get(size);
            if (element.isMarked()) {
                appendItemId(b, sb, hashMap5, b2, size, element);
                if (element.extra != null && (b || level == 1)) {
                    collectUnsynced(account, hashMap, hashMap2, hashMap3, hashMap4, element);
                }
            } else if (element.isPending()) {
                appendItemId(b, sb, hashMap5, b2, size, element);
            }
        }
    }

    /**
     * Each column becomes a lesson with read page -1, so parseLesson takes order_num, and the list
     * is then sorted for the type.
     */
    private static List<Lesson> parseCourseItems(JSONArray arr, int courseId, int type) throws JSONException {
        ArrayList<Lesson> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        if (arr != null) {
            int length = arr.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = arr.getJSONObject(i);
                int lessonIdVal = readId(object);
                Lesson node = parseLessonNodeSimple(courseId, list, object, lessonIdVal, calendar, -1, -1, -1);
            }
        }
        Lesson.sortLessons(list, type, false);
        return list;
    }

    /**
     * Parses page info on an io thread with kindsId and classroomIdParam as the cache keys.
     */
    @SuppressLint("CheckResult")
    public static void submitCourseAsync(String raw, int kindsId, String classroomIdParam, int position) {
        Completable.create(emitter -> parsePageInfo(raw, kindsId, classroomIdParam, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> doNothing(), Logger::logException);
    }

    /**
     * Success returns the bare status; errors go through parseError.
     */
    public static ApiResult checkApiResult(Account account, String raw, Map<String, String> params) throws IOException, JSONException {
        String json = decodeResponse(params, raw);
        JSONObject jsonObject = toJsonObject(json);
        int statusCode = checkStatus(jsonObject, account);
        if (statusCode != 1) {
            return parseError(jsonObject);
        }
        return new ApiResult(statusCode);
    }

    /**
     * Writes chapter data only when b is true. Menus are deleted, new ones are inserted when there
     * are any, lessons are saved, ChapterStore is refreshed from them, and the course is saved
     * last.
     */
    private static void saveChapterData(Account account, BookContext bookContext, int bookId, boolean b, ArrayList<CourseMenu> menus, List<Lesson> lessons, Course course) {
        if (b) {
            AppManager.getInstance().deleteCourseMenus(bookContext, bookId);

            if (!menus.isEmpty()) {
                AppManager.getInstance().insertCourseMenus(bookContext, menus);
            }
            AppManager.getInstance().saveLessons(bookContext, bookId, lessons, null);
            ChapterStore.getInstance().refresh(bookContext, bookId);
            AppManager.getInstance().saveCourse(bookContext, course);
        }
    }

    /**
     * Without "name_conf" the four name fields stay empty strings.
     */
    private static List<Component> parseComponents(JSONArray data) {
        List<Component> items = new ArrayList<>();
        if (data != null) {
            int len = data.length();
            if (len != 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject obj = data.optJSONObject(i);
                    int id = obj.optInt("component_id");
                    String identify = obj.optString("component_identify");
                    String name = obj.optString("component_name");
                    String comment = obj.optString("component_comment");
                    String placeholder = obj.optString("component_placehoder");
                    int compType = obj.optInt("component_type");
                    int searchType = obj.optInt("search_type");
                    String searchScope = obj.optString("search_scope");
                    String searchConfig = obj.optString("search_config");
                    long createTime = obj.optLong("create_time");
                    long updateTime = obj.optLong("update_time");
                    int libraryId = obj.optInt("library_id");
                    int companyId = obj.optInt("company_id");
                    int channelId = obj.optInt("channel_id");
                    int groupId = obj.optInt("group_id");
                    int groupOrder = obj.optInt("group_order");
                    String channelCoverUrl = obj.optString("channel_cover_url");
                    String oldName = "";
                    String oldDesc = "";
                    String oldContent = "";
                    String oldTag = "";
                    JSONObject nameConf = obj.optJSONObject("name_conf");
                    if (nameConf != null) {
                        oldName = nameConf.optString("name");
                        oldDesc = nameConf.optString("desc");
                        oldContent = nameConf.optString("content");
                        oldTag = nameConf.optString("tag");
                    }

                    Component item = new Component(id, identify, name, comment, placeholder, compType,
                            searchType, searchScope, searchConfig, createTime, updateTime, libraryId, companyId, channelId, groupId, groupOrder, channelCoverUrl,
                            oldName, oldDesc, oldContent, oldTag);
                    items.add(item);

                }

            }
        }
        return items;
    }

    /**
     * Loads a theme channel on an io thread. expandBit, hasCompType, kindsId, chapterId and offset
     * fill loadThemeChannel's companyId, themeType, themeId, themeIdentifier and sourceType.
     */
    @SuppressLint("CheckResult")
    public static void loadCourseAsync(String raw, int kindsId, String chapterId, int offset, int expandBit, int hasCompType) {
        Completable.create(emitter -> loadThemeChannel(raw, expandBit, hasCompType, kindsId, chapterId, offset, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> doNothing(), Logger::logException);
    }

    public static int requestResultCode(String raw, Map<String, String> params) throws IOException, JSONException {
        String json = decodeResponse(params, raw);
        JSONObject jsonObject = toJsonObject(json);
        return getStatusCode(jsonObject);
    }

    /**
     * Saves a service status only when the item's displayOrder is neither -1 nor 6, and in that
     * case marks data changed when classroomId is -1. The item itself is always saved.
     */
    private static void saveCourseTemplate(Account account, int bookId, int classroomId, long overVipStartTime, ContentItem item) {
        int displayOrder = item.displayOrder;
        if (displayOrder != -1 && displayOrder != 6) {
            ContentValues values = new ContentValues();
            AppStore.getInstance().saveServiceStatus(account, bookId, values, new ServiceStatus(item.contentId, bookId,
                    item.contentType, overVipStartTime, item.contentName, item.coverUrl, classroomId, item.displayOrder));
            if (classroomId == -1) {
                BaseApplication.instance.dataChanged = true;
            }
        }
        AppStore.getInstance().saveContentItem(account, item);
    }

    /**
     * obj must not be null. The function flags default to 0 without "func_model".
     */
    private static BookExpand parseCourseCard(JSONObject obj) {
        int courseId = obj.optInt("course_id");
        int courseCardDisplay = obj.optInt("course_card_display");
        String courseCardBackgroundColor = obj.optString("course_card_background_color");
        JSONObject funcModel = obj.optJSONObject("func_model");
        int collectCardStatus = 0;
        int collectItemStatus = 0;
        int errorItemStatus = 0;
        if (funcModel != null) {
            collectCardStatus = funcModel.optInt("collect_card_status");
            collectItemStatus = funcModel.optInt("collect_item_status");
            errorItemStatus = funcModel.optInt("error_item_status");
        }
        BookExpand bookExpand = new BookExpand(courseId, courseCardDisplay, courseCardBackgroundColor, collectCardStatus, collectItemStatus, errorItemStatus);
        return bookExpand;
    }

    /**
     * Search on an io thread. handleSearchResult gets kindsId as searchType, chapterId as scope,
     * position as keyword, cardIdParam as requestKey and itemIdParam as requestTag. An error from
     * the stream posts a failed ResultEvent.
     */
    @SuppressLint("CheckResult")
    public static void loadCardDetailAsync(String raw, int kindsId, String chapterId, String position, String cardIdParam, String itemIdParam) {
        Completable.create(emitter -> handleSearchResult(raw, kindsId, chapterId, position, cardIdParam, itemIdParam, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> noOp(), throwable -> postErrorEvent(cardIdParam, position, throwable));
    }

    /**
     * Decoded VIP cards with their goods; an empty list on failure.
     */
    public static List<VipCard> parseVipCards(Pair<String, Map<String, String>> pair) {
        List<VipCard> list = new ArrayList<>();
        try {
            String raw = pair.first;
            String s = decodeResponse(pair.second, raw);
            JSONObject jsonObject = toJsonObject(s);
            int statusCode = getStatusCode(jsonObject);
            if (statusCode == 1) {
                JSONArray listArr = jsonObject.optJSONArray("list");
                if (listArr != null) {
                    int jsonObjectLen = listArr.length();
                    for (int i = 0; i < jsonObjectLen; i++) {
                        JSONObject cardObj = listArr.optJSONObject(i);
                        int appVipCardId = cardObj.optInt("app_vip_card_id");
                        String appVipCardName = cardObj.optString("app_vip_card_name");
                        String appVipCardSummary = cardObj.optString("app_vip_card_summary");
                        String appVipCardRemark = cardObj.optString("app_vip_card_remark");
                        int vipCardTypeId = cardObj.optInt("vip_card_type_id");
                        JSONArray periodArr = cardObj.optJSONArray("period_e_book");
                        ArrayList<PeriodGoods> periodGoodsList = parseProductList(periodArr);
                        VipCard vipCard = new VipCard(appVipCardId, appVipCardName, appVipCardRemark, appVipCardSummary, vipCardTypeId, periodGoodsList);
                        list.add(vipCard);

                    }
                }
            }
        } catch (IOException | JSONException e) {
            Logger.logException(e);
        }

        return list;
    }

    /**
     * Plain JSON status, or Integer.MIN_VALUE when the text does not parse.
     */
    public static int parseStatusCode(Pair<String, Map<String, String>> pair) {
        int statusCode = Integer.MIN_VALUE;
        try {
            String raw = pair.first;
            JSONObject jsonObject = toJsonObject(raw);
            statusCode = getStatusCode(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusCode;
    }

    /**
     * Returns the Disposable so the caller can cancel the template save.
     */
    public static Disposable loadCourseTemplatesAsync(String raw, int kindsId, int classroomIdParam) {
        return Completable.create(emitter -> saveCourseTemplates(raw, kindsId, classroomIdParam, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> doNothing(), Logger::logException);
    }

    /**
     * Returns null, not an empty list, for an absent or empty array.
     */
    private static List<ExtendFieldItem> parseExtendFields(int type, JSONArray data) throws JSONException {
        if (data != null) {
            int len = data.length();
            if (len != 0) {
                List<ExtendFieldItem> items = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = data.getJSONObject(i);
                    int id = obj.optInt("content_id");
                    int efId = obj.optInt("extend_field_id");
                    int efType = obj.optInt("extend_field_type");
                    String contentHtml = obj.optString("content_html");
                    String name = obj.optString("extend_field_name");
                    ExtendFieldItem item = new ExtendFieldItem(type, id, efId, efType, contentHtml, name);
                    items.add(item);
                }
                return items;
            }
        }
        return null;
    }

    /**
     * Web content items; null entries are skipped.
     */
    private static ArrayList<ContentItem> parseBooks(Account account, JSONArray array) throws JSONException {
        ArrayList<ContentItem> list = new ArrayList<>();
        if (array != null) {
            int length = array.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null) {
                        ContentItem item = parseWebItem(account, obj);
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Passes its values to AppServiceLocator.recordAction, with logDate moved in front of itemId.
     */
    private static void updateRecord(Account account, int bookId, int itemId, String itemType, String logDate, String btnForm, String btnName, String bannerTitle) {
        AppServiceLocator.getInstance().recordAction(account, bookId, logDate, itemId, itemType, btnForm, btnName, bannerTitle);
    }

    /**
     * Sidebar load on an io thread; loadLessonPageAsync always posts PptRefreshEvent.
     */
    public static Disposable loadSidebarAsync(String raw, boolean needEmptyEvent) {
        return Completable.create(emitter -> loadLessonPageAsync(raw, needEmptyEvent, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> doNothingElse(), Logger::logException);
    }

    /**
     * Books are parsed and saved, and a refresh is broadcast only when any were kept.
     */
    public static void handleBookList(Account account, BookContext context, String s) throws JSONException {
        JSONObject root = toJsonObject(s);
        int statusCode = checkStatus(root, account);
        if (statusCode != 1) {
            return;
        }

        JSONArray bookArr = root.optJSONArray("book");
        List<Book> books = parseBookList(account, context, bookArr);
        if (!books.isEmpty()) {
            BroadcastHelper.sendRefreshBroadcast();
        }
    }

    /**
     * Marks a kind-1 target purchased when is_exist_buy_series is 2.
     */
    private static void applyBuySeriesStatus(JSONObject obj, BannerTarget bannerTarget) {
        int statusVal = obj.optInt("is_exist_buy_series");
        if (bannerTarget != null && KindChecks.isKind1(bannerTarget.type) && statusVal == 2) {
            bannerTarget.setPurchased(true);
        }
    }

    /**
     * Starts at index 1 because cacheAppInfos has already fetched index 0's images.
     */
    private static void updateAppInfos(List list) {
        for (int i = 1, size = list.size(); i < size; i++) {
            AppInfoRespBean.AppInfo item = (AppInfoRespBean.AppInfo) list.get(i);
            prefetchAppImages(item);
        }
    }

    private static List<CustomField> parseBookCustomFields(JSONObject root) {
        List<CustomField> fields = new ArrayList<>();
        JSONArray fieldArr = root.optJSONArray("book_custom_field");
        if (fieldArr != null) {
            for (int i = 0, len = fieldArr.length(); i < len; i++) {
                JSONObject fieldObj = fieldArr.optJSONObject(i);
                int companyId = fieldObj.optInt("company_id");
                int fieldType = fieldObj.optInt("book_field_type");
                String fieldName = fieldObj.optString("book_field_name");
                String fieldProperty = fieldObj.optString("book_field_property");
                int fieldOrder = fieldObj.optInt("book_field_order");
                int isSystem = fieldObj.optInt("book_field_is_system");
                CustomField customField = new CustomField(companyId, fieldType, fieldName, fieldProperty, fieldOrder, isSystem);
                fields.add(customField);
            }
        }
        return fields;
    }

    /**
     * Each "series" entry becomes a PayInfo with its books. All series are cached in one
     * transaction, saved in a second, then inserted as a list. A refresh broadcast and a
     * SeriesListEvent follow when any series exist.
     */
    public static void saveSeriesList(Account account, BookContext context, String s) throws JSONException {
        JSONObject root = toJsonObject(s);
        int statusCode = checkStatus(root, account);
        if (statusCode != 1) {
            return;
        }
        JSONArray listArr = root.optJSONArray("list");
        if (listArr != null) {
            int len = listArr.length();
            if (len != 0) {
                ArrayList<PayInfo> list = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject itemObj = listArr.optJSONObject(i);
                    JSONObject seriesObj = itemObj.optJSONObject("series");
                    if (seriesObj != null) {
                        PayInfo payInfo = parseSeries(account, context, seriesObj);
                        JSONArray bookArr = itemObj.optJSONArray("book");
                        ArrayList<ContentItem> items;
                        if (KindChecks.isKind11Code(payInfo.seriesType)) {
                            // For kind-11 series the "web" array is read from the reply root, not
                            // from the list item.
                            JSONArray webArr = root.optJSONArray("web");
                            if (webArr != null) {
                                items = parseBooks(account, webArr);
                            } else {
                                items = parseBooks(account, bookArr);
                            }
                        } else {
                            items = new ArrayList<>();
                        }
                        payInfo.webContents = items;
                        ArrayList<Book> books = parseBookList(account, context, bookArr);
                        payInfo.books = books;
                        fillSeriesFields(payInfo);
                        list.add(payInfo);
                    }
                }
                account.beginTransaction();
                try {
                    for (BannerTarget series : list) {
                        BookStore.getInstance().putItem(account, series.identifier, series);
                    }
                    account.setTransactionSuccessful();
                } finally {
                    account.endTransaction();
                }
                account.beginTransaction();
                try {
                    for (PayInfo series : list) {
                        AppStore.getInstance().saveSeries(account, series, false);
                    }
                    account.setTransactionSuccessful();
                } finally {
                    account.endTransaction();
                }
                AppStore.getInstance().insertSeriesList(account, list, false);
                if (!list.isEmpty()) {
                    BroadcastHelper.sendRefreshBroadcast();
                    EventBus.getDefault().post(new SeriesListEvent(list));
                }


            }
        }
    }

    /**
     * Status 2 marks the target purchased.
     */
    private static void applyStatusTwo(BannerTarget bannerTarget, int statusVal) {
        if (statusVal == 2) {
            bannerTarget.setPurchased(true);
        }
    }

    /**
     * Plain JSON. On status 1 the refresh time for (kindsId, classroomIdParam) is recorded before
     * the list is read, so a reply without a list still counts as refreshed. Resources are
     * inserted, the template links for the pair are replaced, and a BeanList is posted.
     */
    private static void saveCourseTemplates(String raw, int kindsId, int classroomIdParam, CompletableEmitter emitter) throws JSONException {
        JSONObject root = toJsonObject(raw);
        int statusCode = getStatusCode(root);
        if (statusCode != 1) {
            return;
        }

        ClassroomDatabase db = ClassroomDatabase.getInstance(BaseApplication.instance);

        db.courseTemplateRefreshTimeDao().insert(new CourseTemplateRefreshTime(kindsId, classroomIdParam, System.currentTimeMillis()));

        JSONArray listArr = root.optJSONArray("list");
        if (listArr != null) {
            int len = listArr.length();
            List<UserUrlResource> resources = new ArrayList<>();
            List<RelCourseExpandTemplate> list = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                JSONObject obj = listArr.getJSONObject(i);
                int courseId = obj.optInt("course_id");
                int courseTempleId = obj.optInt("course_temple_id");
                String courseTempleName = obj.optString("course_temple_name");
                int courseTempleOrder = obj.optInt("course_temple_order");
                int courseTempleDisplay = obj.optInt("course_temple_display");
                int courseTempleType = obj.optInt("course_temple_type");
                String courseTempleContent = obj.optString("course_temple_content");
                String url = obj.optString("url");
                UserUrlResource resource = new UserUrlResource(courseId, courseTempleId, courseTempleName, courseTempleOrder, courseTempleDisplay, courseTempleType, courseTempleContent, url);
                resources.add(resource);

                RelCourseExpandTemplate relItem = new RelCourseExpandTemplate(kindsId, classroomIdParam, courseTempleId);
                list.add(relItem);
            }

            db.urlResourceDao().insert(resources);
            RelCourseExpandTemplateDao relDao = db.relCourseExpandTemplateDao();
            relDao.deleteByBookAndClassroom(kindsId, classroomIdParam);
            relDao.insertAll(list);

            BeanList data = new BeanList(resources);
            EventBus.getDefault().post(data);
        }
    }

    /**
     * Plain JSON status.
     */
    public static int parseResultCodeFromPair(Pair<String, Map<String, String>> pair) throws JSONException {
        String raw = pair.first;
        JSONObject root = toJsonObject(raw);
        return getStatusCode(root);
    }

    /**
     * NewsBean list; entries that parseNews rejects are dropped.
     */
    private static ArrayList parseBookBeans(Account account, BookContext context, JSONArray data) throws JSONException {
        ArrayList<NewsBean> beans = new ArrayList<>();
        if (data != null) {
            int len = data.length();
            if (len != 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject obj = data.getJSONObject(i);
                    if (obj != null) {
                        NewsBean bean = parseNews(account, obj);
                        if (bean != null) {
                            beans.add(bean);
                        }
                    }
                }
            }
        }
        return beans;
    }

    /**
     * Once the flag is true it stays true; otherwise it becomes true when bannerTarget is
     * non-null.
     */
    private static boolean orWithNonNull(boolean flag, BannerTarget bannerTarget) {
        if (!flag) {
            if (bannerTarget != null) {
                flag = true;
            }
        }
        return flag;
    }

    private static void doNothing() {
    }

    /**
     * Saves the caller's baby record only on status 1.
     */
    public static int handleResultAndCache(Account account, String raw, Map<String, String> params, BabyRecord babyRecord) throws IOException, JSONException {
        String s = decodeResponse(params, raw);
        JSONObject jsonObject = toJsonObject(s);
        int statusCode = getStatusCode(jsonObject);
        if (statusCode == 1) {
            BookListManager.getInstance().save(account, babyRecord);
        }
        return statusCode;
    }

    /**
     * Decoded object, with the server time stored but no offset snapshot written.
     */
    public static JSONObject fetchJsonObject(String path, Map<String, String> params) throws IOException, JSONException {
        String response = decodeResponse(params, path);
        return parseResponse(response, false);
    }

    /**
     * Fills bookIds from the books when it is empty (books 3 and 5 give "3,5"), then looks up the
     * related books by those ids.
     */
    private static void fillSeriesFields(PayInfo payInfo) {
        String ids = payInfo.bookIds;
        if (TextUtils.isEmpty(ids)) {
            ArrayList<Book> books = payInfo.books;
            if (!books.isEmpty()) {
                ids = joinBookIds(books);
                payInfo.bookIds = ids;
            }
        }

        String names = payInfo.bookIds;
        if (!TextUtils.isEmpty(names)) {
            BookStore store = BookStore.getInstance();
            payInfo.relatedBooks = store.findBooksByIds(names);
        }
    }

    /**
     * Opens both databases. On status 1, "body" holds the sidebar, lesson catalog, exams and view
     * URL, and the catalog's lists and the sidebar templates are stored. The events are posted
     * after the sessions close, whatever happened.
     */
    private static void loadLessonPageAsync(String raw, boolean needEmptyEvent, CompletableEmitter emitter) {
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext context = ExtraDbManager.getInstance().openDatabase();
        JSONObject root = null;

        try {
            root = toJsonObject(raw);
            int statusCode = checkStatus(root, account);
            if (statusCode == 1) {
                JSONObject obj = root.optJSONObject("body");
                if (obj != null) {
                    JSONObject oldSidebarObj = obj.optJSONObject("sidebar");
                    JSONObject lessonObj = obj.optJSONObject("lesson");
                    JSONArray examArr = obj.optJSONArray("exam_info");
                    String viewUrl = obj.optString("view_url");
                    int courseId = obj.optInt("course_id");
                    ArrayList<CourseMenu> menus = new ArrayList<>();
                    List<List<Lesson>> lists = parseLessonGroups(context, courseId, lessonObj, examArr, viewUrl, menus);
                    List<Lesson> lessons = lists.get(0);
                    // sidebar is an object of objects, and each value becomes a ResourceBase.
                    Iterator<String> keys = oldSidebarObj.keys();
                    List<ResourceBase> bases = new ArrayList<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject obj2 = oldSidebarObj.optJSONObject(key);
                        int cid = obj2.optInt("course_id");
                        int ctid = obj2.optInt("course_temple_id");
                        String ctn = obj2.optString("course_temple_name");
                        int cto = obj2.optInt("course_temple_order");
                        int cts = obj2.optInt("course_temple_display");
                        int ctt = obj2.optInt("course_temple_type");
                        String ctc = obj2.optString("course_temple_content");
                        ResourceBase base = new ResourceBase(cid, ctid, ctn, cto, cts, ctt, ctc);
                        bases.add(base);
                    }

                    saveBookData(context, courseId, menus, lessons, bases, lists.get(1));
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }

        EventBus.getDefault().post(new PptRefreshEvent());

        // The course exam content event goes out only when the caller asked for it, after the
        // refresh event.
        if (needEmptyEvent) {
            EventBus.getDefault().post(new CourseExamContentEvent());
        }
    }

    /**
     * Each service info request is made and its answer waited for (call it off the main thread),
     * so the list comes back filled. Returns null on a status other than 1 or a missing "book" array.
     */
    @SuppressLint("CheckResult")
    public static List<DictTimesContent> fetchWebServices(Pair<String, Map<String, String>> pair, String bookId, String title) throws IOException, JSONException {
        String raw = pair.first;
        String s = decodeResponse(pair.second, raw);

        JSONObject root = toJsonObject(s);
        int statusCode = getStatusCode(root);
        if (statusCode != 1) {
            return null;
        }
        JSONArray bookArr = root.optJSONArray("book");
        if (bookArr != null) {
            // The app id goes into each service info request.
            int kindsIdVal = BaseApplication.instance.appInfo.appId;

            List<DictTimesContent> list = new ArrayList<>();
            for (int i = 0; i < bookArr.length(); i++) {
                JSONObject obj = bookArr.optJSONObject(i);
                int wsId = obj.optInt("web_service_id");
                int serviceType = obj.optInt("web_service_type");

                // blockingSubscribe waits for each request in turn. A reply whose status is not 1,
                // or that lacks "info", adds null to the list.
                ApiClient.fetchServiceInfoRx(kindsIdVal, wsId, serviceType).toObservable()
                        .blockingSubscribe(result -> parseInfoInto(wsId, serviceType, bookId, title, list, result, null), Logger::d);
            }
            return list;
        }
        return null;
    }

    /**
     * Decoded org list built by Gson; null on failure.
     */
    public static List<OrgBean> parseOrgList(Pair<String, Map<String, String>> pair) {
        List<OrgBean> orgs = null;
        try {
            String raw = pair.first;
            String s = decodeResponse(pair.second, raw);
            JSONObject root = toJsonObject(s);
            int statusCode = getStatusCode(root);
            if (statusCode == 1) {
                JSONArray orgArr = root.optJSONArray("org");
                if (orgArr != null) {
                    orgs = (List) GsonUtils.fromJson(orgArr.toString(), GsonUtils.getListType(OrgBean.class));
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return orgs;
    }

    /**
     * A null user is replaced by a default one built with the current time. The user then becomes
     * current, and the org list is refreshed.
     */
    private static void applyAppConfig(User user) {
        if (user == null) {
            long now = System.currentTimeMillis();
            user = new User(0, 2, 1, now, 0.0, "", "", "", "", "", "", "", 1, 1, now, 0, "", 0, 0L, 0L, "", now);
        }
        BaseApplication.instance.setCurrentUser(user);
        SocialLoginHelper.refreshUserOrgs(true);
    }

    private static void doNothingElse() {
    }

    /**
     * Delegates with isIndex false, so channelId -2 clears all of the book's channels and any
     * other id clears just that channel.
     */
    public static Pair<Integer, List<BannerSection>> parseChannelList(Account account, BookContext context,
                                                                                 String data, int channelId, int bookId, int kind, int version,
                                                                                 String projectId, int sortType) throws JSONException {
        return parseChannels(account, context, data, channelId, bookId, kind, version, projectId, false, sortType);
    }

    /**
     * The stored user config is applied before the account is cleared.
     */
    private static void clearCachedData(Account account) {
        applyAppConfig(AppServiceLocator.getInstance().loadUserConfig(account));
        AppServiceLocator.getInstance().clearAccount(account);
        CacheManager.getInstance().clear(account);
        BaseApplication.instance.accountCache = null;
    }

    /**
     * If clearing fails, a default user is applied instead; the account change is broadcast either
     * way.
     */
    private static void resetAccountData(Account account) {
        try {
            clearCachedData(account);
        } catch (Exception e) {
            Logger.d(e);
            applyAppConfig(null);
        }
        BroadcastHelper.notifyAccountChanged();
    }

    /**
     * Returns null when the status is not 1 or "info" is missing.
     */
    private static DictTimesContent parseInfoItem(Pair<String, Map<String, String>> item, int channelId, int kind, String bookId, String sourceTag) throws IOException, JSONException {
        JSONObject obj = toJsonObject(decodeResponse(item.second, item.first));
        int status = getStatusCode(obj);
        if (status != 1) return null;
        JSONObject infoObj = obj.optJSONObject("info");
        if (infoObj == null) return null;

        String title = infoObj.optString("title");
        String contents = infoObj.optString("contents");
        long createDate = infoObj.optLong("createdate");

        return new DictTimesContent(bookId, sourceTag, channelId, kind, title, contents, createDate);
    }

    /**
     * Adds the parsed item when a result arrived; a throwable is only logged.
     */
    private static void parseInfoInto(int channelId, int kind, String bookId, String sourceTag, List<DictTimesContent> contentList, Pair<String, Map<String, String>> infoResult, Throwable throwable) throws IOException, JSONException {
        if (infoResult != null) {
            DictTimesContent tc = parseInfoItem(infoResult, channelId, kind, bookId, sourceTag);
            contentList.add(tc);
        }
        if (throwable != null) {
            Logger.d(throwable);
        }
    }

    /**
     * On success the request's amount is set to zero before ConfigSync runs, and a BooleanBox
     * reports the outcome.
     */
    public static void checkAndPostResult(Account account, String url, Map<String, String> params, RequestHolder rh) throws IOException, JSONException {
        if (getStatusCode(toJsonObject(decodeResponse(params, url))) == 1) {
            rh.amount = 0D;
            ConfigSync.getInstance().sync(account, rh, BaseApplication.instance.getCurrentUser().id);
            EventBus.getDefault().post(new BooleanBox(true));
        } else {
            EventBus.getDefault().post(new BooleanBox(false));
        }
    }

    /**
     * On success the balance is stored and OrderResultEvent is posted.
     */
    public static int parseRechargeResult(String url, Map<String, String> params) throws IOException, JSONException {
        JSONObject obj = toJsonObject(decodeResponse(params, url));
        int status = getStatusCode(obj);
        if (status == 1) {
            updateWallet(obj);
            EventBus.getDefault().post(new OrderResultEvent(true, null));
        }
        return status;
    }

    public static String fetchResponse(String url, Map<String, String> params) throws IOException {
        return decodeResponse(params, url);
    }

    public static JSONObject fetchJson(String url, Map<String, String> params) throws IOException, JSONException {
        return parseResponse(decodeResponse(params, url), false);
    }

    private static void placeholder() {
    }

    private static void placeholder2() {
    }

    /**
     * A "time" of 0 or absent is ignored; sync decides whether the offset is also saved.
     */
    private static void syncServerTime(JSONObject json, boolean sync) {
        long serverTimeSec = json.optLong("time");
        if (serverTimeSec != 0) {
            AppPreferences.setServerTime(serverTimeSec);
            BaseApplication.instance.serverTime = serverTimeSec;
            if (sync) {
                saveServerTime(serverTimeSec);
            }
        }
    }

    /**
     * Unlike syncServerTime, the offset is always saved when the time is nonzero.
     */
    private static void syncServerTimeFrom(ApiResult result) {
        long serverTimeSec = result.time;
        if (serverTimeSec != 0) {
            AppPreferences.setServerTime(serverTimeSec);
            saveServerTime(BaseApplication.instance.serverTime = result.time);
        }
    }

    /**
     * channelId -1 leaves cached channels alone. In index mode the channel is recorded in
     * ChannelCache when version is not -1. Otherwise -2 clears the book's channels and any other
     * id clears that channel.
     */
    public static Pair<Integer, List<BannerSection>> parseChannels(Account account, BookContext context, String data, int channelId, int bookId, int kind, int version, String projectId, boolean isIndex, int sortType) throws JSONException {
        JSONObject jsonRoot = toJsonObject(data);
        int status = checkStatus(jsonRoot, account);
        if (status != 1) {
            return new Pair<>(status, null);
        } else {
            if (channelId != -1) {
                if (isIndex) {
                    if (version != -1) ChannelCache.getInstance().save(bookId, kind, version, projectId, channelId);
                } else {
                    if (channelId == -2)
                        AppServiceLocator.getInstance().clearBookChannels(account, bookId, kind);
                    else
                        AppServiceLocator.getInstance().clearChannel(account, channelId);
                }
            }
            applySeriesInfo(jsonRoot);
            JSONArray channelArray = jsonRoot.optJSONArray("channel");
            String pageName = jsonRoot.optString("page_name");
            String relPageName = jsonRoot.optString("rel_page_name");
            // The page name saved is "page_name" when AccountUtil.usesPageName(kind) is true, else
            // "rel_page_name".
            PageNames.save(bookId, kind, !AccountUtil.usesPageName(kind) ? relPageName : pageName);
            // bookId, kind, version, projectId and sortType fill the private parseChannels'
            // subLibId, libId, userId, libIdf and unreshType.
            ArrayList<BannerSection> list = parseChannels(account, context, channelArray, bookId, kind, version, projectId, sortType);
            return new Pair<>(status, list);
        }
    }

    /**
     * Returns null without a current user, or when the status is neither 1 nor 4005. The check
     * resets account data on 1215 but sends no "book_invalid" broadcast on 4012.
     */
    public static OrderInfo parseOrderInfo(Account account, String url, int itemId, String itemName, int itemType,
                                           int companyId, String companyIdentifier, int userId, PeriodGoods periodGoods,
                                           String coverUrl, String itemAuthor, String lessonId, String lessonName,
                                           int periodId, Map<String, String> params, String source, int count,
                                           boolean isTrial, String channel) throws IOException, JSONException {
        if (BaseApplication.instance.getCurrentUser() != null) {
            JSONObject jsonRoot = toJsonObject(decodeResponse(params, url));
            int status = checkResponseStatusWithFlags(account, jsonRoot, true, false);
            // 4005 means the item has already been bought
            if (status == 1 || status == 4005) {
                // An unknown item (itemId or itemType -1) takes its item id, type and company id
                // from the reply.
                if (itemId == -1 || itemType == -1) {
                    itemId = jsonRoot.optInt("itemId");
                    itemType = jsonRoot.optInt("itemType");
                    companyId = jsonRoot.optInt("companyId");
                }
                // Paid status is 2 when "payed" is 2 or the status is 4005, else 0. A 4005 also
                // takes the time from "buy_time".
                int payedStatus = jsonRoot.optInt("payed") != 2 && status != 4005 ? 0 : 2;
                double totalPrice = jsonRoot.optDouble("totalPrice", -1.0);
                double price = jsonRoot.optDouble("price", -1.0);
                double payWallet = jsonRoot.optDouble("payWallet", -1.0);
                String orderNo = jsonRoot.optString("orderNo");
                long timeStamp = jsonRoot.optLong(status == 4005 ? "buy_time" : "timeStamp", -1L);
                int payMethod = jsonRoot.optInt("payMethod", -1);
                String partnerId = jsonRoot.optString("partnerId");
                String signStr = jsonRoot.optString("signStr");
                String paramStr = jsonRoot.optString("paramStr");
                String subject = jsonRoot.optString("subject");
                String body = jsonRoot.optString("body");
                String service = jsonRoot.optString("service");
                String charset = jsonRoot.optString("charset");
                String signType = jsonRoot.optString("signType");
                String notifyUrl = jsonRoot.optString("notifyUrl");
                String paymentType = jsonRoot.optString("paymentType");
                String sellerId = jsonRoot.optString("sellerId");
                String itBPay = jsonRoot.optString("itBPay");
                String nonceStr = jsonRoot.optString("noncestr");
                String prepayId = jsonRoot.optString("prepayId");
                String packageStr = jsonRoot.optString("packageStr");
                int payWay = jsonRoot.optInt("payWay", 1);
                String userIdStr = jsonRoot.optString("userId");
                String companyIdStr = jsonRoot.optString("companyId");
                String itemTypeStr = jsonRoot.optString("itemType");
                String itemIdStr = jsonRoot.optString("itemId");
                String itemPeriodId = jsonRoot.optString("itemPeriodId");
                String token = jsonRoot.optString("token");
                String appId = jsonRoot.optString("appId");
                String cId = jsonRoot.optString("c_id");
                String dId = jsonRoot.optString("d_id");
                String startTime = jsonRoot.optString("start_time");
                String endTime = jsonRoot.optString("end_time");
                String distributorId = jsonRoot.optString("distributor_id");
                String promotionId = jsonRoot.optString("promotion_id");
                return new OrderInfo(itemId, itemName, itemType, companyId, companyIdentifier, userId, periodGoods,
                        coverUrl, itemAuthor, lessonId, lessonName, periodId, payedStatus, totalPrice, orderNo,
                        timeStamp, 0L, 0L, payMethod, partnerId, signStr, subject, body, service, charset, signType,
                        notifyUrl, paymentType, sellerId, itBPay, nonceStr, prepayId, packageStr, paramStr, payWay,
                        userIdStr, companyIdStr, itemTypeStr, itemIdStr, itemPeriodId, token, appId, cId, dId,
                        startTime, endTime, distributorId, promotionId, price, payWallet, source, count, isTrial,
                        channel);
            }
        }
        return null;
    }

    /**
     * Recharge order for the current user with item type 99 and item id -1, so the item ids come
     * from the reply.
     */
    public static OrderInfo parseRechargeOrder(Account account, String url, Map<String, String> params, RechargeOption option)
            throws IOException, JSONException {
        String name = option.name;
        BaseApplication application = BaseApplication.instance;
        AppInfo companyInfo = application.appInfo;
        return parseOrderInfo(account, url, -1, name, 99, companyInfo.companyId, companyInfo.companyIdentifier,
                application.getCurrentUser().id, null, null, null, null, null, -1, params, "", 1, false, null);
    }

    /**
     * A goods entry without "payed" gets Integer.MIN_VALUE, and an is_active other than 1 marks it
     * off sale. The partial-sale values stay 0 without "sale_part_param".
     */
    private static ArrayList<PeriodGoods> parseProductList(JSONArray goodsArray) {
        ArrayList<PeriodGoods> goodsList = new ArrayList<>();
        if (goodsArray != null && goodsArray.length() != 0) {
            int size = goodsArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject periodGoodsObj = goodsArray.optJSONObject(i);
                int id = periodGoodsObj.optInt("id");
                int itemId = periodGoodsObj.optInt("item_id");
                int itemType = KindChecks.normalizeKind(periodGoodsObj.optInt("item_type"));
                int isActive = periodGoodsObj.optInt("is_active");
                int usePeriodStatus = periodGoodsObj.optInt("use_period_status");
                int usePeriodDays = periodGoodsObj.optInt("use_period");
                long preSaleStart = periodGoodsObj.optLong("pre_sale_start");
                long preSaleEnd = periodGoodsObj.optLong("pre_sale_end");
                int payed = periodGoodsObj.optInt("payed", Integer.MIN_VALUE);
                long buyTime = periodGoodsObj.optLong("buy_time", -1);
                long buyPeriodStart = periodGoodsObj.optLong("buy_period_start", -1);
                long buyPeriod = periodGoodsObj.optLong("buy_period", -1);
                boolean isOffSell = isActive != 1;
                int discountStatus = periodGoodsObj.optInt("discount_status");
                long discountEnd = periodGoodsObj.optLong("discount_end");
                long discountStart = periodGoodsObj.optLong("discount_start");
                double discountPrice = periodGoodsObj.optDouble("discount_price");
                double basePrice = periodGoodsObj.optDouble("base_price");
                double realPrice = periodGoodsObj.optDouble("real_price");
                int charge = periodGoodsObj.optInt("charge");
                double disRate = periodGoodsObj.optDouble("discont_rate");
                int itemSource = periodGoodsObj.optInt("item_source");
                String itemMemo = periodGoodsObj.optString("item_memo");
                int itemTrial = periodGoodsObj.optInt("item_trial");
                int saleChannel = periodGoodsObj.optInt("sale_channel");
                int saleWholeStatus = periodGoodsObj.optInt("sale_whole_status");
                int salePartStatus = periodGoodsObj.optInt("sale_part_status");
                long updateTime = periodGoodsObj.optLong("update_time");
                JSONObject salePartParam = periodGoodsObj.optJSONObject("sale_part_param");
                int salePeriodStatus = 0;
                int salePeriodDays = 0;
                long salePeriodStart = 0;
                long salePeriodEnd = 0;
                double saleRealPrice = 0;
                int saleDiscountStatus = 0;
                double saleDiscountPrice = 0;
                long saleDiscountStart = 0;
                long saleDiscountEnd = 0;
                if (salePartParam != null) {
                    salePeriodStatus = salePartParam.optInt("period_status");
                    salePeriodDays = salePartParam.optInt("period_days");
                    salePeriodStart = salePartParam.optLong("period_start");
                    salePeriodEnd = salePartParam.optLong("period_end");
                    saleRealPrice = salePartParam.optDouble("real_price");
                    saleDiscountStatus = salePartParam.optInt("discount_status");
                    saleDiscountPrice = salePartParam.optDouble("discount_price");
                    saleDiscountStart = salePartParam.optLong("discount_start");
                    saleDiscountEnd = salePartParam.optLong("discount_end");
                }
                //购买历史记录
                JSONArray buyRecordArray = periodGoodsObj.optJSONArray("buy_list");
                List<PeriodGoodsBuyRecord> buyRecordList = new ArrayList<>();
                if (buyRecordArray != null && buyRecordArray.length() != 0) {
                    int buySize = buyRecordArray.length();
                    for (int j = 0; j < buySize; j++) {
                        JSONObject buyObj = buyRecordArray.optJSONObject(j);
                        int targetId = buyObj.optInt("target_id");
                        int targetType = buyObj.optInt("target_type");
                        //buy_price
                        double buyPrice = buyObj.optDouble("buy_price");
                        //buy_app_id
                        int buyAppId = buyObj.optInt("buy_app_id");
                        //buy_time
                        long oldBuyTime = buyObj.optLong("buy_time");
                        //buy_period_start
                        long oldBuyPeriodStart = buyObj.optLong("buy_period_start");
                        //buy_period
                        long oldBuyPeriod = buyObj.optLong("buy_period");
                        //buy_part_whole_status
                        int oldBuyPartWholeStatus = buyObj.optInt("buy_part_whole_status", 1);
                        //buy_part_param ---> lesson_id
                        JSONObject oldBuyPartObj = buyObj.optJSONObject("buy_part_param");
                        String oldBuyLessonId = oldBuyPartObj != null ? oldBuyPartObj.optString("lesson_id") : "";

                        int teamBuyingStatus = buyObj.optInt("buy_team_buying_status", 0);
                        int teamBuyingDetectStatus = buyObj.optInt("buy_team_status", 2);
                        JSONObject teamBuyingParamObj = buyObj.optJSONObject("buy_team_buying_param");
                        double tbPrice = -1;
                        int tbTimes = -1;
                        int tbTotalTimes = -1;
                        long teamEnd = -1;
                        int teamId = -1;
                        int teamCnt = -1;
                        if (teamBuyingParamObj != null) {
                            tbPrice = teamBuyingParamObj.optDouble("team_buying_price");
                            tbTimes = teamBuyingParamObj.optInt("team_buying_times");
                            tbTotalTimes = teamBuyingParamObj.optInt("team_buying_total");
                            teamEnd = teamBuyingParamObj.optLong("team_end");
                            teamId = teamBuyingParamObj.optInt("team_id");
                            teamCnt = teamBuyingParamObj.optInt("team_cnt");
                        }

                        // Each buy record is checked with BookTools.isBought against its times and
                        // team-buying values, which default to -1 without a param object.
                        boolean isOneBuyOver = BookTools.isBought(oldBuyTime, oldBuyPeriodStart, oldBuyPeriod, teamEnd, teamBuyingDetectStatus, teamBuyingStatus);
                        PeriodGoodsBuyRecord rc = new PeriodGoodsBuyRecord(oldBuyTime, oldBuyPeriodStart, oldBuyPeriod, oldBuyPartWholeStatus, oldBuyLessonId, isOneBuyOver, teamBuyingStatus, teamBuyingDetectStatus, tbPrice, tbTimes, tbTotalTimes, teamEnd, teamId, teamCnt, buyPrice, buyAppId, targetId, targetType);
                        buyRecordList.add(rc);
                    }
                }
                int teamBuyingStatus = periodGoodsObj.optInt("team_buying_status", 0);
                JSONObject teamBuyingParamObj = periodGoodsObj.optJSONObject("team_buying_param");
                double tbPrice = -1;
                int tbTimes = -1;
                int tbTotalTimes = -1;
                if (teamBuyingParamObj != null) {
                    tbPrice = teamBuyingParamObj.optDouble("team_buying_price");
                    tbTimes = teamBuyingParamObj.optInt("team_buying_times");
                    tbTotalTimes = teamBuyingParamObj.optInt("team_buying_total");
                }
                PeriodGoods periodGoods = new PeriodGoods(id, itemId, itemType, usePeriodStatus, usePeriodDays,
                        preSaleStart, preSaleEnd, isActive, discountStart, discountEnd, discountPrice, realPrice,
                        basePrice, payed, isOffSell, charge, discountStatus, itemMemo, itemSource, itemTrial, saleChannel,
                        salePartStatus, saleWholeStatus, updateTime, salePeriodStatus, salePeriodDays,
                        salePeriodStart, salePeriodEnd, saleRealPrice, saleDiscountPrice, saleDiscountStatus,
                        saleDiscountStart, saleDiscountEnd, buyRecordList, buyTime, buyPeriodStart, buyPeriod, teamBuyingStatus, tbPrice, tbTimes, tbTotalTimes, disRate);
                // The sale state is updated before the goods are added.
                BookTools.updateSaleState(periodGoods);
                goodsList.add(periodGoods);
            }
        }
        return goodsList;
    }

    /**
     * True unless the kind requires a detail and none is present.
     */
    private static boolean hasRequiredDetail(int kind, BookDetail detail) {
        return !BookFlag.requiresDetail(kind) || detail != null;
    }

    /**
     * Appends the identifier with a trailing comma and maps it to its index in the flag list, only
     * when needed is true and cached is false. markDownloadStatus later uses that index.
     */
    private static void appendItemId(boolean needed, StringBuilder builder, HashMap<String, Integer> indexMap,
                                     boolean cached, int index, BookFlag book) {
        if (needed && !cached) {
            builder.append(book.identifier);
            builder.append(",");
            indexMap.put(book.identifier, index);
        }
    }

    /**
     * Decoded, and on status 1 Gson deserializes the whole body; null otherwise.
     */
    public static DictBook parseDictBook(Pair<String, Map<String, String>> item) {
        try {
            String response = decodeResponse(item.second, item.first);
            JSONObject obj = toJsonObject(response);
            int status = getStatusCode(obj);
            if (status == 1) {
                return GsonUtils.fromJson(response, DictBook.class);
            }
        } catch (IOException | JSONException e) {
            Logger.d(e);
        }
        return null;
    }

    public static CourseCollectionInfo parseCollectionCount(Pair<String, Map<String, String>> item, int itemId, int itemType) {
        try {
            JSONObject obj = toJsonObject(item.first);
            if (getStatusCode(obj) == 1) {
                JSONObject infoObj = obj.optJSONObject("collectionCntInfo");
                if (infoObj != null) {
                    // Fill the URL template with the app id and platform, then build the "c" and "w" variants
                    String url = infoObj.optString("url", "").replace("{app_id}", String.valueOf(1684744963))
                            .replace("{ios:1 a:2}", "2");
                    // A template "x/{w or c}" yields "x/c" and "x/w".
                    String urlC = url.replace("{w or c}", "c");
                    String urlW = url.replace("{w or c}", "w");
                    JSONObject listObj = infoObj.optJSONObject("list");
                    if (listObj != null) {
                        int card = listObj.optInt("card");
                        int test = listObj.optInt("test");
                        int wrongTest = listObj.optInt("wrongTest");
                        return new CourseCollectionInfo(itemId, itemType, card, test, wrongTest, urlC, urlW);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.d(e);
        }
        return null;
    }

    /**
     * Restores the saved server time offset into BaseApplication.
     */
    public static void loadServerTime() {
        ServerTimeOffsetDao d = DatabaseDictMain.getInstance(BaseApplication.instance).serverTimeOffsetDao();
        ServerTimeOffset snapshot = d.get();
        BaseApplication.instance.serverTimeOffset = snapshot;
    }

    /**
     * Pairs the server time, multiplied by 1000, with the local clock: a time of 100 stores 100000
     * together with the current time.
     */
    private static void saveServerTime(long serverTimeSec) {
        ServerTimeOffsetDao d = DatabaseDictMain.getInstance(BaseApplication.instance).serverTimeOffsetDao();
        ServerTimeOffset snapshot = new ServerTimeOffset(serverTimeSec * 1000, System.currentTimeMillis());
        d.saveOffset(snapshot);
        BaseApplication.instance.serverTimeOffset = snapshot;
    }

    /**
     * On status 1 the group and its items are cached, and a ChapterItem with the page total is
     * posted; otherwise a failed ChapterItem is posted. Exceptions are only logged.
     */
    private static void parseGroupResult(String data, int groupId, String groupUid, CompletableEmitter emitter) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            JSONObject jsonRoot = toJsonObject(data);
            int status = checkStatus(jsonRoot, account);
            if (status == 1) {
                JSONObject groupObj = jsonRoot.optJSONObject("group");
                JSONObject groupItemsObj = jsonRoot.optJSONObject("group_items");
                int totalPage = jsonRoot.optInt("pageTotal");
                CourseGroup groupInfo = parseGroup(groupObj, groupItemsObj, groupId, groupUid);

                ChapterItem chapterItem = new ChapterItem(true, status);
                chapterItem.chapter = groupInfo;
                chapterItem.pageCount = totalPage;

                ArrayList<CourseGroup> list = new ArrayList<>();
                list.add(groupInfo);
                GroupCache.getInstance().save(groupId, groupUid, list);
                EventBus.getDefault().post(chapterItem);
            } else {
                EventBus.getDefault().post(new ChapterItem(false, status));
            }
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void parseItemContents(String data, TextHolder th, int channelId, int page, String projectId, CompletableEmitter emitter) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            JSONObject jsonRoot = toJsonObject(data);

            int status = checkStatus(jsonRoot, account);
            if (status == 1) {
                JSONArray extendFieldArray = jsonRoot.optJSONArray("item_contents");
                List<ExtendFieldItem> itemContents = parseExtendFields(th.targetId, extendFieldArray);

                PageGroup pageGroup = new PageGroup(true, status);
                th.itemContents = itemContents;
                pageGroup.chapters = th;
                // cacheState is 1 when item contents were already cached for this key, else 0.
                boolean oldDataExist = ItemContentCache.getInstance().exists(th.ownerId, th.targetId, channelId, page, projectId);
                th.cacheState = oldDataExist ? 1 : 0;
                EventBus.getDefault().post(pageGroup);
            } else {
                EventBus.getDefault().post(new PageGroup(false, status));
            }
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void parsePageInfo(String data, int listId, String listKey, CompletableEmitter emitter) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            JSONObject jsonRoot = toJsonObject(data);
            int status = checkStatus(jsonRoot, account);
            if (status == 1) {
                List list = new ArrayList<>();
                JSONArray pageArray = jsonRoot.optJSONArray("pageInfo");
                if (pageArray != null) {
                    int size = pageArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject pageObj = pageArray.optJSONObject(i);
                        int pageId = pageObj.optInt("page_id");
                        String pageName = pageObj.optString("page_name");
                        String pageNameEn = pageObj.optString("page_name_en");
                        int pageOrder = pageObj.optInt("page_order");
                        int pageDisplay = pageObj.optInt("page_display");
                        int pageType = pageObj.optInt("page_type");
                        int companyId = pageObj.optInt("company_id");
                        int libraryId = pageObj.optInt("library_id");
                        list.add(new PageInfo(pageId, pageName, pageNameEn, pageOrder, pageDisplay, pageType, companyId, libraryId));
                    }
                }
                // Pages are sorted by PageInfo's own ordering before they are cached and posted.
                Collections.sort(list);
                PageCache.getInstance().save(listId, listKey, list);
                EventBus.getDefault().post(new ItemGroup(true, list));
            } else {
                EventBus.getDefault().post(new ItemGroup(false));
            }
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * Fills an empty app name from resources.
     */
    private static void fillDefaultName(AppInfoRespBean bean) {
        if (TextUtils.isEmpty(bean.appName)) {
            bean.appName = BaseApplication.instance.getString(R.string.sts_19008);
        }
    }

    /**
     * The first item's images are fetched on the calling thread, and the rest on the executor.
     */
    private static void cacheAppInfos(List<AppInfoRespBean.AppInfo> list) {
        if (list.isEmpty()) return;
        prefetchAppImages(list.get(0));
        BaseApplication.instance.executor.execute(() -> updateAppInfos(list));
    }

    /**
     * submit().get() blocks until each image is loaded, so this must run off the main thread.
     * Failures are logged.
     */
    private static void prefetchAppImages(AppInfoRespBean.AppInfo appInfo) {
        String url = ImageLoader.getFullUrl(ImageLoader.getImagePath(appInfo));
        try {
            Glide.with(BaseApplication.instance).load(url).submit().get();
            if (appInfo.hasTapImage()) {
                String tapUrl = ImageLoader.getFullUrl(appInfo.tapImage);
                Glide.with(BaseApplication.instance).load(tapUrl).submit().get();
            }
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    /**
     * Parses app info, stores the server time and its offset, and checks the book-invalid flag. A
     * successful bean that lacks its template type, a required subtype or the company identifier
     * is marked Integer.MIN_VALUE. Otherwise its settings are saved and applied.
     */
    public static AppInfoRespBean fetchAppInfo(Account account, String url, Map<String, String> map) throws IOException, JSONException {
        String json = decodeResponse(map, url);
        AppInfoRespBean bean = parseAppInfo(json);
        bean.readSections(json);
        syncServerTimeFrom(bean);
        checkBookState(bean);
        if (bean.isSuccess()) {
            AppPreferences.setGetAppInfoTime(System.currentTimeMillis() / 1000L);
            int templateType = bean.templateType;
            if (templateType == -1 || ((AccountUtil.needsSubType(templateType) && bean.templateSubType == -1) || TextUtils.isEmpty(bean.companyConfig.identifier))) {
                bean.status = Integer.MIN_VALUE;
            } else {
                fillDefaultName(bean);
                applyAppStatus(bean);
                // The template type is resolved with the subtype before anything is saved.
                int oldType = bean.templateType;
                bean.templateType = AppInitHelper.resolveUserType(oldType, bean.templateSubType);
                saveAppInfo(account, bean);
                AppPreferences.saveAppInfo(bean);
                AppInfoHelper.save(bean);
                ThemeSettings.applyTheme(parseThemeColor(bean), bean.loginCoverUrl);
                CourseGroupStore.getInstance().save(account, bean.courseGroups);
                FunctionSettings.setSecondary(bean.functionConfig.secondary);
                FunctionSettings.setPrimary(bean.functionConfig.primary);
                FunctionSettings.setExtra(bean.functionConfig.extra);
                BaseApplication.instance.appInfo.setCourseGroups(bean.courseGroups, bean.functionConfig);
                cacheAppInfos(bean.courseGroups);
                CourseCardStore.getInstance().save(account, bean.courseCards);
                BaseApplication.instance.appInfo.setCourseCards(bean.courseCards);
                BookSeriesStore.getInstance().save(account, bean.bookSeries);
                BaseApplication.instance.appInfo.setBookSeries(bean.bookSeries);
                BaseApplication.instance.appInfo.setExtraSettings(bean.extraSettings);
                BookCategoryStore.getInstance().save(account, bean.categoryConfig);
                BaseApplication.instance.appInfo.setCategoryConfig(bean.categoryConfig);
                // A failure saving channels is logged, and the channels are still set on appInfo.
                try {
                    ChannelStore channelStore = ChannelStore.getInstance();
                    AppInfoRespBean.ConfigInfo config = bean.categoryConfig;
                    channelStore.save(account, config.ownerId, config.channels);
                } catch (Exception e) {
                    Log.e("解析异常数据", "parseGetAppInfoResp: " + e);
                }
                BaseApplication.instance.appInfo.setChannels(bean.categoryConfig.channels);
                CourseStore courseStore = CourseStore.getInstance();
                AppInfoRespBean.ConfigInfo categoryConfig = bean.categoryConfig;
                courseStore.save(account, categoryConfig.ownerId, categoryConfig.courses);
                BaseApplication.instance.appInfo.setCourses(bean.categoryConfig.courses);
                BaseApplication.instance.appInfo.setHomeSettings(bean.homeSettings);
                AppPreferences.onAppInfoSaved();
            }
        }
        return bean;
    }

    /**
     * With checkCompany, items bought under another company return null. Series items get no
     * PeriodGoods and count as not bought; other items save their goods and test the purchase with
     * isBought.
     */
    private static Purchase parseBookItem(Account account, JSONObject json, int sourceType, boolean checkCompany) {
        int buyCompanyId = json.optInt("item_buy_company_id");
        if (checkCompany && buyCompanyId != BaseApplication.instance.appInfo.companyId) {
            return null;
        }
        int itemType = KindChecks.normalizeKind(json.optInt("item_type"));
        boolean isSeries = KindChecks.isKind2(itemType);
        int bookType = json.optInt("item_book_type");
        String identifier = json.optString("item_identifier");
        int companyId = json.optInt("item_company_id");
        String companyIdentifier = json.optString("item_company_identifier");
        int itemId = json.optInt("item_id");
        String name = json.optString("item_name");
        String cover = json.optString("item_cover");
        String author = json.optString("item_author");
        String category = json.optString("item_category");
        long buyTime = json.optLong("item_buy_time", -1);
        int periodId = json.optInt("item_buy_period_id");
        int isActive = json.optInt("item_is_active");
        int validStatus = json.optInt("item_valid_status");
        int validPeriod = json.optInt("item_valid_period");
        long validStart = json.optLong("item_valid_start", -1);
        long validEnd = json.optLong("item_valid_end", -1);
        long periodStart = json.optLong("item_buy_period_start", -1);
        long period = json.optLong("item_buy_period", -1);
        int seriesBookType = json.optInt("item_series_book_type");
        int buyAppId = json.optInt("buy_app_id");
        int partWholeStatus = json.optInt("item_buy_part_whole_status", 1);
        double buyPrice = json.optDouble("item_buy_price");
        JSONObject partParam = json.optJSONObject("item_buy_part_param");
        String lessonId = partParam != null ? partParam.optString("lesson_id") : "";
        int teamBuyingStatus = json.optInt("buy_team_buying_status", 0);
        int teamStatus = json.optInt("buy_team_status", 2);
        JSONObject teamParam = json.optJSONObject("buy_team_buying_param");
        int teamId = -1;
        int teamCount = -1;
        long teamEnd = -1;
        int teamTotal = -1;
        int teamTimes = -1;
        double teamPrice = -1.0;

        if (teamParam != null) {
            teamPrice = teamParam.optDouble("team_buying_price");
            teamTimes = teamParam.optInt("team_buying_times");
            teamTotal = teamParam.optInt("team_buying_total");
            teamEnd = teamParam.optLong("team_end");
            teamId = teamParam.optInt("team_id");
            teamCount = teamParam.optInt("team_cnt");
        }

        boolean isBought = false;
        PeriodGoods periodGoods = null;
        if (!isSeries) {
            periodGoods = new PeriodGoods(periodId, itemId, itemType, validStatus, validPeriod, validStart, validEnd, isActive, buyTime, periodStart, period, -1.0);
            LessonStore.getInstance().save(account, new ContentValues(), periodGoods);
            isBought = BookTools.isBought(buyTime, periodStart, period, teamEnd, teamStatus, teamBuyingStatus);
        }

        return new Purchase(itemId, identifier, companyId, companyIdentifier, buyCompanyId, itemType, sourceType, bookType, name, 0.0, cover, author, category, 0, null, buyTime, periodStart, period, periodGoods, isBought, buyAppId, lessonId, partWholeStatus, buyPrice, teamBuyingStatus, teamStatus, teamPrice, teamTimes, teamTotal, teamEnd, teamId, teamCount, isActive, seriesBookType);
    }

    /**
     * Attaches the goods of the first purchase whose goods id matches goodsId, when qrEntity has
     * none yet.
     */
    private static void bindItemBuyState(QrEntity qrEntity, ArrayList<Purchase> purchases, int goodsId, int buyMode) {
        if (qrEntity != null) {
            ArrayList goodsList = new ArrayList();
            for (Purchase purchase : purchases) {
                goodsList.add(purchase.periodGoods);
                if (qrEntity.periodGoods == null) {
                    PeriodGoods goods = purchase.periodGoods;
                    if (goods != null && goods.id == goodsId) {
                        qrEntity.periodGoods = goods;
                    }
                }
            }
            if (!(qrEntity.periodGoods == null || (KindChecks.isPackageType(qrEntity.itemType) && buyMode == 2))
                    && KindChecks.needsBuyState(qrEntity.itemType)) {
                ((Boolean) BookTools.findAuthorized(goodsList).first).booleanValue();
            }
        }
    }

    /**
     * No kick check here; only book invalidity is broadcast.
     */
    private static void checkBookState(ApiResult result) {
        handleBookInvalid(result, false, null);
    }

    private static void reservedHook() {}

    /**
     * Needs status 1 and "info". Records are sorted by BabyRecord's natural order, and the first
     * becomes the profile's record. Both the profile and the list are saved.
     */
    public static BabyInfo fetchGrowthRecord(Account account, String url, Map<String, String> map) throws IOException, JSONException {
        JSONObject json = toJsonObject(decodeResponse(map, url));
        int status = getStatusCode(json);
        BabyRecord latestRecord = null;
        BabyInfo babyInfo = null;
        if (status == 1) {
            JSONArray recordArray = json.optJSONArray("growth_record");
            JSONObject infoJson = json.optJSONObject("info");
            if (infoJson != null) {
                List records = parseBabyRecords(recordArray);
                if (!records.isEmpty()) {
                    Collections.sort(records);
                    latestRecord = (BabyRecord) records.get(0);
                }
                BabyInfo profile = parseBabyProfile(infoJson, latestRecord);
                BookCache.getInstance().saveBabyInfo(account, profile);
                BookListManager.getInstance().saveList(account, records);
                babyInfo = profile;
            }
        }
        return babyInfo;
    }

    /**
     * Duplicates by equals are dropped, and includeAll turns off the company filter.
     */
    private static void parseItemList(Account account, ArrayList<Purchase> purchases, JSONArray jsonArray, int sourceType, boolean includeAll) throws JSONException {
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int index = 0; index < length; index++) {
                Purchase purchase = parseBookItem(account, jsonArray.getJSONObject(index), sourceType, !includeAll);
                if (purchase != null && !purchases.contains(purchase)) {
                    purchases.add(purchase);
                }
            }
        }
    }

    // Inflates zlib-compressed bytes into a string.
    private static String decompressToString(byte[] data) throws IOException {
        byte[] padded = new byte[(data.length + 1)];
        System.arraycopy(data, 0, padded, 0, data.length);
        int length = data.length;
        padded[length] = 0;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        InflaterInputStream inflaterInputStream = new InflaterInputStream(byteArrayInputStream);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
        // Reads the inflated stream one byte at a time until -1, then builds the text with the
        // platform default charset, which is UTF-8 on Android.
        while (true) {
            int read = inflaterInputStream.read();
            if (read != -1) {
                byteArrayOutputStream.write(read);
            } else {
                byteArrayOutputStream.close();
                return byteArrayOutputStream.toString();
            }
        }
    }

    /**
     * With checkKick, a kicked result resets account data; otherwise a book-invalid result is
     * broadcast.
     */
    private static void handleBookInvalid(ApiResult result, boolean checkKick, Account account) {
        if (checkKick && result.beenKick()) {
            resetAccountData(account);
        } else if (result.bookInvalid()) {
            BroadcastHelper.send(new Intent("book_invalid"));
        }
    }

    /**
     * Records statistics, takes the last baseInfo theme colour, parses the channels as group books
     * and parses the trial, then posts FlagSet. Exceptions are logged and no event is posted.
     */
    private static void loadThemeChannel(String response, int companyId, int themeType, int themeId, String themeIdentifier, int sourceType, CompletableEmitter emitter) {
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            JSONObject json = toJsonObject(response);
            int status = checkStatus(json, account);
            int index = 0;
            if (status == 1) {
                BookStatistics.getInstance().record(companyId, themeType, themeId, themeIdentifier, sourceType);
                JSONArray baseInfo = json.optJSONArray("baseInfo");
                String themeColor = "";
                if (baseInfo != null) {
                    while (index < baseInfo.length()) {
                        JSONObject infoJson = baseInfo.optJSONObject(index);
                        if (infoJson != null) {
                            themeColor = infoJson.optString("theme_color");
                        }
                        index++;
                    }
                }
                parseChannelList(account, bookContext, json.optJSONArray("channel"), companyId, 1684744963, true, themeId, themeIdentifier, themeColor, -1);
                parseBookTrial(json, themeId, themeColor, json.optInt("book_kind", -1));
                EventBus.getDefault().post(new FlagSet(true, status));
            } else {
                EventBus.getDefault().post(new FlagSet(false, status));
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * For each series, the listed book ids are joined, and the ids missing from the local series'
     * bookIds are counted. After a successful update of a known series, its id and identifier are
     * collected for the note fetch.
     */
    public static void updateSeriesBooks(Account account, String response, SparseArray<PayInfo> sparseArray) throws JSONException {
        JSONObject json = toJsonObject(response);
        if (checkStatus(json, account) == 1) {
            AppServiceLocator.getInstance().updateSyncState(account, 7);
            JSONArray results = json.optJSONArray("result");
            if (results != null) {
                int seriesCount = results.length();
                if (seriesCount != 0) {
                    HashMap bookYunIds = new HashMap();
                    HashMap bookYunCodes = new HashMap();
                    for (int series = 0; series < seriesCount; series++) {
                        JSONObject seriesJson = results.optJSONObject(series);
                        if (seriesJson != null) {
                            // Counts the listed books that the local series does not hold yet
                            int remainCount = 0;
                            StringBuilder stringBuilder = new StringBuilder();
                            ArrayList<String> bookIds = new ArrayList();
                            int seriesId = seriesJson
                                    .optInt("series_id");
                            String thumbnail = seriesJson.optString("thumbnail");
                            // getJSONArray throws when "book_ids" is absent.
                            JSONArray jSONArray = seriesJson.getJSONArray("book_ids");
                            PayInfo localSeries = sparseArray
                                    .get(seriesId);
                            String bookIdArg;
                            if (jSONArray != null) {
                                int length = jSONArray.length();
                                for (int i = 0; i < length; i++) {
                                    bookIdArg = jSONArray.optString(i);
                                    if (!TextUtils.isEmpty(bookIdArg)) {
                                        stringBuilder.append(bookIdArg);
                                        stringBuilder.append(",");
                                        if (!(localSeries == null || localSeries.bookIds.contains(bookIdArg))) {
                                            remainCount++;
                                            bookIds.add(bookIdArg);
                                        }
                                    }
                                }
                            }
                            int len = stringBuilder.length();
                            if (len > 0) {
                                stringBuilder.deleteCharAt(len - 1);
                                bookIdArg = stringBuilder.toString();
                            } else {
                                bookIdArg = "";
                            }
                            BannerTarget target = localSeries;
                            if (AppStore.getInstance().updateSeries(account, seriesId, thumbnail, false, bookIdArg, remainCount, bookIds) && target != null) {
                                bookYunIds.put(String.valueOf(seriesId), String.valueOf(target.id));
                                bookYunCodes.put(String.valueOf(seriesId), String.valueOf(target.identifier));
                            }
                        }
                    }
                    if (!(bookYunIds.isEmpty() || bookYunCodes.isEmpty())) {
                        BookDetailLoader.fetchBookNotesAsync(bookYunIds, bookYunCodes);
                    }
                }
            }
        }
    }

    /**
     * Returns {user or null, status}, where 1216 counts like 1.
     */
    public static Object[] fetchUserInfo(Map<String, String> map, String url) throws IOException, JSONException {
        User user;
        Object[] result = new Object[2];
        JSONObject json = toJsonObject(decodeResponse(map, url));
        int status = getStatusCode(json);
        if (status == 1 || status == 1216) {
            user = parseUser(json.optJSONObject("user"), System.currentTimeMillis());
            user.lastState = user.state;
        } else {
            user = null;
        }
        result[0] = user;
        result[1] = Integer.valueOf(status);
        return result;
    }

    /**
     * Runs only when there are tags. Each tag type stores its value; flag and book tags also set
     * the enabled flags, and a change in either posts HolderEvent.
     */
    private static void applyAppStatus(AppInfoRespBean bean) {
        List<AppInfoRespBean.TagItem> list = bean.tags;
        if (list != null && !list.isEmpty()) {
            boolean flagTagFound = false;
            boolean bookTagFound = false;
            for (AppInfoRespBean.TagItem tagItem : bean.tags) {
                if (tagItem.isLabelTag()) {
                    AppPreferences.setLabelTag(tagItem.value);
                } else if (tagItem.isSearchTag()) {
                    AppPreferences.setSearchTag(tagItem.value);
                } else if (tagItem.isBookTag()) {
                    AppPreferences.setBookTag(tagItem.value);
                    BaseApplication.instance.bookTagValue = tagItem.value;
                    bookTagFound = true;
                } else if (tagItem.isUploadTag()) {
                    AppPreferences.setUploadPath(tagItem.value);
                } else if (tagItem.isFlagTag()) {
                    AppPreferences.setFlagTag(tagItem.value);
                    flagTagFound = true;
                }
            }
            boolean oldFlagTag = AppPreferences.isFlagTagEnabled();
            boolean oldBookTag = AppPreferences.isBookTagEnabled();
            AppPreferences.setFlagTagEnabled(flagTagFound);
            AppPreferences.setBookTagEnabled(bookTagFound);
            if (oldFlagTag != flagTagFound || oldBookTag != bookTagFound) {
                BaseApplication baseApplication = BaseApplication.instance;
                baseApplication.flagTagEnabled = flagTagFound;
                baseApplication.bookTagEnabled = bookTagFound;
                EventBus.getDefault().post(new HolderEvent());
            }
        }
    }

    /**
     * The title of the item a message points at: the book's name (kind 1) or the series' name
     * (kind 2); other messages have none.
     */
    private static String extractRecordName(JSONObject message, int itemType) {
        JSONObject item = null;
        String key = null;
        if (KindChecks.isKind1(itemType)) {
            item = message.optJSONObject("book");
            key = "book_name";
        } else if (KindChecks.isKind2(itemType)) {
            item = message.optJSONObject("series");
            key = "series_name";
        }
        return item != null ? item.optString(key) : null;
    }

    /**
     * A book or series message is kept only when its item was parsed.
     */
    private static boolean isAccessible(int itemType, BannerTarget target) {
        return !BookFlag.requiresDetail(itemType) || target != null;
    }

    private static ContentHolder parseContentHolder(JSONObject json, ContentHolder parent, int type, String baseUrl) {
        return new ContentHolder(json, parent, type, baseUrl);
    }

    /**
     * The "child" categories of a category, with the channel settings of their parent.
     */
    private static ArrayList<SubCategory> parseSubCategories(JSONArray array, int parentId, int pocId, int searchScope, String seriesIdentifier, int level, String defaultCover) throws JSONException {
        ArrayList<SubCategory> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            list.add(new SubCategory(json.optInt("category_id"), parentId, pocId, searchScope, seriesIdentifier, level,
                    defaultCover, json.optString("category_text"), json.optInt("book_count"),
                    json.optInt("open_book_count"), json.optInt("category_order")));
        }
        return list;
    }

    /**
     * The groups of a channel; each group object carries its own "item" array.
     */
    private static List<CourseGroup> parseItemList(JSONArray groupsJson, int subLibId, String libIdf) {
        List<CourseGroup> groups = new ArrayList<>();
        if (groupsJson != null) {
            for (int i = 0; i < groupsJson.length(); i++) {
                JSONObject groupObj = groupsJson.optJSONObject(i);
                groups.add(parseGroup(groupObj, groupObj, subLibId, libIdf));
            }
        }
        return groups;
    }

    /**
     * Stores the user's coin balance the reply reports.
     */
    private static void updateWallet(JSONObject json) {
        User user = BaseApplication.instance.getCurrentUser();
        user.balance = json.optDouble("balance", user.balance);
        DbWriter.updateUser(user);
    }

    private static int mapItemType(int type) {
        // Type 3 passes through unchanged. Every other type goes through KindChecks.normalizeKind.
        if (type != 3) {
            return KindChecks.normalizeKind(type);
        }
        return type;
    }

    private static void unusedHook() {}

    /**
     * Returns the "phonekey" string on success.
     */
    public static ApiResult fetchPhoneKeyResult(Account account, String url, Map<String, String> map) throws IOException, JSONException {
        JSONObject json = toJsonObject(decodeResponse(map, url));
        int status = checkStatus(json, account);
        if (status != 1) {
            return parseError(json);
        }
        return new ApiResult(status, json.optString("phonekey"));
    }

    /**
     * RebateLoadedEvent is posted whatever the status. On success the summary, rebates and cash
     * records are stored for the current user.
     */
    public static void fetchRebateInfo(Account account, String url, Map<String, String> map) throws IOException, JSONException {
        JSONObject json = toJsonObject(decodeResponse(map, url));
        if (checkStatus(json, account) == 1) {
            AppServiceLocator.getInstance().updateSyncState(account, 10);
            double remainderAmount = json.optDouble("remainder_amount");
            double rebateTotal = json.optDouble("rebate_total");
            double cashTotal = json.optDouble("cash_total");
            double thisMonthRebate = json.optDouble("this_month_rebate");
            CashSummaryStore.get().save(account, new CashSummary(remainderAmount, rebateTotal, cashTotal, thisMonthRebate), BaseApplication.instance.getCurrentUser().id);
            List<CashRecord> rebates = parseRebates(json);
            List<CashRecord> cashRecords = parseCashRecords(json);
            CashRecordStore.get().save(account, rebates, BaseApplication.instance.getCurrentUser().id);
            CashRecordListStore.get().save(account, cashRecords, BaseApplication.instance.getCurrentUser().id);
        }
        EventBus.getDefault().post(new RebateLoadedEvent());
    }

    /**
     * Clears the book first, then stores the menus (when there are any), both lesson lists and the
     * resources.
     */
    private static void saveBookData(BookContext bookContext, int bookId, ArrayList<CourseMenu> menus, List<Lesson> lessons, List<ResourceBase> resources, List<Lesson> extraLessons) {
        AppManager.getInstance().clearBook(bookContext, bookId);
        if (!menus.isEmpty()) {
            AppManager.getInstance().insertCourseMenus(bookContext, menus);
        }
        AppManager.getInstance().saveLessons(bookContext, bookId, lessons, extraLessons);
        AppManager.getInstance().saveResources(bookContext, bookId, resources);
    }

    /**
     * Parses the text and stores its server time together with the offset snapshot.
     */
    static JSONObject toJsonObject(String str) throws JSONException {
        return parseResponse(str, true);
    }

    /**
     * On success posts a LabelItem with the highlighted items, the total page count in level and
     * requestTag as caption. Failures and exceptions post a failed LabelItem.
     */
    private static void handleSearchResult(String response, int searchType, String scope, String keyword, String requestKey, String requestTag, CompletableEmitter emitter) {
        int color = BaseApplication.instance.getResources().getColor(R.color.search_list_highlight);
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            JSONObject json = toJsonObject(response);
            int status = checkStatus(json, account);
            if (status == 1) {
                JSONArray searchResult = json.optJSONArray("searchResult");
                int totalPage = json.optInt("totalPage");
                List<TextHolder> items = parseItems(searchResult, 0, searchType, scope, true, keyword, color);
                LabelItem labelItem = new LabelItem(true, status, requestKey, keyword);
                labelItem.entries = items;
                labelItem.level = totalPage;
                labelItem.caption = requestTag;
                EventBus.getDefault().post(labelItem);
            } else {
                EventBus.getDefault().post(new LabelItem(false, status, requestKey, keyword));
            }
        } catch (Exception e) {
            Logger.logError(e);
            EventBus.getDefault().post(new LabelItem(false, 0, requestKey, keyword));
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * Stores the company info key and returns name, logo, phone and mail; null on failure.
     */
    public static String[] fetchCompanyInfo(Account account, String url, Map<String, String> map) throws IOException, JSONException {
        JSONObject json = toJsonObject(decodeResponse(map, url));
        if (checkStatus(json, account) != 1) {
            return null;
        }
        AppPreferences.setCompanyInfoKey(BaseApplication.instance.companyInfoKey);
        JSONObject info = json.optJSONObject("info");
        return new String[]{info.optString("company_name"), info.optString("company_logo_url"), info.optString("helpdesk_tel"), info.optString("helpdesk_mail")};
    }

    /**
     * Posts RechargeCoinEvent: on status 1 with the coins, after the user is updated, and as a
     * failure otherwise.
     */
    public static void handleRechargeCoins(String str) {
        List<RechargeCoin> coins = new ArrayList<>();
        try {
            JSONObject json = toJsonObject(str);
            if (getStatusCode(json) == 1) {
                JSONArray coinArray = json.optJSONArray("coin");
                if (coinArray != null) {
                    for (int i = 0; i < coinArray.length(); i++) {
                        JSONObject coinJson = coinArray.optJSONObject(i);
                        String tierId = coinJson.optString("apple_price_tier_id");
                        String tierValue = coinJson.optString("apple_price_tier_value");
                        coins.add(new RechargeCoin(tierId, tierValue));
                    }
                }
                saveUserFromJson(json);
                EventBus.getDefault().post(new RechargeCoinEvent(true, coins));
                return;
            }
            EventBus.getDefault().post(new RechargeCoinEvent(false, null));
        } catch (Exception e) {
            Logger.logError(e);
            EventBus.getDefault().post(new RechargeCoinEvent(false, null));
        }
    }

    /**
     * A null user is ignored.
     */
    private static void applyUser(User user) {
        if (user != null) {
            BaseApplication.instance.setCurrentUser(user);
        }
    }

    /**
     * A user's statistics of a training (/data/getQypxUserTrainingStat): its time, state, points,
     * completion, stages and the last item learned. Null when the answer is not JSON or has no data.
     */
    public static UserGradeTrainingStat parseTrainingStat(String result) {
        JSONObject data;
        try {
            // No status is checked; the presence of the "data" object alone decides the result.
            data = toJsonObject(result).optJSONObject("data");
        } catch (JSONException e) {
            Logger.logError(e);
            return null;
        }
        if (data == null) {
            return null;
        }
        UserGradeTrainingStat stat = new UserGradeTrainingStat();
        stat.updateTime = data.optLong("update_time", 0);
        stat.isDone = data.optInt("is_done", -1);
        stat.learnPoint = (float) data.optDouble("learn_point", 0);
        stat.completionRate = (float) data.optDouble("completion_rate", 0);
        stat.projectType = data.optInt("project_type", 0);
        stat.stageCount = data.optInt("stage_count", 0);
        stat.stageDoneSum = data.optInt("stage_done_sum", 0);
        stat.qTotalT = (float) data.optDouble("q_total_t", 0);
        JSONObject lastLearn = data.optJSONObject("lastLearn");
        if (lastLearn != null) {
            stat.lastItemId = lastLearn.optInt("item_id");
        }
        return stat;
    }
}
