package app.json;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import baby.BabyRecord;

import app.bookdetail.SocialLoginHelper;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.database.CourseCardDatabase;
import com.bravano.vvportal.database.StatisticDatabase;
import com.bravano.vvportal.record.RecordDatabase;
import com.bravano.vvportal.training.datasource.BookInfoResp;
import com.bravano.vvportal.training.datasource.TeachClassBean;

import com.blankj.utilcode.util.GsonUtils;

import app.course.Course;
import app.course.CourseMenu;
import app.course.Lesson;

import app.course2.LessonStar;

import data.AppStore;
import data.BookStore;
import data.SyncManager;

import db.Account;
import db.BookContext;
import db.DbSessionManager;
import db.ExtraDbManager;

import download.DownloadManager;

import app.entry.KindChecks;

import goods.BookTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lesson.LessonUtil;

import app.log.Logger2;

import manager.AppManager;
import manager.ExpandManager;

import app.book.model.BannerTarget;
import app.book.model.Book;
import app.book.model.BookDetail;
import app.book.model.BookExpand;
import app.book.model.BookMenu;
import app.book.model.PeriodGoods;
import app.book.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import app.db.ApiStat;

import app.material.store.RecordSetting;
import app.material.store.StatConfigDao;

import app.book.model.BookFlag;
import style.LessonStyle;

import app.fragments.StringUtil;

/**
 * Static helpers that turn server JSON replies into model objects. Several of them also write what
 * they parse to local databases or app-wide state, so calling one is not free of side effects.
 */
public final class ResponseParser {

    /**
     * Builds one Lesson from a column or lesson JSON object and appends it to lessons. Returns
     * null, adding nothing, when lesson_type is an audio type, so callers must handle a null
     * result. readPage and newMarkRecord are inputs. When readPage is -1, both take the lesson's
     * order_num instead.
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

        // lesson_play_time is in seconds and is stored in milliseconds: 90 becomes 90000. A
        // missing value gives -1 * 1000 = -1000, not -1.
        final int playTime = o.optInt("lesson_play_time", -1) * 1000;

        final int height = o.optInt("lesson_height", -1);
        final int width = o.optInt("lesson_width", -1);

        final int lessonType = o.optInt("lesson_type", -1);
        final long createDate = o.optLong("create_time", -1);

        final int isAuth = o.optInt("is_show_text");
        final String coverUrl = o.optString("lesson_icon");
        final JSONObject jsonExt = o.optJSONObject("ext_json");
        // The name from ext_json is read only for unlocked types that have an ext_json object.
        // Every other lesson gets an empty authName.
        final String authName = Lesson.isUnlockedType(isAuth) && jsonExt != null ? jsonExt.optString("name") : "";

        // The audio check runs after all the fields above are read. Nothing has been added to
        // lessons yet, so returning here leaves the list unchanged.
        if (Lesson.isAudioType(lessonType)) {
            return null;
        }

        // This call's result is thrown away. It does not change any state.
        o.optInt("order_num");
        // readPage and newMarkRecord are both overwritten only when readPage is -1. Any other
        // value the caller passed is kept as is.
        if (readPage == -1) {
            readPage = newMarkRecord = o.optInt("order_num");
        }

        final int webId;
        final int webServiceId;
        final int webServiceType;
        final String webTitle;
        String webAccessUrl;
        JSONObject web = o.optJSONObject("web");

        // Web fields come either flat on the lesson or inside a nested "web" object. The defaults
        // differ. Flat service id and type default to -1, while nested ones default to 0. The
        // title comes from getWebTitle only in the flat case.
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

        // For default-info lessons, the URL is built from baseUrl and replaces any web_access_url
        // read above. Placeholders missing from baseUrl are left out without error. The
        // course/lesson token encodes "<productColumnId>_<sequenceNo>", for example "12_5" for
        // column 12, lesson 5.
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

        JSONObject lessonFileUrls = o.optJSONObject("lesson_file_url");
        // lesson_file_url may come as a nested object or as a JSON string. The string form is
        // parsed here. If parsing fails, lessonFileUrls stays null and every file field keeps its
        // empty default.
        if (lessonFileUrls == null) {
            try {
                lessonFileUrls = new JSONObject(o.optString("lesson_file_url"));
            } catch (Exception ignored) {

            }
        }

        if (lessonFileUrls != null) {
            // For the PDF encrypt type, the zip size replaces lesson_size, even with -1 when
            // ts_zip_size is absent.
            if (Lesson.isPdfType(encrypt)) {
                lessonUrl = lessonFileUrls.optString("ts_zip_url");
                fileSize = lessonFileUrls.optLong("ts_zip_size", -1);

            } else {
                // lesson_type 2 reads the audio URL. Any other type reads the "vidio_file_url"
                // key, spelled as the server sends it.
                lessonUrl = lessonFileUrls.optString(lessonType == 2 ?
                        "audio_file_url" : "vidio_file_url");
            }
            if (lessonType == 2) {
                lessonSubtitleUrl = hasSubtitle == 1 ? lessonFileUrls.optString("audio_subtitle_url") : "";
                type = 4;
            } else if (lessonType == 3) {
                picUrl = lessonFileUrls.optString("vidio_image_url");
                // The subtitle key is spelled "vidia_subtitle_url". Changing the spelling would
                // stop the subtitle from being found.
                lessonSubtitleUrl = hasSubtitle == 1 ? lessonFileUrls.optString("vidia_subtitle_url") : "";
            }
        }

        // The caller's Calendar is changed in place and reused between calls. create_time is in
        // seconds, so it is multiplied by 1000 for Date. Default-info lessons skip this and store
        // year and month as 0.
        if (!needDefaultInfo) {
            cal.setTime(new Date(createDate * 1000));
        }

        // 日期
        final int year = needDefaultInfo ? 0 : cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0. Year 0 and month 0 also mean no date for
        // default-info lessons.
        final int month = needDefaultInfo ? 0 : cal.get(Calendar.MONTH);

        Lesson lesson = new Lesson(sequenceNo, productColumnId, lessonType, readPage, groupName, lessonUrl, lessonSubtitleUrl,
                hasSubtitle, playTime, fileSize, isZip, type, audioLength,
                audioHighQualityLength, width, height, encrypt, marking,
                picUrl, createDate, webId, webServiceId, webServiceType, webTitle,
                webAccessUrl, year, month, subBookId, bookIdentifier,
                newMarkRecord, articleTags, parentOrder, parentName, coverUrl, aroId, isAuth, authName);
        lessons.add(lesson);
        return lesson;
    }

    /**
     * Uses the list passed in, sorted in place, when it has items. Otherwise it parses the
     * "column" array of bookJson. A null or empty list counts as absent.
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
     * create_time is in seconds and is stored in milliseconds. Missing measurements become 0.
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
     * Only books of kind group C get a course. Other kinds return null. When no record time is
     * stored, or when accessLimit is past it, the book's downloads are removed and the course is
     * parsed in reset mode.
     */
    private static Course createBookTask(Account account, BookContext bookContext, Book book, JSONObject bookJson) throws JSONException {
        if (KindChecks.isKindGroupC(book.bookType)) {
            long bookExpireDate = AppManager.getInstance().getRecordTime(bookContext, book.id);
            // no stored record, or the book is newer than it
            boolean shouldReset = bookExpireDate <= 0 || book.accessLimit > bookExpireDate;
            if (shouldReset) {
                DownloadManager.getInstance().removeBook(bookContext, book.id);
            }
            return parseCourse(account, bookContext, book.id, book.bookType, shouldReset,
                    bookJson, -1, book.trialPage, "", book.lessonList, book.sortIndex);
        }
        return null;
    }

    /**
     * Stars are saved to the database only when the status is 1, even if the list is empty. For
     * any other status, an empty list is returned and nothing is written. Array entries that are
     * not objects are skipped.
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
                        // The star count passed to LessonStar is read from "question_bank_id".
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

    public static void parseStatistics(Pair<String, Map<String, String>> pair) throws JSONException {
        JSONObject json = toJsonObject(pair.first);
        int status = getStatusCode(json);
        Log.e("9999999", "parseStaUrl: " + json.toString());

        // On success, the stat endpoints are saved to the database with a save time in epoch
        // seconds. The same ApiStat instance also becomes the app-wide apiStat.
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
     * A null object gives style 1/1. A present object with missing keys gives 0, not 1.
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
     * Takes the shared extra and account database sessions and always releases both in finally.
     * Returns null for a non-1 status. After an exception, it returns whatever was parsed before
     * the failure, which may be null.
     */
    public static BookDetail fetchBook(Pair<String, Map<String, String>> pair) {
        BookContext bookContext = ExtraDbManager.getInstance().acquire();
        Account account = DbSessionManager.getInstance().acquire();
        BookDetail bookDetail = null;
        try {
            String json = decodeResponse(pair.second, pair.first);
            bookDetail = fetchBookDetail(account, bookContext, json, true);
            if (bookDetail.result != 1) {
                return null;
            }
            AppStore.getInstance().saveTarget(account, bookContext, bookDetail.book);
            BannerTarget target = bookDetail.book;
            if (target != null && target.info != null) {
                int state = BookStore.getInstance().getBookState(account, bookDetail.book.info.id);
                // Book state 2 marks the banner target as selected.
                if (state == 2) bookDetail.book.setSelected(true);
            }
            return bookDetail;

        } catch (Exception e) {
            Logger2.logError(e);
            return bookDetail;

        } finally {
            ExtraDbManager.getInstance().release();
            DbSessionManager.getInstance().release();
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
     * Settings replace the old ones, clear then save, only when both "send" and "pull" are
     * present. If either is missing, the stored settings are left untouched.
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
            Logger2.logError(e);
        }
    }

    /**
     * A null array gives a flag with an empty tag list.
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

    private static ArrayList<Book> parseBookList(Account account, BookContext bookContext, JSONArray array) throws JSONException {
        return parseBooks(account, bookContext, array, true);
    }

    /**
     * Only code 1 clears cached data. Code 1215 is returned without clearing, and other codes go
     * through parseError.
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
            Logger2.logError(e);
        }
        return null;
    }

    /**
     * Background type 3 joins service_type and accessory_url with the "&qiuheti&" separator. It
     * gives an empty string when there is no service object. Other types use code_str.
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
     * Books that parseBook rejects are left out. When saving, the app store is written first, then
     * each book in one account transaction. If any save throws, the transaction ends without being
     * marked successful. A null or empty array saves nothing.
     */
    private static ArrayList<Book> parseBooks(Account account, BookContext bookContext, JSONArray jsonArray, boolean saveToDB) throws JSONException {
        ArrayList<Book> books = new ArrayList<>();
        if (jsonArray != null) {
            int l = jsonArray.length();
            if (l != 0) {
                JSONObject bookJson;

                for (int j = 0; j < l; j++) {
                    // getJSONObject throws when an entry is not an object, which aborts the whole
                    // list.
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
                            BookStore.getInstance().saveBook(account, book.identifier, book);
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
     * Returns two lists in fixed order: index 0 holds the lessons from "relation" records and
     * index 1 holds the lesson nodes. The expand data is saved before the lists are parsed.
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

    public static BookInfoResp parseBookInfo(Pair<String, Map<String, String>> pair) {
        try {
            JSONObject jsonObject = toJsonObject(pair.first);

            if (getStatusCode(jsonObject) == 1) {
                // The status check parses the body once. The bean is then built from the same raw
                // string.
                return GsonUtils.fromJson(pair.first, BookInfoResp.class);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
        return null;
    }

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
        // Books with charge 5 or an unknown kind are dropped, and the caller gets null.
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
        final ArrayList<PeriodGoods> goodsList = parseProductList(o.optJSONArray("period_e_book"));
        // Only goods whose payStatus is still Integer.MIN_VALUE are saved and cached here.
        for (PeriodGoods goods : goodsList) {
            if (goods.payStatus != Integer.MIN_VALUE) continue;
            BookStore.getInstance().savePeriodGoods(account, goods);
            BookTools.cacheGoods(goods);
        }

        int catalogUpdFlag = o.optInt("column_is_over", 0);
        List<Lesson> lessonList;
        final JSONArray lessonAry = o.optJSONArray("column");
        lessonList = parseCourseItems(lessonAry, bookId, kind);
        final int lessonAry_length = lessonList.size();

        int showDetail;
        int displayDetail;
        // Kind 13 always shows the detail. Every other kind follows display_detail, which defaults
        // to 1. columnShowAD always keeps the raw display_detail value.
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

        // When a current goods item exists, its price, charge, discount and trial values override
        // the book-level ones.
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
     * An entry that is not an object makes optJSONObject return null, so the next line throws.
     * Menu text fields default to null, not "".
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
     * The lessons are sorted and the menu indexes are assigned in place before the list is
     * returned.
     */
    private static List<Lesson> parseLessons(int bookId, int bookType, JSONObject bookJson, ArrayList<CourseMenu> compactBookMenus) {
        JSONArray lessons = bookJson.optJSONArray("lesson");
        List<Lesson> lessonList = parseCatalogItems(lessons, bookId, compactBookMenus);
        Lesson.sortLessons(lessonList, bookType, false);
        LessonUtil.assignIndexes(compactBookMenus);
        return lessonList;
    }

    public static ApiResult parseResultAndSync(Account account, String api, Map<String, String> params) throws IOException, JSONException {
        ApiResult result = parseResponseStatus(decodeResponse(params, api));
        if (result.isSuccess()) {
            SyncManager.getInstance().sync(account);
        }
        return result;
    }

    /**
     * Joins the ids with commas and drops the trailing comma. For example, books 3 and 7 give
     * "3,7", and an empty list gives "".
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

    public static String buildSignedUrl(String api, Map<String, String> params) throws IOException {
        return decodeResponse(params, api);
    }
}
