package app.json;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;


import bookdb.AppManager;
import bookdb.ExtraTable;
import bookdb.LessonTable;

import app.bookdetail.BookDetailLoader;

import app.fragments.BroadcastHelper;

import cash.CashRecord;
import cash.CashSummary;

import cashstore.CashRecordListStore;
import cashstore.CashRecordStore;
import cashstore.CashSummaryStore;

import cn.touchv.aV2Goa2.R;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfoHelper;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.recharge.RechargeCoin;
import event.RechargeCoinEvent;

import app.course.CourseMenu;
import app.course.Lesson;

import db.Account;
import db.BookContext;
import db.DbSessionManager;
import db.ExtraDbManager;

import app.book.model.BannerTarget;
import app.book.model.PayInfo;
import app.book.model.PeriodGoods;
import app.book.model.Purchase;
import app.book.model.QrEntity;
import app.book.model.User;

import app.entry.AccountUtil;
import app.entry.AppInitHelper;
import app.entry.KindChecks;

import bean.FlagSet;
import bean.LabelItem;

import growth.BabyInfo;
import growth.BabyRecord;

import event.HolderEvent;
import event.RebateLoadedEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import app.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppPreferences;
import app.prefs.FunctionSettings;
import app.prefs.ThemeSettings;

import app.data.entity.ResourceBase;


import search.TextHolder;

import stats.BookStatistics;

import store.AppServiceLocator;
import store.AppStore;
import store.BookCache;
import store.BookCategoryStore;
import store.BookListManager;
import store.BookSeriesStore;
import store.ChannelStore;
import store.CourseCardStore;
import store.CourseGroupStore;
import store.CourseStore;
import store.LessonStore;

import tools.BookTools;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.CompletableEmitter;

/*
 * Turns server JSON responses into app data objects and stores them.
 */
public final class ResponseParser {

    public static AppInfoRespBean fetchAppInfo(Account account, String url, Map<String, String> map) throws IOException, JSONException {
        AppInfoRespBean bean = parseAppInfo(decodeResponse(map, url));
        syncServerTimeFrom(bean);
        checkBookState(bean);
        if (bean.isSuccess()) {
            // The time is stored in seconds, not milliseconds. It is written whenever the call
            // succeeds, even if the template check below then rejects the result.
            AppPreferences.setAppInfoTime(System.currentTimeMillis() / 1000L);
            int templateType = bean.templateType;
            // A missing template type, a missing required sub-type, or an empty company identifier
            // sets status to Integer.MIN_VALUE, which no server status can equal. Nothing below is
            // then saved, so a partial config never reaches the stores.
            if (templateType == -1 || ((AccountUtil.needsSubType(templateType) && bean.templateSubType == -1) || TextUtils.isEmpty(bean.companyConfig.identifier))) {
                bean.status = Integer.MIN_VALUE;
            } else {
                fillDefaultName(bean);
                applyAppStatus(bean);
                // fillDefaultName and applyAppStatus above see the raw template type. The combined
                // value replaces it only now, so saveAppInfo and every save after it store the
                // combined type.
                int oldType = bean.templateType;
                bean.templateType = AppInitHelper.combineType(oldType, bean.templateSubType);
                saveAppInfo(account, bean);
                AppPreferences.saveAppInfo(bean);
                AppInfoHelper.save(bean);
                ThemeSettings.apply(parseThemeColor(bean), bean.themeInfo);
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
                // A failure saving channels is only logged. The in-memory channels are still set
                // on the next line, so the stored and in-memory copies can differ.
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
                // This runs last, after every store and in-memory config has been updated.
                AppPreferences.onAppInfoSaved();
            }
        }
        return bean;
    }

    private static Purchase parseBookItem(Account account, JSONObject json, int sourceType, boolean checkCompany) {
        int buyCompanyId = json.optInt("item_buy_company_id");
        // When checkCompany is false, items bought under any company are kept.
        if (checkCompany && buyCompanyId != BaseApplication.instance.appInfo.companyId) {
            return null;
        }
        int itemType = KindChecks.toItemType(json.optInt("item_type"));
        boolean isSeries = KindChecks.isSeriesType(itemType);
        int bookType = json.optInt("item_book_type");
        String identifier = json.optString("item_identifier");
        int companyId = json.optInt("item_company_id");
        String companyIdentifier = json.optString("item_company_identifier");
        int itemId = json.optInt("item_id");
        String name = json.optString("item_name");
        String cover = json.optString("item_cover");
        String author = json.optString("item_author");
        String category = json.optString("item_category");
        // -1 is the default for every missing time field, so -1 means absent rather than a real
        // time.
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
        // A missing part/whole status defaults to 1. A missing team status defaults to 2 and a
        // missing team-buying status to 0.
        int partWholeStatus = json.optInt("item_buy_part_whole_status", 1);
        double buyPrice = json.optDouble("item_buy_price");
        JSONObject partParam = json.optJSONObject("item_buy_part_param");
        String lessonId = partParam != null ? partParam.optString("lesson_id") : "";
        int teamBuyingStatus = json.optInt("buy_team_buying_status", 0);
        int teamStatus = json.optInt("buy_team_status", 2);
        JSONObject teamParam = json.optJSONObject("buy_team_buying_param");
        // The team fields stay at -1 unless buy_team_buying_param is present. Once it is present,
        // missing keys inside it read as 0 instead.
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
        // Series items get no PeriodGoods, and isBought stays false for them.
        if (!isSeries) {
            periodGoods = new PeriodGoods(periodId, itemId, itemType, validStatus, validPeriod, validStart, validEnd, isActive, buyTime, periodStart, period, -1.0);
            // The period goods are saved to LessonStore as each item is parsed, before the
            // Purchase is built or kept. Items later dropped as duplicates are therefore still
            // saved.
            LessonStore.getInstance().save(account, new ContentValues(), periodGoods);
            isBought = BookTools.isBought(buyTime, periodStart, period, teamEnd, teamStatus, teamBuyingStatus);
        }

        return new Purchase(itemId, identifier, companyId, companyIdentifier, buyCompanyId, itemType, sourceType, bookType, name, 0.0, cover, author, category, 0, null, buyTime, periodStart, period, periodGoods, isBought, buyAppId, lessonId, partWholeStatus, buyPrice, teamBuyingStatus, teamStatus, teamPrice, teamTimes, teamTotal, teamEnd, teamId, teamCount, isActive, seriesBookType);
    }

    private static void bindItemBuyState(QrEntity qrEntity, ArrayList<Purchase> purchases, int goodsId, int buyMode) {
        if (qrEntity != null) {
            ArrayList goodsList = new ArrayList();
            for (Purchase purchase : purchases) {
                goodsList.add(purchase.periodGoods);
                // Only the first purchase whose goods id matches is bound to the QR entity. Later
                // matches are ignored.
                if (qrEntity.periodGoods == null) {
                    PeriodGoods goods = purchase.periodGoods;
                    if (goods != null && goods.goodsId == goodsId) {
                        qrEntity.periodGoods = goods;
                    }
                }
            }
            if (!(qrEntity.periodGoods == null || (KindChecks.isPackageType(qrEntity.itemType) && buyMode == 2))
                    && KindChecks.needsBuyState(qrEntity.itemType)) {
                ((Boolean) BookTools.checkBuyState(goodsList).first).booleanValue();
            }
        }
    }

    private static void checkBookState(ApiResult result) {
        handleBookInvalid(result, false, null);
    }

    private static void reservedHook() {}

    public static BabyInfo fetchGrowthRecord(Account account, String url, Map<String, String> map) throws IOException, JSONException {
        JSONObject json = toJsonObject(decodeResponse(map, url));
        int status = getStatusCode(json);
        BabyRecord latestRecord = null;
        BabyInfo babyInfo = null;
        if (status == 1) {
            JSONArray recordArray = json.optJSONArray("growth_record");
            JSONObject infoJson = json.optJSONObject("info");
            // Without an info object the method returns null and the records are not saved at all.
            if (infoJson != null) {
                List records = parseBookList(recordArray);
                if (!records.isEmpty()) {
                    // Element 0 after sorting by BabyRecord's natural order becomes latestRecord
                    // and feeds the profile.
                    Collections.sort(records);
                    latestRecord = (BabyRecord) records.get(0);
                }
                BabyInfo profile = parseBabyProfile(infoJson, latestRecord);
                BookCache.getInstance().save(account, profile);
                BookListManager.getInstance().saveList(account, records);
                babyInfo = profile;
            }
        }
        return babyInfo;
    }

    private static void parseItemList(Account account, ArrayList<Purchase> purchases, JSONArray jsonArray, int sourceType, boolean includeAll) throws JSONException {
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int index = 0; index < length; index++) {
                // includeAll turns off the company check. Passing false keeps only items bought
                // under this app's company.
                Purchase purchase = parseBookItem(account, jsonArray.getJSONObject(index), sourceType, !includeAll);
                // Duplicates are detected with Purchase.equals. The first occurrence wins and
                // later ones are skipped.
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
        while (true) {
            // Inflation reads one byte at a time. The result is decoded with the platform default
            // charset.
            int read = inflaterInputStream.read();
            if (read != -1) {
                byteArrayOutputStream.write(read);
            } else {
                byteArrayOutputStream.close();
                return byteArrayOutputStream.toString();
            }
        }
    }

    private static void handleBookInvalid(ApiResult result, boolean checkKick, Account account) {
        // A kick clears all data only when checkKick is true. checkBookState passes false, so on
        // that path only the book-invalid broadcast can happen.
        if (checkKick && result.beenKick()) {
            clearAllData(account);
        } else if (result.bookInvalid()) {
            BroadcastHelper.send(new Intent("book_invalid"));
        }
    }

    private static void loadThemeChannel(String response, int companyId, int themeType, int themeId, String themeIdentifier, int sourceType, CompletableEmitter emitter) {
        // Both database sessions are opened here and are always closed in the finally block, even
        // when parsing throws.
        Account account = DbSessionManager.getInstance().open();
        BookContext bookContext = ExtraDbManager.getInstance().open();
        try {
            JSONObject json = toJsonObject(response);
            int status = checkStatus(json, account);
            int index = 0;
            if (status == 1) {
                BookStatistics.getInstance().record(companyId, themeType, themeId, themeIdentifier, sourceType);
                JSONArray baseInfo = json.optJSONArray("baseInfo");
                String themeColor = "";
                if (baseInfo != null) {
                    // Every entry is visited, so the theme_color of the last non-null entry wins.
                    // It stays empty when baseInfo is missing.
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
                FlagSet bookDetailRespGroup = new FlagSet(true, status);
                EventBus.getDefault().post(bookDetailRespGroup);
            } else {
                EventBus.getDefault().post(new FlagSet(false, status));
            }
        } catch (Exception e) {
            Logger2.logError(e);
        } finally {
            DbSessionManager.getInstance().close();
            ExtraDbManager.getInstance().close();
        }
    }

    public static void updateSeriesBooks(Account account, String response, SparseArray<PayInfo> sparseArray) throws JSONException {
        JSONObject json = toJsonObject(response);
        if (checkStatus(json, account) == 1) {
            AppServiceLocator.getInstance().setUp(account, 7);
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
                            List<String> bookIds = new ArrayList();
                            int seriesId = seriesJson
                                    .optInt("series_id");
                            String thumbnail = seriesJson.optString("thumbnail");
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
                                        // With no local series, no book counts as remaining, so
                                        // remainCount stays 0 and bookIds stays empty.
                                        if (!(localSeries == null || localSeries.bookIds.contains(bookIdArg))) {
                                            remainCount++;
                                            bookIds.add(bookIdArg);
                                        }
                                    }
                                }
                            }
                            // Drops the trailing comma, for example "3,5," becomes "3,5". An empty
                            // list gives "".
                            int len = stringBuilder.length();
                            if (len > 0) {
                                stringBuilder.deleteCharAt(len - 1);
                                bookIdArg = stringBuilder.toString();
                            } else {
                                bookIdArg = "";
                            }
                            BannerTarget target = localSeries;
                            // A refresh is queued only when the store reports an update and a
                            // local series exists to supply the yun id and code.
                            if (AppStore.getInstance().updateSeries(account, seriesId, thumbnail, false, bookIdArg, remainCount, bookIds) && target != null) {
                                bookYunIds.put(String.valueOf(seriesId), String.valueOf(target.id));
                                bookYunCodes.put(String.valueOf(seriesId), String.valueOf(target.identifier));
                            }
                        }
                    }
                    // Both maps are filled together, so they are either both empty or both
                    // non-empty.
                    if (!(bookYunIds.isEmpty() || bookYunCodes.isEmpty())) {
                        BookDetailLoader.refreshSeries(bookYunIds, bookYunCodes);
                    }
                }
            }
        }
    }

    public static Object[] fetchUserInfo(Map<String, String> map, String url) throws IOException, JSONException {
        User user;
        Object[] result = new Object[2];
        JSONObject json = toJsonObject(decodeResponse(map, url));
        int status = getStatusCode(json);
        // Status 1216 is also treated as carrying a user object. Any other status returns null in
        // slot 0.
        if (status == 1 || status == 1216) {
            user = parseUser(json.optJSONObject("user"), System.currentTimeMillis());
            // The freshly parsed server value is marked as already synced.
            user.syncedValue = user.serverValue;
        } else {
            user = null;
        }
        // Slot 0 holds the User or null. Slot 1 holds the status as an Integer.
        result[0] = user;
        result[1] = Integer.valueOf(status);
        return result;
    }

    private static void applyAppStatus(AppInfoRespBean bean) {
        List<AppInfoRespBean.TagItem> list = bean.tags;
        // A null or empty tag list leaves every tag preference and both enabled flags unchanged.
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
                    AppPreferences.setUploadTag(tagItem.value);
                } else if (tagItem.isFlagTag()) {
                    AppPreferences.setFlagTag(tagItem.value);
                    flagTagFound = true;
                }
            }
            // The old flags are read before they are overwritten. A HolderEvent is posted only
            // when one of them actually changes.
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

    private static int mapItemType(int type) {
        // Type 3 passes through unchanged. Every other type goes through KindChecks.toItemType.
        if (type != 3) {
            return KindChecks.toItemType(type);
        }
        return type;
    }

    private static void unusedHook() {}

    public static ApiResult fetchPhoneKeyResult(Account account, String url, Map<String, String> map) throws IOException, JSONException {
        JSONObject json = toJsonObject(decodeResponse(map, url));
        int status = checkStatus(json, account);
        // Any non-1 status returns the parsed error instead of a phone key.
        if (status != 1) {
            return parseError(json);
        }
        return new ApiResult(status, json.optString("phonekey"));
    }

    public static void fetchRebateInfo(Account account, String url, Map<String, String> map) throws IOException, JSONException {
        JSONObject json = toJsonObject(decodeResponse(map, url));
        if (checkStatus(json, account) == 1) {
            AppServiceLocator.getInstance().setUp(account, 10);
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
        // RebateLoadedEvent is posted whether or not the status was 1, so listeners must not
        // assume new data arrived.
        EventBus.getDefault().post(new RebateLoadedEvent());
    }

    private static void saveBookData(BookContext bookContext, int bookId, ArrayList<CourseMenu> menus, List<Lesson> lessons, List<ResourceBase> resources, List<Lesson> extraLessons) {
        // Existing data for the book is cleared first, so this call replaces the book's data
        // rather than merging into it. Menus are written only when non-empty, but lessons and
        // resources are always written.
        AppManager.getInstance().clearBook(bookContext, bookId);
        if (!menus.isEmpty()) {
            AppManager.getInstance().saveMenus(bookContext, menus);
        }
        LessonTable.save(bookContext, bookId, lessons, extraLessons);
        ExtraTable.save(bookContext, bookId, resources);
    }

    static JSONObject toJsonObject(String str) throws JSONException {
        return parseResponse(str, true);
    }

    private static void handleSearchResult(String response, int searchType, String scope, String keyword, String requestKey, String requestTag, CompletableEmitter emitter) {
        int color = BaseApplication.instance.getResources().getColor(R.color.search_list_highlight);
        Account account = DbSessionManager.getInstance().open();
        try {
            JSONObject json = toJsonObject(response);
            int status = checkStatus(json, account);
            if (status == 1) {
                JSONArray searchResult = json.optJSONArray("searchResult");
                int totalPage = json.optInt("totalPage");
                List<TextHolder> items = parseItems(searchResult, 0, searchType, scope, true, keyword, color);
                LabelItem labelItem = new LabelItem(true, status, requestKey, keyword);
                labelItem.items = items;
                labelItem.totalPage = totalPage;
                labelItem.requestTag = requestTag;
                EventBus.getDefault().post(labelItem);
            } else {
                EventBus.getDefault().post(new LabelItem(false, status, requestKey, keyword));
            }
        } catch (Exception e) {
            Logger2.logError(e);
            // An exception is reported as a failed LabelItem with status 0.
            EventBus.getDefault().post(new LabelItem(false, 0, requestKey, keyword));
        } finally {
            DbSessionManager.getInstance().close();
        }
    }

    public static String[] fetchCompanyInfo(Account account, String url, Map<String, String> map) throws IOException, JSONException {
        JSONObject json = toJsonObject(decodeResponse(map, url));
        // A non-1 status returns null and leaves the company-info key unchanged.
        if (checkStatus(json, account) != 1) {
            return null;
        }
        AppPreferences.setCompanyInfoKey(BaseApplication.instance.companyInfoKey);
        JSONObject info = json.optJSONObject("info");
        // The array order is fixed: name, logo URL, helpdesk phone, helpdesk mail.
        return new String[]{info.optString("company_name"), info.optString("company_logo_url"), info.optString("helpdesk_tel"), info.optString("helpdesk_mail")};
    }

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
                // The user is saved before the success event is posted, so listeners see the
                // updated user.
                saveUserFromJson(json);
                EventBus.getDefault().post(new RechargeCoinEvent(true, coins));
                return;
            }
            // A non-1 status posts a failure with a null coin list.
            EventBus.getDefault().post(new RechargeCoinEvent(false, null));
        } catch (Exception e) {
            Logger2.logError(e);
            EventBus.getDefault().post(new RechargeCoinEvent(false, null));
        }
    }

    private static void applyUser(User user) {
        // A null user leaves the current application user in place.
        if (user != null) {
            BaseApplication.instance.setCurrentUser(user);
        }
    }
}
