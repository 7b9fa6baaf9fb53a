package app.json;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.util.Pair;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.database.ClassroomDatabase;
import com.bravano.vvportal.datasource.bean.ContentItem;
import com.bravano.vvportal.training.datasource.UserGradeBeanResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import account.Account;
import account.BookContext;

import io.reactivex.Completable;

import app.material.store.BookHelper;

import channel.ChannelCache;

import course.Component;
import course.CourseGroup;
import course.LessonStyle;
import course.TagList;
import course.TextHolder;

import app.db.dao.ClassroomBookDao;
import app.db.dao.ClassroomDataDao;
import app.db.dao.RelClassBookDao;
import app.db.dao.UserClassDao;

import app.fragments.BroadcastHelper;
import app.fragments.StringUtil;

import item.ItemCache;

import app.log.Logger2;

import app.book.model.BannerSection;
import app.book.model.CategoryBean;
import model.CategoryEntry;
import app.book.model.ClassroomCourseItem;
import app.book.model.ClassroomItem;
import app.book.model.PayInfo;
import app.book.model.RelClassBook;
import app.book.model.SecureItem;
import app.book.model.User;
import app.book.model.UserClass;

import app.prefs.AppPreferences;


import io.reactivex.schedulers.Schedulers;

import store.AppStore;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;

// Turns JSON API replies into users, channels, groups, items, categories and grades,
// and checks their status.
public final class ResponseParser {

    // 解析新的useritem
    private static User parseUser(JSONObject result, long tm) {
        int user_id = result.optInt("user_id");
        int user_type = result.optInt("user_type");
        int user_sex = result.optInt("user_sex");
        // The server sends seconds; multiplying by 1000 gives milliseconds, so 1600000000 becomes
        // 1600000000000. The vip start and end times below are kept as sent, without this scaling.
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

        // An account with no account name falls back to the mail, then to the phone number. It
        // stays empty only when all three are empty.
        if (user_account.isEmpty()) {
            if (!user_mail.isEmpty()) {
                user_account = user_mail;
            } else if (!user_pn.isEmpty()) {
                user_account = user_pn;
            }
        }

        // Side effect on global app state: any forceLogin other than 1 or 2 is stored as 0.
        BaseApplication.instance.forceLoginState = forceLogin == 2 ? 2 : (forceLogin == 1 ? 1 : 0);

        // The literal 1 and the tm value are passed unchanged from the caller, not read from the
        // JSON.
        return new User(user_id, user_type, user_sex, user_birthday, balance, user_identifier,
            user_login_token, user_nickname, user_account, user_pn, user_mail,
            user_logo_url, province_id, 1, tm, isCanvasser, user_student_number,
            vip_type, vip_start_time, vip_end_time, user_real_name, register_time);
    }

    /**
     * Same as checkResponseStatusWithFlags with the 4012 broadcast turned on.
     */
    public static int checkResponseStatus(Account account, JSONObject jsonObject, boolean checkBook) {
        return checkResponseStatusWithFlags(account, jsonObject, checkBook, true);
    }

    private static ArrayList<BannerSection> parseChannels(Account account, BookContext context,
                                         JSONArray channelsJson,
                                         int subLibId, int libId, int userId,
                                         String libIdf, int unreshType) throws JSONException {
        // Treats the channels as non-group channels, with an empty group identifier, so the result
        // goes to AppStore rather than ChannelCache.
        return parseChannelList(account, context, channelsJson, subLibId, libId, false, userId,
                libIdf, "", unreshType);
    }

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
            // Items nested in a group are parsed as group items with group id 0, no keyword and no
            // highlight color. This also updates ItemCache's group items for subLibId as a side
            // effect.
            itemList = parseItems(iteJsonArray, 0, subLibId, libIdf, true, null, 0);
        }

        return new CourseGroup(group_id, group_identify, library_id, group_name, group_description,
                group_online, group_deleted, create_time, update_time, group_filter_type,
                group_param, group_cover_url, group_cover_pad_x_url, group_cover_pad_y_url,
                company_id, channel_id, group_order, channel_cover_url, group_intr1, group_intr2,
                itemList);
    }

    /**
     * Returns null on any non-1 status, a missing list or any exception, so callers must not
     * assume an empty list.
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
            Logger2.logError(e);
        }
        return null;
    }

    /**
     * Status 1215 (with checkBook) clears all data for the account, and status 4012 (with
     * containValidCheck) broadcasts "book_invalid". These two branches are exclusive, and the raw
     * status is always returned to the caller.
     */
    public static int checkResponseStatusWithFlags(Account account, JSONObject jsonObject, boolean checkBook, boolean containValidCheck) {
        int statusCode = jsonObject.optInt("status");
        if (checkBook && statusCode == 1215) {
            clearAllData(account);
        } else if (containValidCheck && statusCode == 4012) {
            BroadcastHelper.sendBroadcast(new Intent("book_invalid"));
        }
        return statusCode;
    }

    private static ArrayList<BannerSection> parseChannelList(Account account, BookContext context,
                                         JSONArray channelsJson, int subLibraryId, int libraryId, boolean isGroupBook, int subLibraryId2,
                                         String libraryIdf, String groupIdf, int unCacheType) throws JSONException {
        // A null array yields null. An empty array yields an empty list that is still pushed to
        // the caches, which clears the stored channels.
        ArrayList<BannerSection> sections = null;
        if (channelsJson != null) {
            int channelCount = channelsJson.length();
            sections = new ArrayList<>();
            if (channelCount != 0) {
                for (int i = 0; i < channelCount; i++) {

                    JSONObject channel = channelsJson.optJSONObject(i);
                    // Non-object entries are skipped, so the number of sections can be smaller
                    // than the array length.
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
                    // channel_show_num defaults to 1, not 0, when absent.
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
                    // Only a value starting with '#' is parsed, so an empty or bare-hex
                    // color_phone leaves color at 0. A string that starts with '#' but is not a
                    // valid color still throws out of this method.
                    if (phone_theme_color.startsWith("#")) {
                        color = Color.parseColor(phone_theme_color);
                    }
                    String theme_logo = channel.optString("logo_phone");
                    int nav_icon_color = -1;
                    int type_background_color = -1;
                    String color_background_color = null;
                    String color_history_color = null;
                    JSONObject jsonObject = channel.optJSONObject("background_color_phone");
                    if (jsonObject != null) {
                        // The nav icon and history colors are read from the channel itself, not
                        // from background_color_phone, but only when that object is present;
                        // otherwise they stay -1 and null.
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
                    // The catch covers only the background color, so one bad channel_background
                    // never drops the section from the list.
                    try {
                        if (channel_background != null) {
                            String color2 = channel_background.optString("color", "#000000");
                            int opacity = channel_background.optInt("opacity", 0);
                            // Turns a transparency percentage into an alpha byte, rounding half
                            // up: opacity 0 gives 255 (opaque), 30 gives 179, 100 gives 0. Values
                            // outside 0..100 fall outside 0..255, and the hex string is then not
                            // two digits.
                            int alpha = (int) (255 * ((100 - opacity) / 100f) + 0.5f);
                            String hexString = Integer.toHexString(alpha);
                            // Pads the alpha to two hex digits so the result has the #AARRGGBB
                            // form Color.parseColor accepts; alpha 10 gives "0a".
                            if (hexString.length() == 1) {
                                hexString = "0" + hexString;
                            }
                            // When the color has no '#', indexOf gives -1 and substring(0) keeps
                            // the whole string, so both "#336699" and "336699" become "#" plus the
                            // alpha plus "336699".
                            int i1 = color2.indexOf("#");
                            String substring = color2.substring(i1 + 1);
                            bgColorResult = "#" + hexString + substring;
                        } else {
                            bgColorResult = "#000000";
                        }
                        // A malformed color throws inside this try, so the error is logged and
                        // backgroundColorInt stays 0 rather than aborting the whole channel list.
                        backgroundColorInt = Color.parseColor(bgColorResult);
                    } catch (Exception e) {
                        Logger2.logError(e);
                    }

                    // The radius is halved in dp before conversion, so cover_radius 16 becomes
                    // dp2px(8).
                    float cover_radius = channel.optInt("cover_radius", 0);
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

    @SuppressLint("CheckResult")
    public static void loadItemsInBackground(String content, TextHolder textHolder, int subLibraryId, int parentId, String groupIdf) {
        // Parsing runs on the IO scheduler and the call returns at once. Errors are only logged,
        // and there is no callback to the caller.
        Completable.create(emitter -> parseItemContents(content, textHolder, subLibraryId, parentId, groupIdf, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> placeholder(), Logger2::logError);
    }

    public static ApiResult fetchTimedData(Account account, String url, Map<String, String> params) throws IOException, JSONException {
        JSONObject jsonObject = toJsonObject(decodeResponse(params, url));
        // Any status other than 1 is turned into an error result built from the code and message
        // fields.
        int checkResult = ResponseParser.checkStatus(jsonObject, account);
        if (checkResult != 1) {
            return parseError2(jsonObject);
        }
        String data = jsonObject.optString("data");
        int time = jsonObject.optInt("time");
        return new ApiResult(checkResult, data, time);
    }

    private static ApiResult parseError2(JSONObject jsonObject) {
        JSONObject opt = jsonObject.optJSONObject("message");
        int errcode = jsonObject.optInt("code");
        // This cast throws ClassCastException if message is an object rather than a string; a
        // missing message gives null.
        String errmsg = (String) jsonObject.opt("message");
        return new ApiResult(errcode, errmsg);
    }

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
                    // Categories with no open books are dropped, so the result can be shorter than
                    // the input and can be empty.
                    if (open_book_count != 0) {
                        CategoryEntry entry = new CategoryEntry(category_id, companyId, companyIdf, subLibraryId, libraryIdf, libraryId, category_text, book_count, child_order, open_book_count, unreadCount);
                        entries.add(entry);
                    }
                }
            }
        }
        return entries;
    }

    private static List<TextHolder> parseItems(JSONArray itemsJson, int groupId, int libraryId, String libraryIdf, boolean isGroupBook, String keyword, int highLightColorInt) {

        List<TextHolder> itemList = new ArrayList<>();

        if (itemsJson != null) {
            int resultCount = itemsJson.length();
            for (int i = 0; i < resultCount; i++) {
                // Entries are not null-checked here, unlike the category and channel loops;
                // parseItem reads from jsonObject directly.
                JSONObject jsonObject = itemsJson.optJSONObject(i);
                TextHolder textHolder = parseItem(groupId, jsonObject);
                itemList.add(textHolder);

                // 高亮 highlight
                if (keyword != null && keyword.length() > 0) {
                    highlightKeywords(textHolder, keyword, highLightColorInt);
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

    public static JSONObject parseValidObject(Pair<String, Map<String, String>> obj) {
        try {
            // Unlike parseUserLearnList, this does not decode the raw body first; obj.first is
            // parsed as JSON directly, and obj.second is ignored.
            JSONObject jsonObject = toJsonObject(obj.first);
            int statusCode = getStatusCode(jsonObject);
            if (statusCode == 1) {
                return jsonObject;
            }
        } catch (Exception e) {
            Logger2.logError(e);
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

    public static Pair<List<ClassroomItem>, Boolean> parseGradeList(Pair<String, Map<String, String>> obj) throws JSONException {
        JSONObject returnObj = toJsonObject(obj.first);
        // Stays true only if no book in any class has a local count above 0.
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
                            // The book status depends on both the class and the book, so the same
                            // book can carry a different status in each class.
                            classroomCourseItem.status = BookHelper.getBookStatus(group_id, book_id);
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
                    // Throws if there is no current user. The same user id is used again when
                    // deleting old links below.
                    userClassList.add(new UserClass(BaseApplication.instance.getCurrentUser().id, classroomItem.id));
                    classroomIdList.add(classroomItem.id);
                }
            }

            ClassroomDatabase classroomDatabase = ClassroomDatabase.getInstance(BaseApplication.instance);
            ClassroomDataDao classroomDataDao = classroomDatabase.classroomDataDao();
            ClassroomBookDao classroomBookDao = classroomDatabase.classroomBookDao();
            UserClassDao userClassDao = classroomDatabase.userClassDao();
            RelClassBookDao relClassBookDao = classroomDatabase.relClassBookDao();
            // Write order matters: the user's old class links and the rel rows for these classes
            // are deleted before the new rows are inserted. Classrooms and books are only
            // inserted, never deleted, here.
            classroomDataDao.insertAll(classroomList);
            userClassDao.deleteByUserId(BaseApplication.instance.getCurrentUser().id);
            userClassDao.insertAll(userClassList);
            // Only rel rows for classes in this reply are cleared; rows for classes no longer
            // listed stay.
            relClassBookDao.deleteByClassroomIds(classroomIdList);
            relClassBookDao.insertAll(relClassBookList);
            for (ClassroomItem classroomItem : classroomList) {
                classroomBookDao.insertAll(classroomItem.courses);
            }

            return new Pair<>(classroomList, isNoAllLocal);
        }
        // A non-1 status returns null and leaves the database unchanged.
        return null;
    }


    private static TextHolder parseItem(int groupId, JSONObject jsonObject) {

        // Missing numeric fields default to -1 here, so -1 means absent; create and update times
        // default to 0.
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
            // The numbers 1, 2 and 3 pair each section with its style and tag list: intro, word
            // head and history.
            introLessonStyle = parseLessonStyle(introJsonObject, 1);
            wordHeadLessonStyle = parseLessonStyle(wordHeadJsonObject, 2);
            historyLessonStyle = parseLessonStyle(historyJsonObject, 3);
        }

        TagList introTagList = parseTagList(introJSONArray, 1);
        TagList wordHeadTagList = parseTagList(wordHeadJSONArray, 2);
        TagList historyTagList = parseTagList(historyJSONArray, 3);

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
            return parseError2(jsonObject);
        }
        String data = jsonObject.optString("data");
        // The data field is returned as the ApiResult's data.
        return new ApiResult(checkResult, data);
    }

    private static ContentItem parseWebItem(Account account, JSONObject jsonObject) {
        int id = jsonObject.optInt("id");
        int seriesId = jsonObject.optInt("series_id");
        int webOrder = jsonObject.optInt("web_order");
        int webServiceTypeId = jsonObject.optInt("web_service_type");
        int webServiceId = jsonObject.optInt("web_service_id");
        int web_style = jsonObject.optInt("web_style");
        int webExpand = jsonObject.optInt("web_expand_status");
        // Purchase state is looked up locally for the web service id and type at parse time, not
        // read from the JSON.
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

        // Type 6 items use web_create as the start date, have no end date (0), and pick their link
        // by news type. Other types use the web_start and web_end window in milliseconds and
        // always use web_access_url.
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
        // The three background values are taken by index from parseBgm, which must return at least
        // three entries.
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

}
