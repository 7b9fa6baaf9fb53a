package app.json;


import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.course.datasource.local.LessonCate;
import com.bravano.vvportal.database.ADDatabase;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.datasource.bean.BookBuySetting;

import baby.BabyInfo;
import baby.BabyRecord;
import app.bookdetail.ReaderManager;
import app.bookdetail.SocialLoginHelper;
import cache.BookCacheHelper;
import cash.CashRecord;
import app.course2.CourseCardGroup;
import app.course.CourseMenu;
import app.course.Lesson;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.db.dao.RelBookAdDao;

import db.Account;
import db.BookContext;
import db.DbSessionManager;
import db.ExtraDbManager;

import app.entry.AppInitHelper;
import app.entry.KindChecks;

import app.material.store.BookHelper;

import app.log.Logger2;

import model.AdItem;
import app.book.model.AdSkipStatus;
import app.book.model.Book;
import app.book.model.BookDetail;
import model.BookExt;
import app.book.model.BookRange;
import model.CourseUnit;
import app.book.model.CustomField;
import model.ImportResult;
import app.book.model.PlayRule;
import app.book.model.RelBookAd;
import model.ServiceRecord;
import app.book.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppPreferences;

import rule.PlayRuleStore;

import session.ResetHelper;

import store.AppServiceLocator;
import store.AppStore;
import store.BookStore;
import store.CourseStore;

import com.blankj.utilcode.util.GsonUtils;

public final class ResponseParser {

    /**
     * Builds the error result from the first key in "errorMessage" other than "msg", in the order
     * JSONObject iterates its keys. Its int value becomes the tip code, and it stays -1 when there
     * is no such key.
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
        // Only tip code 1108 carries the server's own "msg" text. This branch is reached only when
        // errorMsgJo is non-null, because the tip code leaves -1 only inside the loop above.
        if (errorTipCode == 1108) {
            errorTipCode = 1108;
            customMsg = errorMsgJo.optString("msg");
        } else if (statusNo == 1160) {
            errorTipCode = 1160;
        }
        return new ApiResult(errorTipCode, customMsg);
    }

    /**
     * Both database sessions are opened before parsing and always closed in finally. This includes
     * the path that logs an exception and returns null.
     */
    public static ImportResult fetchAndSaveBook(Pair<String, Map<String, String>> responsePair) {
        BookContext bookContext = ExtraDbManager.getInstance().open();
        Account account = DbSessionManager.getInstance().open();
        ImportResult result = null;
        try {
            String response = decodeResponse(responsePair.second, responsePair.first);

            result = loadSeries(account, bookContext, response, false);
            // The parsed content is saved only when the series result carries any. The result is
            // still returned either way.
            if (result.content != null) {
                AppStore.getInstance().saveContent(account, result.content, false, true);
            }
        } catch (Exception e) {
            Logger2.log(e);
            return null;
        } finally {
            ExtraDbManager.getInstance().close();
            DbSessionManager.getInstance().close();
        }
        return result;
    }

    private static BabyInfo parseBabyProfile(JSONObject bodyJo, BabyRecord babyRecord) {
        int parentUserType = bodyJo.optInt("user_stage");
        // The server sends seconds and this multiplies them into milliseconds, so 1500000000
        // becomes 1500000000000. A missing field gives 0.
        long expectedDueDate = bodyJo.optLong("user_due_date") * 1000;
        int expectedWeek = bodyJo.optInt("user_gestational_weeks");
        int babySex = bodyJo.optInt("baby_sex");
        // Same seconds-to-milliseconds conversion as the due date.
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

    public static ApiResult parseResponseStatus(String raw) throws JSONException {
        JSONObject jo = new JSONObject(raw);
        long time = jo.optLong("time");
        int status = jo.optInt("status");
        JSONObject errorMessage = jo.optJSONObject("errorMessage");
        return new ApiResult(time, status, errorMessage);
    }

    /**
     * Flattens categories and their lessons into menuList in display order. index counts every
     * menu row across all categories. lessonRealIndex counts only lessons that were added.
     * lessonCate counts categories of type 2.
     */
    private static void parseLessonItems(int bookId, ArrayList<CourseMenu> menuList, JSONArray lessons,
                                              JSONObject details, List<Lesson> list, String cateFirstName) throws JSONException {
        if (lessons != null) {
            int length = lessons.length();
            if (length > 0) {
                // One Calendar instance is shared by every lesson parsed in this call.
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
                    // These defaults apply only when "ext_json" is absent. If the object is
                    // present but a key is missing, optInt gives 0 instead of 1.
                    int nameDisplay = 1;
                    int showStatus = 1;
                    long startTime = 0;
                    JSONObject extJson = o.optJSONObject("ext_json");
                    if (extJson != null) {
                        nameDisplay = extJson.optInt("name_display");
                        showStatus = extJson.optInt("show_status");
                        startTime = extJson.optLong("start_time");
                    }

                    // A type 2 category adds its own row first and then one row per id in its
                    // comma-separated "lesson_files".
                    if (category_type == 2) {
                        lessonCate++;
                        menuList.add(new CourseMenu(bookId, pid, cid, cateName, level, index,
                                1, -1, -1, null, false, category_type, category_cover, nameDisplay, showStatus, startTime));
                        String lessonString = o.optString("lesson_files");
                        String[] lessonStringArray = lessonString.split(",");
                        for (String s : lessonStringArray) {
                            // Both counters advance before the detail lookup. They are rolled back
                            // only when parseLesson returns null, not when details is null or the
                            // id has no entry.
                            index++;
                            lessonRealIndex++;

                            if (details != null) {
                                JSONObject lessonDetail = details.optJSONObject(s);
                                if (lessonDetail == null) {
                                    continue;
                                }

                                int lessonId = readId(lessonDetail);
                                Lesson lesson = parseLesson(bookId, list, lessonDetail, lessonId,
                                        fakeCalendar, lessonRealIndex, lessonCate, true, false, cateFirstName, cid, category_cover);
                                if (lesson != null) {
                                    int parentId;
                                    int menuId;
                                    int level2;

                                    // 嵌入型课时替换列表末尾的目录项
                                    if (lesson.isEmbedType() && !menuList.isEmpty()) {
                                        menuList.remove(menuList.size() - 1);
                                        parentId = pid;
                                        menuId = cid;
                                        level2 = level;
                                    } else {
                                        parentId = cid;
                                        menuId = -1;
                                        level2 = level + 1;
                                    }

                                    CourseMenu m = new CourseMenu(bookId, parentId, menuId, cateName, level2,
                                            index, 2, lessonId, lessonRealIndex, lesson, false, category_cover, nameDisplay, showStatus, startTime);
                                    lesson.menu = m;
                                    menuList.add(m);
                                } else {
                                    // Undoes the increments above so the next lesson reuses the
                                    // same positions.
                                    index--;
                                    lessonRealIndex--;
                                }
                            }
                        }
                    } else {
                        // Categories of any other type become plain rows. They record the current
                        // lessonRealIndex, which is the number of lessons before them.
                        CourseMenu m = new CourseMenu(bookId, pid, cid, cateName, level, index,
                                1, -1, lessonRealIndex, null, false, category_type, category_cover, nameDisplay, showStatus, startTime);
                        menuList.add(m);
                    }
                }
            }

        }
    }

    /**
     * Each element's own "lesson_id" and "id" are used directly, and the array position serves as
     * both indexes. A missing id becomes -1.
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
                // Lessons built here are tagged with lessonType 9999, which is distinct from the
                // types parsed from the server.
                lesson.lessonType = 9999;
            }
        }
    }

    /**
     * Always returns a list. The list is empty when the array is null or has no elements, and null
     * elements are skipped.
     */
    private static List<CourseUnit> parseCourseUnits(Account account, BookContext bookContext,
                                                                   JSONArray detailInfoList, int returnStatus) throws JSONException {
        List<CourseUnit> courseUnits = new ArrayList<>();
        if (detailInfoList != null) {
            int length = detailInfoList.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject bodyJo = detailInfoList.optJSONObject(i);
                    if (bodyJo != null) {
                        CourseUnit courseUnit = parseSeriesDetail(account, bookContext, bodyJo, false, returnStatus);
                        fillSeriesFields(courseUnit);
                        courseUnits.add(courseUnit);
                    }
                }
            }
        }
        return courseUnits;
    }

    /**
     * Falls back to white when the theme color string cannot be parsed or is missing.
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
        String response = decodeResponse(headMap, raw);
        JSONObject bodyJo = parseResponse(response, false);
        int returnStatus = getStatusCode(bodyJo);

        // Nothing is stored unless the status is 1. Even then, all required fields must be
        // present.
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

            // Any missing id, identifier, coin name or config URL turns the result into
            // Integer.MIN_VALUE. Callers can tell this from a server status, and none of the
            // values are saved.
            if (appType == -1 || unionId == -1 || TextUtils.isEmpty(receiptCompName) || TextUtils.isEmpty(bundleIdentifier)
                    || TextUtils.isEmpty(coinName) || TextUtils.isEmpty(speedUrl) || TextUtils.isEmpty(shareUrl)) {
                returnStatus = Integer.MIN_VALUE;
            } else {
                updateRecord(account, appType, unionId, receiptCompName, bundleIdentifier, coinName, speedUrl, shareUrl);

                //update token
                AppPreferences.saveAppTokens(accessToken, refreshToken, tokenTime);
                // The reset runs after the new tokens are saved, and only when "token_is_exist" is
                // -1.
                if (liveDeviceOverFlag == -1) {
                    ResetHelper.reset();
                }

                BaseApplication.instance.appInfo.setShareUrl(shareUrl);
                BaseApplication.instance.appInfo.setSpeedUrl(speedUrl);
                BaseApplication.instance.appInfo.setCompanyInfo(unionId, receiptCompName, bundleIdentifier, coinName);
                // The stored app type is derived from both "appType" and "pageShowType".
                AppPreferences.changeAppType(AppInitHelper.resolveUserType(appType, newAppType));
            }
        }

        return returnStatus;
    }

    /**
     * 获取用户信息
     */
    public static ApiResult loadUserInfo(Account account, String raw, Map<String, String> headMap) throws IOException, JSONException {
        String response = decodeResponse(headMap, raw);
        JSONObject jo = toJsonObject(response);
        int status = getStatusCode(jo);

        // Status 1216 is handled like 1, so the returned user is parsed and saved in both cases.
        if (status == 1 || status == 1216) {
            JSONObject userJa = jo.optJSONObject("user");
            User userInfo = parseUser(userJa, System.currentTimeMillis());
            // lastState starts equal to the parsed state.
            userInfo.lastState = userInfo.state;
            //保存用户信息
            SocialLoginHelper.saveAccount(account, userInfo);
            return new ApiResult(status);
        }
        return parseError(jo);

    }

    /**
     * Returns null on any non-1 status, on a missing "list", or on any parse exception. It never
     * returns an empty list for those cases.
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
            Logger2.log(e);
        }
        return list;
    }

    public static int syncServices(Account account, String response, int id) throws JSONException {
        JSONObject jo = toJsonObject(response);
        int status = checkStatus(jo, account);

        if (status == 1) {
            // The state update happens on every status 1 response, before the list is checked.
            AppServiceLocator.getInstance().updateState(account, 9);

            JSONArray purchaseList = jo.optJSONArray("list");
            if (purchaseList != null) {
                int size = purchaseList.length();
                // An empty list returns early, so previously saved records for this id are left as
                // they are.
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
                        // Every record from the server is created with state 1 and tagged with the
                        // caller's id.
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
     * Times and amounts are copied as sent. A missing amount gives NaN through optDouble.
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

    public static void saveAdvertisements(JSONObject adExtendJo, int bid, int appUserType) {
        List<AdItem> ads = new ArrayList<>();
        List<RelBookAd> relBookAds = new ArrayList<>();
        JSONArray advertisement = adExtendJo.optJSONArray("advertisement");
        JSONObject adTactics = adExtendJo.optJSONObject("advertisement_tactics");
        // Nothing is written unless both the ad list and the tactics object are present. In that
        // case the existing relations and skip status stay in place.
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
            // An ad with no "image_url" object is stored with an empty URL.
            String url1 = "";
            if (image_url != null) {
                url1 = image_url.optString("url1");
            }
            ads.add(new AdItem(adId, url1, duration));
            relBookAds.add(new RelBookAd(adId, bid, appUserType));
        }

        ADDatabase adDatabase = ADDatabase.getInstance(BaseApplication.instance);
        // Ad items are inserted without clearing old ones. The book-to-ad links are replaced: they
        // are deleted for this book and user type, then the new set is inserted.
        adDatabase.adItemDao().insertAll(ads);
        RelBookAdDao relBookAdDao = adDatabase.relBookAdDao();
        relBookAdDao.deleteByBook(bid, appUserType);
        relBookAdDao.insertAll(relBookAds);

        AdSkipStatus status = new AdSkipStatus(skipStatus, bid, appUserType);
        adDatabase.adSkipStatusDao().insert(status);
    }

    /**
     * Shortcut for parsing a single lesson node without category data, flags, name prefix or
     * cover.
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
        Book savedBook = null;
        BookDetail detail = null;

        JSONObject bodyJo = toJsonObject(rawData);
        // The status check runs before any parsing. Only status 1 leads to saving the book and
        // building a full detail.
        int returnStatus = checkResponseStatus(account, bodyJo, isNeedToDownload);

        if (returnStatus == 1) {
            // 解析图书信息部分
            JSONObject bookJo = bodyJo.optJSONObject("book");
            if (bookJo != null) {
                // The book is saved before any extension data is attached. Fields set on savedBook
                // afterwards are changed on the object only, not written again here.
                Book book = ResponseParser.parseBook(account, bookJo);
                if (book != null) {
                    BookStore.getInstance().saveBook(account, book.identifier, book);
                }
                savedBook = book;
            }
            // savedBook can be non-null only when bookJo was non-null, so bookJo is safe to read
            // below.
            if (savedBook != null) {
                // 解析图书信息
                JSONArray b = bookJo.optJSONArray("book_business_buy_setting");
                List<BookBuySetting> mBookBuySettings = null;

                if (b != null) {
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
                ArrayList<Book> insures = ResponseParser.parseBookList(account, bookContext, bodyJo.optJSONArray("relevant"));
                int isExistBuySeries = bookJo.optInt("is_exist_buy_series");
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
                // Without "book_extend_field", the discussion approval status defaults to 2 and
                // the web and print flags default to -1.
                int discussApproveStatus = 2;
                String discussUrl = "";
                String backgroundUrl = "";
                int appWebStatus = -1;
                String appWebUrl = "";
                int isResourcePrint = -1;
                int bookKind;
                JSONArray lessonArray = null;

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

                    // The raw lesson array is kept only for books flagged for resource printing.
                    if (isResourcePrint == 1) {
                        lessonArray = bookJo.optJSONArray("lesson");
                    }

                    bookKind = extendObject.optInt("book_kind", -1);
                    BookExt bookExt = parseBookTrial(extendObject, savedBook.id, null, bookKind);
                    savedBook.microLibBookExtend = bookExt;

                    int playRuleType = extendObject.optInt("play_rule_type");
                    PlayRule bookExpand = new PlayRule(bookKind, savedBook.id, playRuleType);
                    savedBook.bookExpand = bookExpand;

                    PlayRuleStore.getInstance().save(bookContext, bookExpand);

                    String book_custom_field_value = extendObject.optString("book_custom_field_value");

                    // The server may send the literal text "null". This check skips that value as
                    // well as empty strings.
                    if (!TextUtils.isEmpty(book_custom_field_value) && !book_custom_field_value.equals("null")) {
                        JSONObject customizeJo = new JSONObject(book_custom_field_value);
                        for (CustomField customField : customFields) {
                            // Each custom field takes the value stored under its title name. A
                            // missing key gives an empty string.
                            customField.value = customizeJo.optString(customField.titleName);
                        }
                    }

                    // 解析广告
                    ResponseParser.saveAdvertisements(extendObject, savedBook.id, savedBook.appUserType);
                }

                // 解析课程
                CourseCardGroup course = createBookTask(account, bookContext, savedBook, bookJo);

                // bookKind is overwritten by the saved book's kind, whatever the extension
                // reported. The page range is loaded only for the kinds that check accepts.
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

                // Runs after saveIntro, so the previous-material lookup happens once this book's
                // intro is stored.
                savedBook.previousMaterial = BookHelper.getPreviousMaterial(savedBook.id);

                if (isNeedToDownload) {
                    BookCacheHelper.cacheCurrentBook();
                }
            }

        }

        // Any failure still returns a non-null detail. That detail has empty fields and the server
        // status, so callers can read returnStatus.
        if (detail == null) {
            detail = new BookDetail(null, null, null, 0, null, 0, null, 0, 0
                    , null, 0, returnStatus, 0, null, 0, null, null, null, null, null
                    , null, null, 0, 0, "", null, -1, null, -1, null, null);

        }
        return detail;
    }
    
}
