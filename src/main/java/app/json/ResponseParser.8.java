package app.json;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import baby.BabyRecord;

import app.fragments.BroadcastHelper;

import cache.AppManager;
import cache.ChapterStore;
import cache.CourseSaver;

import app.entry.KindChecks;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.database.ClassroomDatabase;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.datasource.bean.ContentItem;
import com.bravano.vvportal.datasource.bean.NewsBean;
import com.bravano.vvportal.datasource.bean.OrgBean;
import com.bravano.vvportal.vip.VipCard;

import app.course.Course;
import app.course.CourseMenu;
import app.course.Lesson;

import app.db.dao.RelCourseExpandTemplateDao;

import app.dict.model.DictTimesContent;

import app.data.entity.CourseTemplateRefreshTime;
import entity.GroupInfo;
import app.data.entity.RelCourseExpandTemplate;
import app.data.entity.ResourceBase;
import app.data.entity.UserUrlResource;

import app.holder.BeanList;
import app.holder.EmptyHolderV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kinds.ComponentItem;
import kinds.ExtendFieldItem;
import kinds.KindChild;
import kinds.KindItem;

import app.log.Logger2;

import app.book.model.BannerTarget;
import app.book.model.Book;
import app.book.model.BookExpand;
import app.book.model.BookFlag;
import app.book.model.CustomField;
import app.book.model.PayInfo;
import app.book.model.PeriodGoods;
import app.book.model.ServiceStatus;
import app.book.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import event.PptRefreshEvent;

import event.SeriesListEvent;

import session.Account;
import session.BookContext;
import session.DbSessionManager;
import session.ExtraDbManager;

import app.bookdetail.SocialLoginHelper;

import store.AppServiceLocator;
import store.AppStore;
import store.BookListManager;
import store.BookStore;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.blankj.utilcode.util.GsonUtils;

/**
 * Parses server JSON into the app's models and persists the results through the store and database
 * managers. Most entry points run a status check first and treat 1 as success.
 */
public final class ResponseParser {

    /**
     * Returns null for empty input or unparseable JSON. Otherwise it returns a GroupInfo whose
     * fields stay at defaults when "info" is absent. The status code is copied without being
     * checked.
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
            Logger2.logException(e);
        }
        return null;
    }

    /**
     * Position i is stored as each kind's order. Child trees are parsed with the parent's
     * kinds_id. A null array gives an empty list, and a non-object element throws.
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
                List<KindChild> children = parseCategoryTree(obj.optJSONArray("child"), id);
                KindItem kindItem = new KindItem(id, code, name, updateTime, children, i);
                items.add(kindItem);
            }
        }
        return items;
    }

    /**
     * Token sync: a status other than 1 goes to parseError2; otherwise the "idaas" string is
     * returned, which is empty when the field is absent.
     */
    public static ApiResult syncServerToken(Account account, String raw, Map<String, String> params) throws IOException, JSONException {
        String json = decodeResponse(params, raw);
        JSONObject jsonObject = toJsonObject(json);
        int statusCode = checkStatus(jsonObject, account);
        if (statusCode != 1) {
            return parseError2(jsonObject);
        }

        String idaas = jsonObject.optString("idaas");

        return new ApiResult(statusCode, idaas);
    }

    /**
     * Looks only at the last flag in the list. A marked entry appends its id and, when it has
     * extra data and either b is set or level is 1, collects unsynced values into the maps. A
     * pending entry only appends its id. An empty list does nothing.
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
     * Each lesson is parsed into the list by the helper; the returned node itself is unused. One
     * Calendar instance is shared across all lessons. Sorting happens even for a null array.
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

    @SuppressLint("CheckResult")
    public static void submitCourseAsync(String raw, int kindsId, String classroomIdParam, int position) {
        Completable.create(emitter -> parsePageList(raw, kindsId, classroomIdParam, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> doNothing3(), Logger2::logException);
    }

    /**
     * Returns an error result on any status other than 1, otherwise a bare success result.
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

    private static void saveChapterData(Account account, BookContext bookContext, int bookId, boolean b, ArrayList<CourseMenu> menus, List<Lesson> lessons, Course course) {
        // When b is false nothing is stored at all. Otherwise old menus are deleted first so the
        // insert replaces them. Lessons are saved even when empty, then the chapter cache is
        // refreshed before the course row is written.
        if (b) {
            AppManager.getInstance().deleteCourseMenus(bookContext, bookId);

            if (!menus.isEmpty()) {
                AppManager.getInstance().insertCourseMenus(bookContext, menus);
            }
            CourseSaver.saveLessons(bookContext, bookId, lessons, null);
            ChapterStore.getInstance().refresh(bookContext, bookId);
            AppManager.getInstance().saveCourse(bookContext, course);
        }
    }

    /**
     * Keys are read as the server spells them, including "component_placehoder". The name_conf
     * fields default to empty strings when the object is absent. A non-object element would throw
     * a NullPointerException.
     */
    private static List<ComponentItem> parseComponents(JSONArray data) {
        List<ComponentItem> items = new ArrayList<>();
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

                    ComponentItem item = new ComponentItem(id, identify, name, comment, placeholder, compType,
                            searchType, searchScope, searchConfig, createTime, updateTime, libraryId, companyId, channelId, groupId, groupOrder, channelCoverUrl,
                            oldName, oldDesc, oldContent, oldTag);
                    items.add(item);

                }

            }
        }
        return items;
    }

    @SuppressLint("CheckResult")
    public static void loadCourseAsync(String raw, int kindsId, String chapterId, int offset, int expandBit, int hasCompType) {
        Completable.create(emitter -> loadThemeChannel(raw, expandBit, hasCompType, kindsId, chapterId, offset, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> doNothingAgain(), Logger2::logException);
    }

    /**
     * Decodes and returns the raw status code without any side effects.
     */
    public static int requestResultCode(String raw, Map<String, String> params) throws IOException, JSONException {
        String json = decodeResponse(params, raw);
        JSONObject jsonObject = toJsonObject(json);
        return getStatusCode(jsonObject);
    }

    private static void saveCourseTemplate(Account account, int bookId, int classroomId, long overVipStartTime, ContentItem item) {
        int displayOrder = item.displayOrder;
        // Content with display order -1 or 6 skips the service-status row but is still saved as a
        // content item below.
        if (displayOrder != -1 && displayOrder != 6) {
            ContentValues values = new ContentValues();
            AppStore.getInstance().saveServiceStatus(account, bookId, values, new ServiceStatus(item.contentId, bookId,
                    item.contentType, overVipStartTime, item.contentName, item.coverUrl, classroomId, item.displayOrder));
            // A classroomId of -1 also raises the application-wide dataChanged flag.
            if (classroomId == -1) {
                BaseApplication.instance.dataChanged = true;
            }
        }
        AppStore.getInstance().saveContentItem(account, item);
    }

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

    @SuppressLint("CheckResult")
    public static void loadCardDetailAsync(String raw, int kindsId, String chapterId, String position, String cardIdParam, String itemIdParam) {
        Completable.create(emitter -> handleSearchResult(raw, kindsId, chapterId, position, cardIdParam, itemIdParam, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> noOp(), throwable -> postErrorEvent(cardIdParam, position, throwable));
    }

    /**
     * Never returns null. Decode or parse failures are logged and an empty or partial list is
     * returned. A status other than 1 also gives an empty list.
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
            Logger2.logException(e);
        }

        return list;
    }

    /**
     * Integer.MIN_VALUE signals unparseable input. pair.second is ignored and the raw body is
     * parsed without decoding.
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

    public static Disposable loadCourseTemplatesAsync(String raw, int kindsId, int classroomIdParam) {
        return Completable.create(emitter -> saveCourseTemplates(raw, kindsId, classroomIdParam, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> doNothing(), Logger2::logException);
    }

    /**
     * Returns null, not an empty list, for a missing or empty array. Every item gets the type the
     * caller passed.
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
     * Always returns a list, which is empty for a null or empty array.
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

    private static void updateRecord(Account account, int bookId, int itemId, String itemType, String logDate, String btnForm, String btnName, String bannerTitle) {
        AppServiceLocator.getInstance().recordAction(account, bookId, logDate, itemId, itemType, btnForm, btnName, bannerTitle);
    }

    public static Disposable loadSidebarAsync(String raw, boolean needEmptyEvent) {
        return Completable.create(emitter -> loadLessonPageAsync(raw, needEmptyEvent, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> doNothingElse(), Logger2::logException);
    }

    /**
     * A refresh broadcast is sent only when at least one book was parsed.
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
     * Marks the banner target as purchased only for kind-1 targets whose flag is 2.
     */
    private static void applyBuySeriesStatus(JSONObject obj, BannerTarget bannerTarget) {
        int statusVal = obj.optInt("is_exist_buy_series");
        if (bannerTarget != null && KindChecks.isKind1(bannerTarget.type) && statusVal == 2) {
            bannerTarget.setPurchased(true);
        }
    }

    private static void updateAppInfos(List list) {
        // Starts at index 1, so the first item is never prefetched. A list with one or no items
        // does nothing.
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
     * Saves the series list only on status 1; any other status returns without touching storage.
     * An absent or empty "list" also saves nothing.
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
                    // optJSONObject returns null for a non-object element, and the next line would
                    // then throw a NullPointerException, which the declared JSONException does not
                    // cover.
                    JSONObject itemObj = listArr.optJSONObject(i);
                    JSONObject seriesObj = itemObj.optJSONObject("series");
                    if (seriesObj != null) {
                        PayInfo payInfo = parseSeries(account, context, seriesObj);
                        JSONArray bookArr = itemObj.optJSONArray("book");
                        ArrayList<ContentItem> items;
                        // Only kind-11 series carry web items. The root-level "web" array is used
                        // when present, otherwise the item's own "book" array. Because "web" comes
                        // from the root, every kind-11 series in one response gets the same web
                        // items.
                        if (KindChecks.isKind11Code(payInfo.seriesType)) {
                            JSONArray webArr = root.optJSONArray("web");
                            if (webArr != null) {
                                items = parseBooks(account, webArr);
                            } else {
                                items = parseBooks(account, bookArr);
                            }
                        } else {
                            items = new ArrayList<>();
                        }
                        payInfo.webItems = items;
                        ArrayList<Book> books = parseBookList(account, context, bookArr);
                        payInfo.books = books;
                        fillSeriesFields(payInfo);
                        list.add(payInfo);
                    }
                }
                // Series go through two separate transactions. If the second fails, the first is
                // already committed, so the BookStore rows can exist without the matching AppStore
                // rows.
                account.beginTransaction();
                try {
                    for (BannerTarget series : list) {
                        BookStore.getInstance().saveSeries(account, series.id, series);
                    }
                    account.setTransactionSuccessful();
                } finally {
                    account.endTransaction();
                }
                account.beginTransaction();
                try {
                    for (PayInfo series : list) {
                        AppStore.getInstance().insertSeries(account, series, false);
                    }
                    account.setTransactionSuccessful();
                } finally {
                    account.endTransaction();
                }
                // This runs outside both transactions and gets the full list, including entries
                // whose series objects held no books.
                AppStore.getInstance().insertSeriesList(account, list, false);
                // The list can still be empty here if no item had a "series" object. In that case
                // no broadcast or event is sent.
                if (!list.isEmpty()) {
                    BroadcastHelper.sendRefreshBroadcast();
                    SeriesListEvent event = new SeriesListEvent(list);
                    EventBus.getDefault().post(event);
                }


            }
        }
    }

    private static void applyStatusTwo(BannerTarget bannerTarget, int statusVal) {
        if (statusVal == 2) {
            bannerTarget.setPurchased(true);
        }
    }

    /**
     * Runs on the worker thread from loadCourseTemplatesAsync. The refresh time is recorded as
     * soon as the status is 1, even if "list" is missing, so an empty response still counts as a
     * refresh for this kinds/classroom pair.
     */
    private static void saveCourseTemplates(String raw, int kindsId, int classroomIdParam, CompletableEmitter emitter) throws JSONException {
        JSONObject root = toJsonObject(raw);
        int statusCode = getStatusCode(root);
        if (statusCode != 1) {
            return;
        }

        ClassroomDatabase db = ClassroomDatabase.getDatabase(BaseApplication.instance);

        db.refreshTimeDao().insert(new CourseTemplateRefreshTime(kindsId, classroomIdParam, System.currentTimeMillis()));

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

            // Resources are inserted before the relation rows for this classroom are deleted. An
            // empty array still deletes the old relations and posts an empty BeanList.
            db.urlResourceDao().insertAll(resources);
            RelCourseExpandTemplateDao relDao = db.relCourseExpandTemplateDao();
            // The delete-then-insert replaces the classroom's template set. These calls are not
            // wrapped in one transaction here.
            relDao.deleteByClassroom(kindsId, classroomIdParam);
            relDao.insertAll(list);

            BeanList data = new BeanList(resources);
            EventBus.getDefault().post(data);
        }
    }

    /**
     * Like parseStatusCode, this ignores the params and does not decode, but it lets JSONException
     * propagate.
     */
    public static int parseResultCodeFromPair(Pair<String, Map<String, String>> pair) throws JSONException {
        String raw = pair.first;
        JSONObject root = toJsonObject(raw);
        int statusCode = getStatusCode(root);
        return statusCode;
    }

    /**
     * Null beans from parseNews are dropped, so the result can be shorter than the input array.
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
     * Returns true if the flag was already set or the target is non-null.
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
     * The baby record is cached only when the status is 1. The code is returned either way.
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
     * The body is decoded first, then parsed with the false option.
     */
    public static JSONObject fetchJsonObject(String path, Map<String, String> params) throws IOException, JSONException {
        String response = decodeResponse(params, path);
        JSONObject root = parseResponse(response, false);
        return root;
    }

    /**
     * When the server sent no book id list, one is built from the parsed books. The related books
     * are then looked up by that list. If both the ids and the books are empty, relatedBooks is
     * left untouched.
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

        // This reads bookIds again rather than a separate names field. After the block above it
        // holds either the server's ids or ids joined from the parsed books.
        String names = payInfo.bookIds;
        if (!TextUtils.isEmpty(names)) {
            BookStore store = BookStore.getInstance();
            payInfo.relatedBooks = store.findBooksByIds(names);
        }
    }

    /**
     * Runs on the worker thread the async wrapper schedules. Both databases are opened here and
     * closed in the finally block, even when parsing fails. The refresh event is always posted
     * after that, so listeners hear back whether or not the save succeeded.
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
                    // oldSidebarObj comes from optJSONObject and is not null-checked, so a body
                    // without "sidebar" throws here. The broad catch below logs it and the lesson
                    // data parsed above is not saved.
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
            Logger2.logException(ex);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }

        // This is posted outside the try, so it goes out after the databases are closed and also
        // on failure or a non-1 status.
        PptRefreshEvent pptRefreshEvent = new PptRefreshEvent();
        EventBus.getDefault().post(pptRefreshEvent);

        // The empty-holder event goes out only when the caller asked for it, and it follows the
        // refresh event.
        if (needEmptyEvent) {
            EmptyHolderV emptyHolderV = new EmptyHolderV();
            EventBus.getDefault().post(emptyHolderV);
        }
    }

    /**
     * Each service info request is started and the list returned right away. Entries are added by
     * the callback, so the caller may see the list before it is filled. Returns null on a status
     * other than 1 or a missing "book" array.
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
            int kindsIdVal = BaseApplication.instance.appInfo.appId;

            List<DictTimesContent> list = new ArrayList<>();
            for (int i = 0; i < bookArr.length(); i++) {
                JSONObject obj = bookArr.optJSONObject(i);
                int wsId = obj.optInt("web_service_id");
                int serviceType = obj.optInt("web_service_type");

                ApiClient.fetchServiceInfoRx(kindsIdVal, wsId, serviceType)
                        .subscribe((result, throwable) -> parseInfoInto(wsId, serviceType, bookId, title, list, result, throwable));
            }
            return list;
        }
        return null;
    }

    /**
     * Returns null, not an empty list, on failure, a status other than 1, or a missing "org"
     * array.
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
            Logger2.logException(e);
        }
        return orgs;
    }

    /**
     * Without a user, a placeholder user stamped with the current time is installed. Org refresh
     * runs either way.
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
}
