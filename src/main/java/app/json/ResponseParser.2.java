package app.json;

import android.text.TextUtils;

import account.Account;
import account.BookContext;
import bean.PageList;
import app.fragments.BroadcastHelper;
import app.course.Course;
import app.course.CourseMenu;
import app.course.Lesson;
import app.entry.KindChecks;
import holder.ContentHolder;
import holder.TextHolder;
import manager.AppManager;
import app.book.model.Book;
import app.book.model.BookFlag;
import app.book.model.Purchase;
import app.book.model.QrEntity;
import store.AppStore;

import com.bravano.vvportal.datasource.bean.ContentItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {

    /**
     * 解析文章课资源信息
     */
    public static ContentItem parseCmnInfo(Account account, String json, int column) throws JSONException {
        final JSONObject root = toJsonObject(json);
        final int status = checkStatus(root, account);
        if (status != 1)
            return null;
        // 大类
        int serviceType = root.optInt("service_type");
        // 子id
        int serviceId = root.optInt("service_id");
        // "info" is dereferenced without a null check. A successful response is therefore expected
        // to include it.
        JSONObject info = root.optJSONObject("info");
        // -1 is the default when the server sends no "signed" field.
        int signed = info.optInt("signed", -1);
        long signTime = info.optLong("signed_time");
        // A missing or zero signed_time falls back to the current time in seconds, the same unit
        // the server value uses.
        if (signTime == 0) signTime = System.currentTimeMillis() / 1000;
        final boolean hasRight = AppStore.getInstance().hasPermission(account, serviceId, serviceType);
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
        // Service type 6 reads createdate and news_type and leaves endDate at 0. Other types read
        // startdate and enddate.
        if (serviceType == 6) {
            // Server dates are in seconds and are multiplied by 1000 to get milliseconds. For
            // example, 1600000000 becomes 1600000000000.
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

        // The first three entries of the returned array are passed straight to the constructor, so
        // the array must hold at least three.
        String[] bgmInfo = parseBgm(info);

        // -10086 fills the fields that this response does not carry.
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

        // The item is saved together with its signing data before it is returned.
        saveCourseTemplate(account, column, signed, signTime, item);

        return item;
    }

    public static PageList parseSearchResult(String json, int currentPage, String searchStr) throws JSONException {
        final JSONObject root = toJsonObject(json);
        PageList pageList;
        // This path uses getStatusCode instead of checkStatus and takes no account.
        if (getStatusCode(root) == 1) {
            final JSONArray itemArray = root.optJSONArray("searchResult");

            final int totalPage = root.optInt("totalPage");

            final List<TextHolder> holderList = parseItems(itemArray, 0, currentPage, searchStr, true, null, 0);

            pageList = new PageList(true, holderList, totalPage);
        } else {
            // On failure the PageList is marked unsuccessful, with no items and zero pages.
            pageList = new PageList(false, null, 0);
        }
        return pageList;
    }

    /**
     * Falls back to "name" when "lesson_name" is missing or empty.
     */
    private static String getLessonName(JSONObject item) {
        String name = item.optString("lesson_name");
        if (TextUtils.isEmpty(name))
            name = item.optString("name");
        return name;
    }

    static Course parseBookInfo(Account account, BookContext bookContext, int bookId, int bookGroupId, boolean isReachMaxPreviewTime, JSONObject bookInfo, long firstUpdateTime, int sort, String coverParent, List<Lesson> rootLessonList, int pageIndex) throws JSONException {
        String bookAuthor = bookInfo.optString("book_author");
        String bookCoverUrl = bookInfo.optString("book_cover_url");
        String bookCover;
        // A non-empty cover key becomes coverParent/key/t1.jpg. An empty key is kept as it is.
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
                // Only the first lesson group becomes the course's lesson list. The page position
                // is then resolved against that group.
                lessonList = recordGroupList.get(0);
                sort = findPageNumber(sort, lessonList);
            }
        } else {
            lessonList = parseLessons(bookId, bookGroupId, bookInfo, menuList);
        }

        // The lesson count is 0 when no lesson list was built, for example a course without a
        // "course" object.
        Course course = new Course(bookId, bookGroupId, bookName, bookAuthor, bookCover, "", firstUpdateTime, sort, lessonList == null ? 0 : lessonList.size(), 0L, null, null, 0, 0, null, null);
        //保存章节数据
        saveChapterData(account, bookContext, bookId, isReachMaxPreviewTime, menuList, lessonList, course);
        // The saved data is reloaded through AppManager, so the caller gets that result rather
        // than the Course built above.
        return AppManager.getInstance().loadCourse(bookContext, bookId, bookGroupId, !isCourse, false, pageIndex);
    }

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
        final JSONObject root = toJsonObject(json);

        ArrayList<Book> bookList = null;

        if (checkStatus(root, account) == 1) {
            final JSONArray bookArray = root.optJSONArray("book");
            bookList = parseBooks(account, bookContext, bookArray);
        }
        // A failed status or a null result from parsing turns into an empty list, and no update
        // broadcast is sent. The broadcast fires only when a list came back.
        if (bookList == null) {
            bookList = new ArrayList<>();
        } else {
            BroadcastHelper.notifyUpdate();
        }
        return bookList;
    }

    /**
     * Maps a lesson sort value to a lesson key. An exact sort match with a key above -1 wins.
     * Otherwise, at the first lesson whose sort is higher, it returns the previous lesson's key
     * minus one. Returns -1 when nothing matches, or when the first lesson already has a higher
     * sort.
     */
    private static int findPageNumber(int pageNumber, List<Lesson> list) {
        // find real begin page number by sort
        int pageNum = -1;
        for (int i = 0, size = list.size(); i < size; i++) {
            Lesson chapter = list.get(i);
            if (chapter.lessonSort == pageNumber) {
                if (chapter.lessonKey > -1) {
                    pageNum = chapter.lessonKey;
                    break;
                }
            } else {
                // The i > 0 guard keeps list.get(i - 1) in range. If the first lesson already has
                // a higher sort, the loop keeps scanning.
                if (chapter.lessonSort > pageNumber && i > 0) {
                    Lesson pre_ch = list.get(i - 1);
                    pageNum = pre_ch.lessonKey - 1;
                    break;
                }
            }
        }
        return pageNum;
    }

    public static int parseBuyStatus(final Account account, String res, QrEntity qrEntity,
                                     boolean 请求时是扫码,
                                     ArrayList<BookFlag> bookFlagList,
                                     HashMap<String, Integer> moduleIdMap,
                                     Map<String, String> headerMap) throws IOException, JSONException {

        String json = decodeResponse(headerMap, res);

        JSONObject obj = toJsonObject(json);

        // The status result is ignored here. The body is parsed whatever it reports.
        checkStatus(obj, account);

        int userId = obj.optInt("userId");
        JSONArray codeArr = obj.optJSONArray("ret");

        // Integer.MIN_VALUE is returned when "ret" is missing or empty, or when no entry set a
        // status.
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
                // The same records list is shared by every entry, so later entries see the records
                // added by earlier ones.
                parseItemList(account, records, itemArr, userId, true);

                if (请求时是扫码) {
                    bindItemBuyState(qrEntity, records, moduleId, existBuy分结);
                    // For a scan request the raw status of the entry is returned as is.
                    movementStatusCode = status;
                } else {
                    markDownloadStatus(status, bookAuth, bookFlagList, moduleIdMap, existBuy分结);
                    // For non-scan requests, a status of 1 or 4005 on any entry gives the -11111
                    // result. Other statuses leave the value unchanged, so Integer.MIN_VALUE comes
                    // back when no entry matched.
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
     * Returns an empty list for a null or empty array, never null.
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

    public static ArrayList parseSearchBooks(Account account, BookContext bookContext, String json, boolean isArticle, String keyword, int requestId, int pageIndex) throws JSONException {
        ArrayList list = new ArrayList<>();
        JSONObject root = toJsonObject(json);
        if (checkStatus(root, account) == 1) {
            JSONArray array = root.optJSONArray("list");
            if (isArticle) {
                list = parseBookBeans(account, bookContext, array);
            } else {
                list = parseBooks(account, bookContext, array);
            }
        }
        // the request values and the total count follow the parsed items
        list.add(Integer.valueOf(requestId));
        list.add(keyword);
        list.add(Integer.valueOf(pageIndex));
        list.add(Integer.valueOf(root.optInt("total", 0)));
        // The list always holds at least the four values added above, so this check is always true
        // and the update broadcast is always sent.
        if (list.size() > 1) {
            BroadcastHelper.notifyUpdate();
        }
        return list;
    }

    /**
     * Keeps the given title unless the lesson has a non-empty web_title of its own.
     */
    private static String getWebTitle(JSONObject lesson, String webTitle) {
        String webTitleCheck = lesson.optString("web_title");
        if (!TextUtils.isEmpty(webTitleCheck)) {
            webTitle = webTitleCheck;
        }
        return webTitle;
    }
}
