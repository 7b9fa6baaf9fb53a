package app.json;
import android.graphics.Color;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.datasource.bean.ContentItem;

import event.PlaybackSpeedEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import store.AppStore;
import store.BookStore;
import store.PurchaseSync;

import app.entry.KindChecks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.Account;
import session.BookContext;
import session.DbSessionManager;

import app.log.Logger2;

import app.book.model.Book;
import app.book.model.PayInfo;
import app.book.model.PayResponse;
import app.book.model.BannerTarget;
import baby.BabyRecord;

import app.prefs.FunctionSettings;
import app.prefs.MultimediaSettings;
import app.fragments.BroadcastHelper;
import cache.BookStateCache;
import com.blankj.utilcode.util.SizeUtils;
import org.greenrobot.eventbus.EventBus;

public final class ResponseParser {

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

        // getInt throws when a field is missing, so each flag keeps -1 to mark absence; if
        // wisdom_status is missing token_status is not read either and also stays -1.
        try {
            wisdom_status = objTop.getInt("wisdom_status");
            token_status = objTop.getInt("token_status");
            Log.v("ResponseWorker", " =========== <parseAppInfoJson> ============ 是否临港App:" + wisdom_status + " 是否使用Token= " + token_status + "");

            Logger2.info("<API> wisdom_status=" + wisdom_status + " token_status=" + token_status);
        } catch (Exception e) {
            // missing fields keep -1
        }

        int speed_play_status = objTop.optInt("speed_play_status");

        try {
            Log.i("倍速播放", "Json: " + objTop.optInt("speed_play_status"));
            // With the speed switch off the stored speed is reset to 1 and an event is posted so
            // listeners drop any faster speed; an absent field reads as 0 and also triggers this.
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

        // optInt and optString do not throw, so once this block runs absent fields become 0 and ""
        // rather than the sentinels above.
        try {
            airplay_status = objTop.optInt("airplay_status");
            airplay_key = objTop.optString("airplay_key");
            airplay_secret = objTop.optString("airplay_secret");
            airplay_help_url = objTop.optString("airplay_help_url");
        } catch (Exception e) {
            // defaults stay
        }

        // optInt returns 0 for a missing field, so -999 survives only if reading throws.
        int video_cache_status = -999;
        try {
            video_cache_status = objTop.optInt("video_cache_status");
        } catch (Exception e) {
            // default stays
        }

        List<Integer> cancel_recommend = new ArrayList<>();
        JSONArray cancelRecommendArr = objTop.optJSONArray("cancel_recommend");
        // Three outcomes: a missing array gives an empty list, an empty array gives the single
        // marker -99, otherwise the server's values in order.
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
        // getString throws when sc or jg is missing, failing the whole parse; both stay -99 unless
        // both are present and non-empty.
        if (video_guard_param_Obj != null) {
            String sc = video_guard_param_Obj.getString("sc");
            String jg = video_guard_param_Obj.getString("jg");

            if (!sc.isEmpty() && !jg.isEmpty()) {
                // Read a second time as int; getInt throws if a non-empty value is not numeric.
                video_guard_param_sc = video_guard_param_Obj.getInt("sc");
                video_guard_param_jg = video_guard_param_Obj.getInt("jg");
            }
        }

        String account_placeholder = objTop.optString("account_placeholder");

        JSONArray idaasModeConfigArr = objTop.optJSONArray("idaas_mode_config");
        String idaasModeName = "";
        if(idaasModeConfigArr!=null){
            // Only the last entry's mode_name is kept; a null element makes optJSONObject return
            // null and this throws.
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
            Logger2.info("<API> menuListArr=" + len);
            for (int i = 0; i < len; i++) {
                JSONObject obj = menuListArr.optJSONObject(i);
                if (obj != null) {
                    int menu_id = obj.optInt("menu_id");
                    String menu_name = obj.optString("menu_name");
                    int menu_type = obj.optInt("menu_type");
                    String menu_url = obj.optString("url");
                    menuList.add(new AppInfoRespBean.MenuItem(menu_id, menu_name, menu_type, menu_url));

                    Logger2.info("<API> menu_id=" + menu_id);
                    Logger2.info("<API> menu_name=" + menu_name);
                }
            }
        }

        // The raw page array is also passed on as JSON text next to the parsed PageItem list.
        String pageInfo = new Gson().toJson(pageArr);
        Log.e("ResponseWorker", " <PageInfo 字符串> " + pageInfo);

        List<AppInfoRespBean.PageItem> pageData = new ArrayList<>();
        if (pageArr != null) {
            int len = pageArr.length();
            for (int i = 0; i < len; i++) {

                JSONObject obj = pageArr.optJSONObject(i);
                // Non-object entries are skipped without error.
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

        // config and app_advertisement_tactics are required; if either is missing this
        // dereferences null.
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
                    // Adverts with no image_url object are dropped.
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
        // Default used only when parsing the card colour fails; it carries no alpha byte.
        int cardBackground = 0x000000;
        try {
            String cardBgColorNew;
            if (cardBackgroundObj != null) {
                String cardBackgroundColor = cardBackgroundObj.optString("color", "#000000");
                int cardBackgroundOpacity = cardBackgroundObj.optInt("opacity", 0);
                // Server opacity is a transparency percentage, so alpha is its complement scaled
                // to 0..255 and rounded: opacity 0 gives ff, 20 gives (80/100*255+0.5)=204 or cc,
                // 100 gives 0.
                int a = (int) ((100 - cardBackgroundOpacity) / 100f * 255 + 0.5);
                String cardBackgroundColorAlpha = Integer.toHexString(a);
                // Anything up to and including the first '#' is dropped before the alpha is
                // prefixed, so "#336699" with opacity 0 becomes "#ff336699".
                if (cardBackgroundColor.contains("#")) {
                    int heat = cardBackgroundColor.indexOf("#");
                    cardBgColorNew = cardBackgroundColor.substring(heat + 1);
                } else {
                    cardBgColorNew = cardBackgroundColor;
                }
                // Integer.toHexString drops leading zeros, so alphas below 16 come back as one
                // digit and must be padded to keep the #AARRGGBB form that Color.parseColor
                // expects.
                String alp = cardBackgroundColorAlpha.length() == 1 ? "0" + cardBackgroundColorAlpha : cardBackgroundColorAlpha;
                cardBgColorNew = "#" + alp + cardBgColorNew;
            } else {
                cardBgColorNew = "#000000";
            }
            // A malformed colour makes parseColor throw; the catch leaves cardBackground at
            // 0x000000, which is fully transparent black because it has no alpha byte.
            cardBackground = Color.parseColor(cardBgColorNew);
        } catch (Exception e) {
            Logger2.error(e);
        }

        // Radii come from the server at double scale and are halved before converting dp to px; 0
        // when absent.
        int bookCorners = SizeUtils.dp2px(objTop.optInt("book_cover_radius", 0) / 2f);
        int cardCorners = SizeUtils.dp2px(objTop.optInt("card_radius", 0) / 2f);
        JSONObject mainTitleObj = objTop.optJSONObject("title_font");

        int mainTitleColor = Color.BLACK;
        int mainTitleFont = 10;
        if (mainTitleObj != null) {
            // parseColor throws on a malformed string and, unlike the background colours, this is
            // not caught, so the whole parse fails.
            mainTitleColor = Color.parseColor(mainTitleObj.optString("color", "#000000"));
            mainTitleFont = mainTitleObj.optInt("size", 10);
            // Server sizes are halved and rounded up by the extra 0.5: size 10 gives round(5.5)=6,
            // size 15 gives round(8.0)=8.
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
                // Kept as a 0..1 fraction and passed on separately from the packed colour; opacity
                // 25 gives 0.75.
                statusBarOpacity = (100 - statusBarBackgroundOpacity) / 100f;

                // Same alpha rule as the card background: opacity 50 gives (0.5*255+0.5)=128, hex
                // 80.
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
                // Unlike the card and status-bar colours this always cuts after indexOf("#")+1;
                // with no '#' that is index 0, so the whole string is kept.
                searchBackgroundColor = "#" + (searchBackgroundAlpha.length() == 1 ? "0" + searchBackgroundAlpha : searchBackgroundAlpha) + searchBackgroundColor.substring(searchBackgroundColor.indexOf("#") + 1);
                searchBackground = Color.parseColor(searchBackgroundColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int search_component_id = objTop.optInt("component_id", 0);
        int search_status = objTop.optInt("search_status",0);

        AppInfoRespBean.SearchComponent search_com = new AppInfoRespBean.SearchComponent();
        // The component block is read only when the top-level component_id is non-zero; otherwise
        // an empty SearchComponent is returned.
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
                        // searchFields and searchScopes end as null when their array is absent,
                        // and as a possibly empty list when present.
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
     * Every element must be an object; getJSONObject throws on anything else and aborts the whole
     * list.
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
        // Never returns null: a failed status or null list gives an empty list, and the shelf is
        // refreshed only when a list was parsed.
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
     * Link type 1 stores a book, 2 a series; any other type, or a missing sub-object, returns
     * null.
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
                    book.cachedState = BookStateCache.getInstance().lookup(book.id);
                    // The cached state is attached before the book is stored, so the stored copy
                    // already carries it.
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
                PayInfo series = parseSeries(account, bookContext, seriesObj);
                r = series;
                BookStore.getInstance().putItem(account, series.identifier, r);
                AppStore.getInstance().saveSeries(account, series, false);

                // Derived series fields must be filled before updateSeries, whose success decides
                // whether prices are recorded under the series id.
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
        String responseStr = requestResponse(urlAndParameters.second, urlAndParameters.first);

        JSONObject objTop = toJsonObject(responseStr);
        //处理返回的状态
        int status = getStatusCode(objTop);
        if (status == 1) {
            // The session is closed in finally even when sync throws, so every open is matched by
            // one close.
            Account account = DbSessionManager.getInstance().open();
            try {
                PurchaseSync.getInstance().sync(account);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbSessionManager.getInstance().close();
            }
        }
        return status;
    }

    /**
     * 解析返回的状态码
     */

    public static int parseStatus(String data) throws JSONException {
        JSONObject objTop = toJsonObject(data);
        //处理返回的状态
        return getStatusCode(objTop);
    }

    /**
     * 加载系列详情信息
     */
    public static PayResponse loadSeries(Account account, BookContext bookContext, String data,boolean shelfmode) throws JSONException {
        PayResponse pr = null;

        JSONObject objTop = toJsonObject(data);
        //处理返回的状态
        int status = checkResponseStatus(account, objTop,shelfmode);
        if (status == 1) {

            JSONObject seriesJson = objTop.optJSONObject("series");
            if (seriesJson != null) {
                DbSessionManager.getInstance().open();
                try {
                    PayInfo series = parseSeries(account, bookContext, seriesJson);
                    JSONArray bookArr = objTop.optJSONArray("book");
                    ArrayList<ContentItem> cslist;
                    // Web contents come from "web" when present, else from "book"; series without
                    // web content get an empty list.
                    if (KindChecks.hasWebContent(series.seriesType)) { // 系列有web内容资源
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

                    // Stored only after books and derived fields are filled, so the cache and
                    // database see the complete series.
                    BookStore.getInstance().putItem(account, series.identifier, series);
                    AppStore.getInstance().saveSeries(account, series, false);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DbSessionManager.getInstance().close();
                }
            }
        } else {
            pr = new PayResponse(null, 0, null, status);
        }
        return pr;
    }

    /**
     * 解析 <assignment>下任务信息
     */
    private static List<AppInfoRespBean.Assignment> parseAssignments(JSONArray assignmentArr) {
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
                    // An assignment is kept only when all three nested objects are present;
                    // otherwise it is dropped.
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

}
