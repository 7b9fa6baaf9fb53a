package app.json;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import app.holder.ItemListHolder;

import app.course2.CourseCardCollect;

import cn.touchv.aV2Goa2.R;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.ContentItem;
import com.bravano.vvportal.datasource.bean.NewsBean;
import event.VipEvent;
import app.bookdetail.BookDetailLoader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import store.AppStore;
import store.BookStore;
import store.AppServiceLocator;

import app.entry.KindChecks;
import app.entry.QrCodeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fragments.BroadcastHelper;

import data.Account;
import data.BookContext;
import data.DbSessionManager;

import tools.BookTools;

import app.log.Logger2;
import app.book.model.Book;
import app.book.model.CategoryBean;
import app.book.model.PeriodGoods;
import app.book.model.Purchase;
import app.book.model.PayInfo;
import model.SubCategory;
import app.book.model.BannerTarget;
import app.book.model.BookFlag;
import model.TrialInfo;

import app.course.CourseMenu;
import app.course.Lesson;


import app.prefs.AppPreferences;

import common.AppContextHolder;

import org.greenrobot.eventbus.EventBus;

import app.image.ImageEntry;

import rebate.CashRecord;

import category.CateNode;
import category.CateResult;

import cache.CategoryCache;
import cache.SyncStatusCache;
import cache.TrialCache;

import bean.GroupHolder;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public final class ResponseParser {

    /**
     * Fills items with one menu per folder or parsed file, and returns only the lessons. A null or
     * empty array leaves items unchanged and returns an empty list.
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
                // j counts only lessons that parsed; item_index counts every non-null object, so
                // the two drift apart once folders appear.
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
                        // Folders keep their own id and name with type 1; all other entries take
                        // type 2 and use parent_id as their id, with name left empty.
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

                        // A file whose lesson fails to parse rolls j back and gets no menu entry,
                        // so lesson numbers stay contiguous.
                        if(is_type.equals("file")) {
                            j++;
                            tempLesson = parseLessonNodeSimple(group_id, lessons, tempJsonObject, catalog_type, calendar, j, j, id);
                            if(tempLesson == null){
                                j--;
                                continue;
                            }
                        }
                        // For a folder, j is the number of lessons parsed so far, not a lesson of
                        // its own.
                        tempMenu = new CourseMenu(group_id, parent_id, id, name, level, item_index, type, catalog_type, j, tempLesson, structure_code, 1,1, 0);
                        // Links the lesson back to its menu so each can reach the other.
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
     * A status other than 1 returns the parsed error message instead of data.
     */
    public static ApiResult requestData(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        String json = decodeResponse(headers, rawResponse);
        JSONObject jsonObject = toJsonObject(json);
        int code = checkStatus(jsonObject, account);

        if (code != 1) {
            return parseErrorMessage(jsonObject);
        }

        String data = jsonObject.optString("data");
        return new ApiResult(code, data);
    }

    private static PayInfo parseSeries(Account account, BookContext ctx, JSONObject jsonObj) throws JSONException {
        // Series parsed through this path are always treated as from search and carry a fixed
        // entry source.
        return parseSeriesDetail(account, ctx, jsonObj, true, 1684744963);
    }

    public static int syncRecords(Account account, String rawResponse, int syncType) throws JSONException {
        JSONObject jsonObject = toJsonObject(rawResponse);
        int status = checkStatus(jsonObject, account);

        if (status == 1) {
            // Written only when the value differs, so repeated syncs do not rewrite the
            // preference.
            if(AppPreferences.getVersion219Stuff() != 2) {
                AppPreferences.setVersion219Stuff(2);
            }

            // The sync state is updated before the records are parsed and saved.
            AppServiceLocator.getInstance().updateSyncState(account, 5);

            JSONArray recordArray = jsonObject.optJSONArray("record");
            // A missing record array still counts as a successful status.
            if (recordArray != null) {
                saveRecords(account, recordArray, syncType);
            }
        }

        return status;
    }

    public static ArrayList<BookFlag> parseMessages(Account account, BookContext ctx, String rawResponse, boolean skipUserCheck, int type, int sort) throws JSONException {
        Log.e("消息激活"," <parseMessage> 插入 消息 数据库 ");
        ArrayList<BookFlag> messages = parseMessageList(account, ctx, rawResponse, skipUserCheck, type, sort);
        AppStore.getInstance().saveMessages(account, messages, type);
        return messages;
    }

    static int requestBookId(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        String plain = decodeResponse(headers, rawResponse);
        JSONObject root = toJsonObject(plain);

        if (checkStatus(root, account) == 1) {
            JSONArray arr = root.optJSONArray("book");
            if (arr != null && arr.length() > 0) {
                JSONObject bookObj = arr.optJSONObject(0);
                if (bookObj != null) {
                    // getInt throws if the first book has no book_id. Every other miss returns -1.
                    return bookObj.getInt("book_id");
                }
            }
        }

        return -1;
    }

    private static PayInfo parseSeriesDetail(Account account, BookContext ctx, JSONObject jsonObj, boolean isFromSearch, int entrySource) throws JSONException {
        int seriesId     = jsonObj.optInt("series_id");
        String seriesCode = jsonObj.optString("series_identifier");
        int provId       = jsonObj.optInt("company_id");
        String provCode  = jsonObj.optString("company_identifier");
        String seriesTitle = jsonObj.optString("series_name");
        int seriesType   = jsonObj.optInt("series_type_id");
        String shortTitle = jsonObj.optString("series_short_name");
        // Tablets and phones read different cover fields.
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
        // The web array takes priority; the book array is used only when web is absent.
        ArrayList<ContentItem> contents = parseContentItems(account, webArray != null ? webArray : bookArray);
        ArrayList<PeriodGoods> goodsList = parseProductList(goodsArray);

        for (PeriodGoods g : goodsList) {
            // Only goods whose payStatus equals Integer.MIN_VALUE are stored and prepared here.
            if (g.payStatus == -2147483648) {
                BookStore.getInstance().saveGoods(account, g);
                BookTools.prepareGoods(g);
            }
        }
        PeriodGoods activeGoods = BookTools.findActiveGoods(goodsList);
        Pair<Boolean, Set<String>> authResult = BookTools.getAuthorizedState(goodsList);
        boolean isAuthorized = authResult.first;
        // When an active goods entry exists, its prices replace the series prices from the
        // response.
        double curPrice = activeGoods != null ? activeGoods.curPrice : price;
        double oriPrice = activeGoods != null ? activeGoods.oriPrice : basePrice;
        int coverShowStatus = jsonObj.optInt("cover_show_status");
        String videoUrl = jsonObj.optString("video_url", null);

        PayInfo pi = new PayInfo(seriesId, seriesCode, provId, provCode, seriesTitle, seriesType,
                cover, coverSmall, hasBookList, curPrice, oriPrice, buyUrl, coverUrl, contentInfo,
                bookList, 0, null, 0, 0, updateTime, desc, pageId, contents, goodsList, isAuthorized,
                shortTitle, entrySource, periodType, coverShowStatus, videoUrl);

        // Set after construction because the constructor takes no authorized set or discount
        // goods.
        pi.authSet = authResult.second;
        pi.currentGoods = activeGoods;
        return pi;
    }

    private static void saveRecords(Account account, JSONArray jsonArray, int syncType) throws JSONException {
        ArrayList<Purchase> records = new ArrayList<>();
        parseItemList(account, records, jsonArray, syncType, false);
        HashMap<String, String> markIds = new HashMap<>();
        HashMap<String, String> noteIds = new HashMap<>();
        HashMap<String, String> markTargets = new HashMap<>();
        HashMap<String, String> noteTargets = new HashMap<>();
        AppStore.getInstance().fillRecordMaps(account, markIds, markTargets, noteIds, noteTargets, records);
        // The event is posted before the records are stored, so listeners may run before saveItems
        // finishes.
        ItemListHolder holder = new ItemListHolder(records);
        EventBus.getDefault().post(holder);
        // Bookmark and note fetches start only when both the id map and the target map have
        // entries.
        if (!markIds.isEmpty() && !markTargets.isEmpty()) {
            BookDetailLoader.fetchBookMarksAsync(markIds, markTargets);
        }
        if (!noteIds.isEmpty() && !noteTargets.isEmpty()) {
            Logger2.info("getMoreSeriesInfo");
            BookDetailLoader.fetchBookNotesAsync(noteIds, noteTargets);
        }
        // Items are saved before the sync type is marked done, so a failure in between leaves the
        // sync unmarked.
        BookStore.getInstance().saveItems(account, records);
        BookStore.getInstance().markSynced(account, syncType);
        BroadcastHelper.sendRefresh();
    }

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
            return parseErrorMessage(root);
        }

        String data = root.optString("data");
        return new ApiResult(code, data);
    }

    private static NewsBean parseNews(Account ctx, JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        // Any exception while reading, including a missing cmn_fun object, makes this return null
        // instead of throwing.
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
            // Converts seconds to milliseconds, for example 1500 becomes 1500000.
            long createdAt = 1000L * jsonObj.optLong("news_create_time");
            // Defaults to 1 when news_type is absent.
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

    public static void loadCoverImage(Account ctx, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        String plain = decodeResponse(headers, rawResponse);
        JSONObject root = toJsonObject(plain);

        if (checkStatus(root, ctx) == 1) {
            String url = root.optString("url");
            String name = root.optString("d_name");
            Resources res = BaseApplication.instance.getResources();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth without allocating pixels, so it must run before
            // the sample size is computed below.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, R.mipmap.ic_launcher, opts);
            // Reset so the second decode returns a real bitmap instead of only bounds.
            opts.inJustDecodeBounds = false;
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, AppContextHolder.getDisplayMetrics());
            // Shrinks the launcher icon toward about 20dp wide. For example, a 192px icon with
            // 20dp = 60px gives round(3.2) = 3.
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
        // Unlike checkStatus, the caller decides whether the user check runs.
        int code = checkResponseStatus(ctx, jsonObj, skipUserCheck);
        ArrayList<BookFlag> result = new ArrayList<>();

        if (code != 1) {
            return result;
        }

        // The message time is stored once the status is 1, even if the message array turns out to
        // be missing.
        AppPreferences.setMsgTime(type, jsonObj.optLong("time"));
        JSONArray msgArray = jsonObj.optJSONArray("message");

        if (msgArray == null) {
            return result;
        }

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
            // getInt throws when has_bookshelf is absent, which aborts the whole list, not just
            // this message.
            int onBookShelf = o.getInt("has_bookshelf");
            String itemTitle = extractRecordName(o, itemType);
            int periodId = o.optInt("item_period_id");
            BannerTarget target = parseItem(ctx, bookCtx, o, itemType, elemMap1, elemMap2);
            // Stays true once any message produces a non-null target.
            hasValidItem = orWithNonNull(hasValidItem, target);
            PeriodGoods pg = BookTools.matchGoods(target, periodId);
            boolean autoActive = o.optInt("is_auto_active") == 1;
            boolean hasTitle = !TextUtils.isEmpty(itemTitle);
            // A titled item of a flagged type makes the method post a VipEvent after the loop.
            if (hasTitle && BookFlag.hasFlag(itemType)) {
                seriesNeedsAccess = 1;
            }
            // Only accessible items are added; processLastEntry still runs for every message.
            if (isAccessible(itemType, target)) {
                result.add(new BookFlag(msgId, msgContent, title, pushTime, itemType, itemIdentifier, itemTitle, target, 1, type, sort, pg));
            }
            processLastEntry(ctx, result, elemMap1, elemMap2, elemMap3, elemMap4, onBookShelf, hasTitle, seriesCodes, provCount, autoActive);
        }

        // Runs once after all messages so the collected maps and codes are handled together.
        finishSync(result, hasValidItem, seriesCodes, provCount, elemMap1, elemMap2, elemMap3, elemMap4);

        // Posted at most once per response, however many messages qualified.
        if (seriesNeedsAccess != 0) {
            EventBus.getDefault().post(new VipEvent());
        }

        return result;
    }

    public static ApiResult requestMessage(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        JSONObject jsonObj = toJsonObject(decodeResponse(headers, rawResponse));
        int code = checkStatus(jsonObj, account);
        if (code != 1) {
            return parseErrorMessage(jsonObj);
        }
        String msg = jsonObj.optString("message");
        return new ApiResult(code, msg);
    }

    private static List<CashRecord> parseRebates(JSONObject object) {
        List<CashRecord> recordList = new ArrayList<>();
        JSONArray array = object.optJSONArray("rebateData");
        if (array != null) {
            int len = array.length();
            JSONObject item;
            int itemType;
            for (int i = 0; i < len; i++) {
                item = array.optJSONObject(i);
                // Converts the raw item type before building the record.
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

    public static List<CourseCardCollect> parseCollectSources(Pair<String, Map<String, String>> pair, int lib4Use) throws JSONException {
        String rawResponse = pair.first;
        List<CourseCardCollect> list = new ArrayList<>();
        JSONObject jsonObject = toJsonObject(rawResponse);
        int code = getStatusCode(jsonObject);
        // Only status 1 reads body.collect_source; otherwise the list is empty.
        if(code == 1) {
            JSONObject system_setting = jsonObject.optJSONObject("body");
            if(system_setting != null) {
                JSONArray array = system_setting.optJSONArray("collect_source");
                if(array != null) {
                    int len = array.length();
                    JSONObject item;
                    for(int i = 0; i < len; i++) {
                        item = array.optJSONObject(i);
                        // Every entry is tagged with the current user's id at parse time.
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

    private static TrialInfo parseBookTrial(JSONObject jsonObj, int bookId, String bookCode, int libId) {
        JSONObject trialObj = jsonObj.optJSONObject("book_trial_info");
        // When present, the trial is also cached under bookId; when absent, nothing is cached and
        // null is returned.
        if (trialObj != null) {
            int type = trialObj.optInt("type");
            int searchLimit = trialObj.optInt("search_limit_cnt");
            int itemLimit = trialObj.optInt("item_limit_cnt");
            int useType = trialObj.optInt("try_use_type");
            int useTime = trialObj.optInt("try_use_time");
            long startTime = trialObj.optLong("try_use_start");
            long endTime = trialObj.optLong("try_use_end");

            TrialInfo trial = new TrialInfo(bookId, libId, type, searchLimit, itemLimit, bookCode, useType, useTime, startTime, endTime);
            TrialCache.getInstance().save(trial, bookId);
            return trial;
        }
        return null;
    }

    public static ApiResult requestMessageResult(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        JSONObject jsonObj = toJsonObject(decodeResponse(headers, rawResponse));
        int code = checkStatus(jsonObj, account);
        if (code != 1) {
            return parseErrorMessage(jsonObj);
        }
        String msg = jsonObj.optString("message");
        return new ApiResult(code, msg);
    }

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
                            // An empty child array is treated the same as a missing one.
                            if(sub_size == 0) {
                                child_list = null;
                            } else {
                                child_list = parseSubCategories(sub_array, category_id, poc_id, search_scope, serise_ident, level, default_cover);
                            }
                        }

                        if(child_list == null) {
                            child_list = new ArrayList<SubCategory>();
                        }

                        // A category is kept only if it has open books or at least one child;
                        // others are dropped silently.
                        if(open_book_count != 0 || !child_list.isEmpty()) {
                            data.add(new CategoryBean(category_id, search_scope, serise_ident, level, default_cover, category_name, book_count, child_list, sort_of_parent, open_book_count, default_cover_pad, poc_id, custom_cover_pad, custom_cover_phone));
                        }
                    }
                }
            }
        }
        // Returns the display style even when no categories were added.
        return type;
    }

    public static void handleCategoryResult(int libraryId, String groupId, String rawResponse) throws JSONException {
        JSONObject jsonObject = toJsonObject(rawResponse);
        int code = getStatusCode(jsonObject);
        GroupHolder holder;
        if(code == 1) {
            List<CateResult> cateResult = parseKinds(jsonObject.optJSONArray("cateResult"));
            CategoryCache.getInstance().saveCategories(libraryId, groupId, cateResult);
            // The sync event is recorded only after the categories are cached.
            SyncStatusCache.getInstance().recordEvent(0, 1684744963, libraryId, groupId, 4);
            holder = new GroupHolder(cateResult);
        } else {
            holder = new GroupHolder(null);
        }
        // A holder is posted either way; on failure it carries null so listeners can tell the
        // difference.
        EventBus.getDefault().post(holder);
    }

    /**
     * The session is closed in every case. A parse failure leaves the code at Integer.MIN_VALUE,
     * so the result is false.
     */
    public static boolean verifyAndSync(Pair<String, Map<String, String>> pair) {
        boolean result = false;
        Account account = DbSessionManager.getInstance().getCurrentAccount();
        String rawResponse = pair.first;
        int code = Integer.MIN_VALUE;
        JSONObject jsonObject;
        try {
            jsonObject = toJsonObject(rawResponse);
            code = getStatusCode(jsonObject);
            if(code == 1) {
                // Cached data is cleared only on status 1.
                clearCachedData(account);
            }
        } catch (Exception e) {
            Logger2.error(e);
        } finally {
            DbSessionManager.getInstance().close();
        }
        result = code == 1;

        return result;
    }

    /**
     * Checks the status with no account and without the user check.
     */
    private static int getStatusCode(JSONObject jsonObject) {
        return checkResponseStatus(null, jsonObject, false);
    }

    private static List<CategoryBean> parseCategoryList(JSONObject jsonObject, int libraryId, int groupId, String groupIdentifier, int itemId, String itemName) throws JSONException {
        List<CategoryBean> data = new ArrayList<>();
        if(jsonObject != null) {
            parseCategories(jsonObject, data, libraryId, groupId, groupIdentifier, itemId, itemName);
            // Called only when a JSON object was given.
            AppPreferences.switchCategoryTypeToTwo(2);
        }
        return data;
    }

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
                // The sort order is the position in the array, not a server field.
                sort = i;
                child = jsonObject.optJSONArray("child");
                // Recurses into non-empty children; these nodes become PARENT, and nodes with an
                // empty or missing child array become LEAF.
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

    public static void processSyncResponse(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        String plain = decodeResponse(headers, rawResponse);
        JSONObject root = toJsonObject(plain);

        // The sync state is updated before the user and upload config are saved.
        if (checkStatus(root, account) == 1) {
            AppServiceLocator.getInstance().updateSyncState(account, 3);
            saveUserFromJson(root);
            applyUploadConfig(root);
        }
    }

    /**
     * Checks the status against the account with the user check always on.
     */
    private static int checkStatus(JSONObject jsonObject, Account account) {
        return checkResponseStatus(account, jsonObject, true);
    }

    public static ApiResult requestPasswordChange(Account account, String rawResponse, Map<String, String> headers) throws IOException, JSONException {
        JSONObject jsonObj = toJsonObject(decodeResponse(headers, rawResponse));
        // Logs the whole decoded response.
        Log.i("首次登录", "建议修改密码回调 " + jsonObj);
        int code = checkStatus(jsonObj, account);

        if (code != 1) {
            // Status 1215 is answered like success, as a bare ApiResult with no error parsing.
            if (code == 1215) {
                return new ApiResult(code);
            }
            return parseError(jsonObj);
        }

        return new ApiResult(code);
    }

    @SuppressLint("CheckResult")
    public static void loadAsync(String rawResponse, int statusCode, String tag) {
        // Parsing runs on the IO scheduler; errors are logged, not rethrown to the caller.
        Completable.create(e -> parseGroupResult(rawResponse, statusCode, tag, e)).subscribeOn(Schedulers.io()).subscribe(ResponseParser::onGroupParsed, Logger2::error);
    }
}
