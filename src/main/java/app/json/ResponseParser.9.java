package app.json;
import android.text.TextUtils;
import android.util.Pair;

import cn.touchv.aV2Goa2.R;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.datasource.bean.CompanyInfo;
import com.bravano.vvportal.dict.main.data.DatabaseDictMain;
import com.bravano.vvportal.dict.main.data.bean.DictBook;
import com.bravano.vvportal.dict.main.data.bean.ServerTimeOffset;
import event.OrderResultEvent;
import com.bravano.vvportal.recharge.RechargeOption;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import store.AppServiceLocator;
import store.CacheManager;
import store.PageNames;

import app.entry.AccountUtil;
import app.entry.KindChecks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fragments.BroadcastHelper;

import session.Account;
import session.BookContext;
import session.DbSessionManager;

import tools.BookTools;

import app.log.Logger2;

import bean.ChapterItem;
import bean.PageGroup;
import bean.ItemGroup;
import app.book.model.BannerSection;
import app.book.model.BookDetail;
import book.BookItem;
import app.book.model.OrderInfo;
import app.book.model.PeriodGoods;
import cache.ChannelCache;
import cache.GroupCache;
import cache.ItemContentCache;
import cache.PageCache;
import content.GroupInfo;
import content.ItemContent;
import content.PageInfo;
import content.TextHolder;
import course.CourseCollectionInfo;
import app.dict.model.DictTimesContent;
import app.dict.db.ServerTimeOffsetDao;
import app.holder.BooleanBox;
import image.ImageLoader;
import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.GsonUtils;
import app.prefs.AppPreferences;
import app.purchase.PeriodGoodsBuyRecord;
import request.RequestHolder;
import sync.ConfigSync;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.CompletableEmitter;

public final class ResponseParser {

    public static Pair<Integer, List<BannerSection>> parseChannelList(Account account, BookContext context,
                                                                                 String data, int channelId, int bookId, int kind, int version,
                                                                                 String projectId, int sortType) throws JSONException {
        return parseChannels(account, context, data, channelId, bookId, kind, version, projectId, false, sortType);
    }

    private static void clearCachedData(Account account) {
        // The user config is loaded and applied before the account and its caches are cleared.
        applyAppConfig(AppServiceLocator.getInstance().loadUserConfig(account));
        AppServiceLocator.getInstance().clearAccount(account);
        CacheManager.getInstance().clear(account);
        BaseApplication.instance.accountCache = null;
    }

    private static void resetAccountData(Account account) {
        // If clearing fails, the error is logged and the app config is reset to null. The
        // account-changed broadcast below is still sent on both paths.
        try {
            clearCachedData(account);
        } catch (Exception e) {
            Logger2.d(e);
            applyAppConfig(null);
        }
        BroadcastHelper.notifyAccountChanged();
    }

    private static DictTimesContent parseInfoItem(Pair<String, Map<String, String>> item, int channelId, int kind, String bookId, String sourceTag) throws IOException, JSONException {
        JSONObject obj = toJsonObject(decodeResponse(item.second, item.first));
        int status = getStatusCode(obj);
        // Any status other than 1, or a missing "info" object, yields null. The caller still adds
        // that null to its list.
        if (status != 1) return null;
        JSONObject infoObj = obj.optJSONObject("info");
        if (infoObj == null) return null;

        String title = infoObj.optString("title");
        String contents = infoObj.optString("contents");
        long createDate = infoObj.optLong("createdate");

        return new DictTimesContent(bookId, sourceTag, channelId, kind, title, contents, createDate);
    }

    private static void parseInfoInto(int channelId, int kind, String bookId, String sourceTag, List<DictTimesContent> contentList, Pair<String, Map<String, String>> infoResult, Throwable throwable) throws IOException, JSONException {
        // A null result adds nothing. A non-null result can still add a null entry when the status
        // is not 1. Logging the throwable does not stop a result from also being parsed.
        if (infoResult != null) {
            DictTimesContent tc = parseInfoItem(infoResult, channelId, kind, bookId, sourceTag);
            contentList.add(tc);
        }
        if (throwable != null) {
            Logger2.d(throwable);
        }
    }

    public static void checkAndPostResult(Account account, String url, Map<String, String> params, RequestHolder rh) throws IOException, JSONException {
        // On success the amount in the holder is reset to 0 before it is synced. Both outcomes
        // post a BooleanBox with the success flag.
        if (getStatusCode(toJsonObject(decodeResponse(params, url))) == 1) {
            rh.amount = 0D;
            ConfigSync.getInstance().sync(account, rh, BaseApplication.instance.getCurrentUser().id);
            EventBus.getDefault().post(new BooleanBox(true));
        } else {
            EventBus.getDefault().post(new BooleanBox(false));
        }
    }

    public static int parseRechargeResult(String url, Map<String, String> params) throws IOException, JSONException {
        JSONObject obj = toJsonObject(decodeResponse(params, url));
        int status = getStatusCode(obj);
        // The wallet is updated and the event posted only on status 1. Every status is returned to
        // the caller either way.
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
        return parseJsonObject(decodeResponse(params, url), false);
    }

    private static void placeholder() {
    }

    private static void placeholder2() {
    }

    private static void syncServerTime(JSONObject json, boolean sync) {
        long serverTimeSec = json.optLong("time");
        // A "time" of 0 or a missing value is taken as no server time, so the stored time and
        // offset stay as they are. The offset row is only rewritten when sync is true.
        if (serverTimeSec != 0) {
            AppPreferences.setServerTime(serverTimeSec);
            BaseApplication.instance.serverTime = serverTimeSec;
            if (sync) {
                saveServerTime(serverTimeSec);
            }
        }
    }

    private static void syncServerTimeFrom(ApiResult result) {
        long serverTimeSec = result.time;
        if (serverTimeSec != 0) {
            AppPreferences.setServerTime(serverTimeSec);
            // The assignment updates the in-memory server time and passes the same value on to be
            // saved in one step. Unlike syncServerTime, this version always saves the offset.
            saveServerTime(BaseApplication.instance.serverTime = result.time);
        }
    }

    public static Pair<Integer, List<BannerSection>> parseChannels(Account account, BookContext context, String data, int channelId, int bookId, int kind, int version, String projectId, boolean isIndex, int sortType) throws JSONException {
        JSONObject jsonRoot = toJsonObject(data);
        int status = checkStatus(jsonRoot, account);
        // A status other than 1 returns that status with a null list, so callers must check the
        // status before using the list.
        if (status != 1) {
            return new Pair<>(status, null);
        } else {
            // A channelId of -1 skips all cache bookkeeping. For index requests the channel cache
            // is written only when a version is known (not -1). For other requests, -2 clears
            // every channel of the book and kind, and any other id clears just that channel. This
            // clearing happens before the new channels are parsed.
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
            // Kinds for which usesPageName is false store "rel_page_name" instead of "page_name".
            // A missing key stores an empty string.
            PageNames.save(bookId, kind, !AccountUtil.usesPageName(kind) ? relPageName : pageName);
            ArrayList<BannerSection> list = parseChannels(account, context, channelArray, bookId, kind, version, projectId, sortType);
            return new Pair<>(status, list);
        }
    }

    public static OrderInfo parseOrderInfo(Account account, String url, int itemId, String itemName, int itemType,
                                           int companyId, String companyIdentifier, int userId, PeriodGoods periodGoods,
                                           String coverUrl, String itemAuthor, String lessonId, String lessonName,
                                           int periodId, Map<String, String> params, String source, int count,
                                           boolean isTrial, String channel) throws IOException, JSONException {
        // The user check comes before the request is decoded, so nothing is fetched or parsed when
        // there is no current user.
        if (BaseApplication.instance.getCurrentUser() != null) {
            JSONObject jsonRoot = toJsonObject(decodeResponse(params, url));
            int status = checkResultStatus(account, jsonRoot, true, false);
            // 4005 means the item has already been bought
            if (status == 1 || status == 4005) {
                // Callers that pass -1 for the id or the type, as the recharge path does for the
                // id, get the id, type and company id from the response instead. The company id
                // passed in is replaced too, even though it was known.
                if (itemId == -1 || itemType == -1) {
                    itemId = jsonRoot.optInt("itemId");
                    itemType = jsonRoot.optInt("itemType");
                    companyId = jsonRoot.optInt("companyId");
                }
                // Status 4005 forces the paid state to 2 even when "payed" is absent or different.
                // Otherwise the order counts as paid only when the response's "payed" equals 2,
                // and every other value gives 0.
                int payedStatus = jsonRoot.optInt("payed") != 2 && status != 4005 ? 0 : 2;
                double totalPrice = jsonRoot.optDouble("totalPrice", -1.0);
                double price = jsonRoot.optDouble("price", -1.0);
                double payWallet = jsonRoot.optDouble("payWallet", -1.0);
                String orderNo = jsonRoot.optString("orderNo");
                // An already-bought order (4005) takes its time from "buy_time" rather than
                // "timeStamp". Either way the value is -1 when the key is missing.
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

    public static OrderInfo parseRechargeOrder(Account account, String url, Map<String, String> params, RechargeOption option)
            throws IOException, JSONException {
        String name = option.name;
        BaseApplication application = BaseApplication.instance;
        CompanyInfo companyInfo = application.companyInfo;
        // Recharge orders use item type 99, an item id of -1 and a period id of -1. Because the id
        // is -1, parseOrderInfo reads the item id, type and company id from the response.
        return parseOrderInfo(account, url, -1, name, 99, companyInfo.companyId, companyInfo.companyIdentifier,
                application.getCurrentUser().id, null, null, null, null, null, -1, params, "", 1, false, null);
    }

    private static ArrayList<PeriodGoods> parseProductList(JSONArray goodsArray) {
        ArrayList<PeriodGoods> goodsList = new ArrayList<>();
        // A null or empty array gives an empty list, never null.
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
                // Integer.MIN_VALUE and -1 mark "payed" and the buy times as absent. This keeps
                // them apart from a real 0 sent by the server.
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
                // With no "sale_part_param", all part-sale fields stay at 0.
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
                        // When the team-buying keys are absent, the status defaults to 0 and the
                        // detect status to 2. The team parameters stay at -1 unless a param object
                        // is present.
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

                        // The over state is computed once per record from its own times and team
                        // data. It is then stored in the record.
                        boolean isOneBuyOver = BookTools.isBuyOver(oldBuyTime, oldBuyPeriodStart, oldBuyPeriod, teamEnd, teamBuyingDetectStatus, teamBuyingStatus);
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
                // The sale state is derived after the goods object is built, because it reads the
                // fields set above.
                BookTools.updateSaleState(periodGoods);
                goodsList.add(periodGoods);
            }
        }
        return goodsList;
    }

    private static boolean hasRequiredDetail(int kind, BookDetail detail) {
        // Kinds that do not need a detail always pass. Other kinds pass only when the detail is
        // non-null.
        return !BookItem.requiresDetail(kind) || detail != null;
    }

    private static void appendItemId(boolean needed, StringBuilder builder, HashMap<String, Integer> indexMap,
                                     boolean cached, int index, BookItem book) {
        // Only ids that are needed and not already cached are added. Each is followed by a comma,
        // so the built string ends with a trailing comma. The map records each id's position so
        // results can be put back in place.
        if (needed && !cached) {
            builder.append(book.identifier);
            builder.append(",");
            indexMap.put(book.identifier, index);
        }
    }

    public static DictBook parseDictBook(Pair<String, Map<String, String>> item) {
        try {
            String response = decodeResponse(item.second, item.first);
            JSONObject obj = toJsonObject(response);
            int status = getStatusCode(obj);
            if (status == 1) {
                // The raw response is deserialized again as a whole once the status is 1. Any
                // other status, or a read or JSON failure, returns null.
                return GsonUtils.fromJson(response, DictBook.class);
            }
        } catch (IOException | JSONException e) {
            Logger2.d(e);
        }
        return null;
    }

    public static CourseCollectionInfo parseCollectionCount(Pair<String, Map<String, String>> item, int itemId, int itemType) {
        try {
            // Unlike the other Pair parsers, this one treats item.first as the JSON body itself
            // and makes no request.
            JSONObject obj = toJsonObject(item.first);
            if (getStatusCode(obj) == 1) {
                JSONObject infoObj = obj.optJSONObject("collectionCntInfo");
                if (infoObj != null) {
                    // Fill the URL template with the app id and platform, then build the "c" and "w" variants
                    String url = infoObj.optString("url", "").replace("{app_id}", String.valueOf(1684744963))
                            .replace("{ios:1 a:2}", "2");
                    String urlC = url.replace("{w or c}", "c");
                    String urlW = url.replace("{w or c}", "w");
                    JSONObject listObj = infoObj.optJSONObject("list");
                    // A missing "collectionCntInfo" or "list", a status other than 1, or a JSON
                    // error all return null.
                    if (listObj != null) {
                        int card = listObj.optInt("card");
                        int test = listObj.optInt("test");
                        int wrongTest = listObj.optInt("wrongTest");
                        return new CourseCollectionInfo(itemId, itemType, card, test, wrongTest, urlC, urlW);
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.d(e);
        }
        return null;
    }

    public static void loadServerTime() {
        ServerTimeOffsetDao d = DatabaseDictMain.getInstance(BaseApplication.instance).serverTimeOffsetDao();
        ServerTimeOffset snapshot = d.get();
        BaseApplication.instance.serverTimeOffset = snapshot;
    }

    private static void saveServerTime(long serverTimeSec) {
        ServerTimeOffsetDao d = DatabaseDictMain.getInstance(BaseApplication.instance).serverTimeOffsetDao();
        // The server time arrives in seconds and is stored in milliseconds, alongside the local
        // clock at the time of saving. For example, 1700000000 s becomes 1700000000000 ms. The
        // pair lets the difference between server and device time be worked out later.
        ServerTimeOffset snapshot = new ServerTimeOffset(serverTimeSec * 1000, System.currentTimeMillis());
        d.saveOffset(snapshot);
        BaseApplication.instance.serverTimeOffset = snapshot;
    }

    private static void parseGroupResult(String data, int groupId, String groupUid, CompletableEmitter emitter) {
        // The session opened here is always closed in the finally block, including when parsing
        // throws.
        Account account = DbSessionManager.getInstance().open();
        try {
            JSONObject jsonRoot = toJsonObject(data);
            int status = checkStatus(jsonRoot, account);
            if (status == 1) {
                JSONObject groupObj = jsonRoot.optJSONObject("group");
                JSONObject groupItemsObj = jsonRoot.optJSONObject("group_items");
                int totalPage = jsonRoot.optInt("pageTotal");
                GroupInfo groupInfo = parseGroup(groupObj, groupItemsObj, groupId, groupUid);

                ChapterItem chapterItem = new ChapterItem(true, status);
                chapterItem.group = groupInfo;
                chapterItem.pageTotal = totalPage;

                ArrayList<GroupInfo> list = new ArrayList<>();
                list.add(groupInfo);
                GroupCache.getInstance().save(groupId, groupUid, list);
                EventBus.getDefault().post(chapterItem);
            } else {
                EventBus.getDefault().post(new ChapterItem(false, status));
            }
        } catch (Exception e) {
            Logger2.d(e);
        } finally {
            DbSessionManager.getInstance().close();
        }
    }

    private static void parseItemContents(String data, TextHolder th, int channelId, int page, String projectId, CompletableEmitter emitter) {
        Account account = DbSessionManager.getInstance().open();
        try {
            JSONObject jsonRoot = toJsonObject(data);

            int status = checkStatus(jsonRoot, account);
            if (status == 1) {
                JSONArray extendFieldArray = jsonRoot.optJSONArray("item_contents");
                List<ItemContent> itemContents = parseExtendFields(th.targetId, extendFieldArray);

                PageGroup pageGroup = new PageGroup(true, status);
                th.itemContents = itemContents;
                pageGroup.content = th;
                // A cacheState of 1 tells the consumer that earlier data exists for the same
                // owner, target, channel, page and project. A cacheState of 0 means there is none.
                boolean oldDataExist = ItemContentCache.getInstance().exists(th.ownerId, th.targetId, channelId, page, projectId);
                th.cacheState = oldDataExist ? 1 : 0;
                EventBus.getDefault().post(pageGroup);
            } else {
                EventBus.getDefault().post(new PageGroup(false, status));
            }
        } catch (Exception e) {
            Logger2.d(e);
        } finally {
            DbSessionManager.getInstance().close();
        }
    }

    private static void parsePageInfo(String data, int listId, String listKey, CompletableEmitter emitter) {
        Account account = DbSessionManager.getInstance().open();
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
                // The pages are sorted by PageInfo's natural order before being cached and posted,
                // so consumers get them in sorted order. A missing "pageInfo" caches and posts an
                // empty list.
                Collections.sort(list);
                PageCache.getInstance().save(listId, listKey, list);
                EventBus.getDefault().post(new ItemGroup(true, list));
            } else {
                EventBus.getDefault().post(new ItemGroup(false));
            }
        } catch (Exception e) {
            Logger2.d(e);
        } finally {
            DbSessionManager.getInstance().close();
        }
    }

    private static void fillDefaultName(AppInfoRespBean bean) {
        // Both null and empty names are replaced with the default app name from resources.
        if (TextUtils.isEmpty(bean.appName)) {
            bean.appName = BaseApplication.instance.getString(R.string.sts_19008);
        }
    }

    private static void cacheAppInfos(List<AppInfoRespBean.AppInfo> list) {
        // An empty list does nothing. Only the first entry's images are prefetched, while the full
        // list is updated on the executor.
        if (list.isEmpty()) return;
        prefetchAppImages(list.get(0));
        BaseApplication.instance.executor.execute(() -> updateAppInfos(list));
    }

    private static void prefetchAppImages(AppInfoRespBean.AppInfo appInfo) {
        String url = ImageLoader.getFullUrl(ImageLoader.getImagePath(appInfo));
        try {
            // get() blocks until each image load finishes, so this must run off the main thread. A
            // failure is logged and does not stop the caller from scheduling the update.
            Glide.with(BaseApplication.instance).load(url).submit().get();
            if (appInfo.hasTapImage()) {
                String tapUrl = ImageLoader.getFullUrl(appInfo.tapImage);
                Glide.with(BaseApplication.instance).load(tapUrl).submit().get();
            }
        } catch (Exception e) {
            Logger2.d(e);
        }
    }
}
