/*
 * Turns scanned QR URLs into QrEntity objects, checks and loads the item they point to on a
 * background executor, and reports the outcome through the "qr_worker_success" or "qr_worker_fail"
 * local broadcasts. parseQrUrl feeds each "?"-separated segment to parseParam, then stores any
 * valid promo and distributor records in PromoDatabase and on BaseApplication.instance.
 * startQrAction queues handleQrAction on qrExecutor, which checks that the item exists, and
 * fetchQrResult loads a Book for some item kinds. The helper also matches period goods to a price
 * context and computes a display price, renders QR bitmaps, and reloads the saved promo and
 * distributor records.
 */
package app.entry;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.database.PromoDatabase;

import app.bookdetail.BookDetailLoader;

import app.json.ApiClient;

import app.config.AppConfig;

import app.fragments.BroadcastHelper;

import app.book.model.Book;
import app.book.model.BannerTarget;
import app.book.model.PeriodGoods;
import app.book.model.PriceDisplayContext;
import app.book.model.QrEntity;

import common.AppContextHolder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import store.AppStore;

import promo.DistributorInfo;
import promo.PromoInfo;

import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;

import app.log.Logger;

/**
 * app.entry.QrCodeHelper —— QR 码工具类
 * <p>
 * - QR URL 解析（parseQrUrl）
 * - QR 处理（startQrAction / handleQrAction）
 * - Distributor 和 PromoInfo 的持久化（saveDistributor / savePromoInfo）
 * - 二维码位图生成（createQrBitmap）
 */
public final class QrCodeHelper {

    /**
     * 发送 QR 失败广播
     */
    public static void sendQrFail(QrEntity entity, int periodId) {
        // The failure broadcast puts an int under QR_DATA while the success broadcast puts a
        // Serializable under the same key, so receivers must check the extra's type. Callers here
        // pass a null entity and Integer.MIN_VALUE.
        Intent i = new Intent("qr_worker_fail");
        i.putExtra("QR_ENTITY", entity);
        i.putExtra("QR_DATA", periodId);
        BroadcastHelper.sendBroadcast(i);
    }

    /**
     * 发送 QR 成功广播
     */
    private static void sendQrSuccess(QrEntity qrEntity, Serializable serializable) {
        Intent i = new Intent("qr_worker_success");
        i.putExtra("QR_ENTITY", qrEntity);
        i.putExtra("QR_DATA", serializable);
        BroadcastHelper.sendBroadcast(i);
    }

    /**
     * 在 Banner 的期商品列表中查找与 dpContext.periodId 相同的商品，
     * 找到后关联双方并计算实际价格
     *
     * @param target Banner 实体（包含期商品列表）
     * @param dpContext 待匹配的 PriceDisplayContext
     */
    public static void matchPrice(BannerTarget target, PriceDisplayContext dpContext) {
        // Only the first goods entry whose id equals periodId is linked. With no match, neither
        // target nor dpContext changes.
        for (PeriodGoods goods : target.periodGoodsList) {
            if (goods.id == dpContext.periodId) {
                target.priceContext = dpContext;
                // The links are set both ways before pricing, and calcPrice receives the whole
                // list because charge 12 takes its base price from a different entry.
                dpContext.goods = goods;
                calcPrice(dpContext, goods, target.periodGoodsList);
                break;
            }
        }
    }

    /**
     * 计算实际售价
     * <p>
     * - charge 为 11：直接使用 discountPrice
     * - charge 为 12：使用第一个未激活商品的 curPrice * progressRatio，四舍五入保留两位小数
     * - 其他：-1
     *
     * @param dpContext    PriceDisplayContext 上下文
     * @param goods        期商品信息
     * @param goodsList    期商品列表（遍历查找第一个未激活的商品）
     */
    private static void calcPrice(PriceDisplayContext dpContext, PeriodGoods goods, ArrayList<PeriodGoods> goodsList) {
        // The price stays -1 for any charge other than 11 or 12.
        double price = -1;
        if (goods.charge == 11) {
            price = goods.discountPrice;
        } else if (goods.charge == 12) {
            // For charge 12, the base is the curPrice of the first inactive entry, or 0 if every
            // entry is active, and it is scaled by the matched goods' progressRatio.
            price = 0;
            for (PeriodGoods item : goodsList) {
                if (!item.isActive()) {
                    price = item.curPrice;
                    break;
                }
            }
            // BigDecimal(double) keeps the exact binary value before rounding half up to two
            // places. For example, curPrice 12.5 times progressRatio 0.333 is about 4.1625, which
            // becomes 4.16.
            BigDecimal b = new BigDecimal(price * goods.progressRatio);
            price = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        dpContext.price = price;
    }

    /**
     * 生成二维码位图
     *
     * @param url       二维码内容
     * @param logoBitmap 中间 logo 位图
     * @return 生成的二维码 Bitmap
     */
    public static Bitmap createQrBitmap(String url, Bitmap logoBitmap) {
        // The side length is 250 dp converted to pixels with the current display metrics, so a
        // density of 3 gives 750 px, and the modules are drawn in black.
        return QRCodeEncoder.syncEncodeQRCode(
                url,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250f, AppContextHolder.getDisplayMetrics()),
                Color.BLACK,
                logoBitmap);
    }

    /**
     * 从 "itemid=123" 格式的字符串中提取值
     */
    private static String extractValue(String str) {
        // Takes everything after the first '='. "itemid=123" gives "123" and "itemid=" gives an
        // empty string. With no '=', indexOf returns -1, so the whole string comes back.
        return str.substring(str.indexOf("=") + 1);
    }

    /**
     * 保存分销商信息
     */
    private static void saveDistributor(QrEntity qrEntity) {
        // Only a present and valid distributor is inserted and made current. Otherwise the stored
        // and in-memory values stay as they were.
        if (qrEntity != null && qrEntity.distributor != null && qrEntity.distributor.isValid()) {
            PromoDatabase.getInstance(BaseApplication.instance).distributorDao().insert(qrEntity.distributor);
            BaseApplication.instance.distributionInfo = qrEntity.distributor;
        }
    }

    /**
     * 保存推广信息
     */
    private static void savePromoInfo(QrEntity qrEntity) {
        // Same rule as the distributor: an invalid or missing promo leaves both the database and
        // companyBuyInfo untouched.
        if (qrEntity != null && qrEntity.promo != null && qrEntity.promo.isValid()) {
            PromoDatabase.getInstance(BaseApplication.instance).promoDao().insert(qrEntity.promo);
            BaseApplication.instance.companyBuyInfo = qrEntity.promo;
        }
    }

    /**
     * 判断 URL 是否为 QR 码
     */
    public static boolean isQrCode(String url) {
        // This is a plain substring test anywhere in the url, and a null url throws.
        return url.contains("qr_code");
    }

    /**
     * QR 公共处理动作（在后台线程中执行）
     * <p>
     * 流程：
     * 1. 按 itemType 判断是否需要检查资源是否存在
     * 2. 如果资源不存在且 check 为 true，网络不可用时发失败广播，然后结束
     * 3. 否则获取图书详情后发送成功广播
     *
     * @param qrEntity 二维码解析结果实体
     * @param check    资源不存在时是否中止处理
     */
    private static void handleQrAction(QrEntity qrEntity, boolean check) {
        // Both database sessions are opened before the try and closed in finally. fetchQrResult
        // reads through them, so it has to run inside this window.
        boolean exist = false;
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext resource = ExtraDbManager.getInstance().openDatabase();

        try {
            // Kinds for which skipsExistCheck is true go straight to fetchQrResult without a
            // lookup.
            if (!KindChecks.skipsExistCheck(qrEntity.itemType)) {
                exist = BookDetailLoader.checkItemExists(account, qrEntity.itemId, qrEntity.itemType, qrEntity.compyId,
                        qrEntity.compyIdentifier, qrEntity.itemIdentifier, qrEntity, true);
                Log.e("二维码激活", "qrActionWhileExist exist==" + exist);
                // When check is set and the item is missing, processing stops here.
                // failIfNotLoggedIn broadcasts a failure only when offline, so when online this
                // path ends with no broadcast.
                if (check && !exist) {
                    Log.e("二维码激活", "qrActionWhileNotExist ");
                    failIfNotLoggedIn();
                    return;
                } else {
                    Log.e("二维码激活", "qrActionWhileExist ");
                }
            }
            fetchQrResult(account, resource, qrEntity);
        } catch (Exception e) {
            // Any exception that reaches this point becomes a failure broadcast with a null entity
            // and Integer.MIN_VALUE.
            sendQrFail(null, Integer.MIN_VALUE);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * 解析二维码 URL 的单个参数（供 parseQrUrl 内部调用）
     */
    private static void parseParam(QrEntity qrEntity, String param) {
        try {
            int temp;
            String value = extractValue(param);
            boolean isEmpty = TextUtils.isEmpty(value);
            // Prefixes are tested in order with startsWith, and "itemidentifier=" never matches
            // "itemid=" because the '=' falls in a different position. An empty numeric value
            // becomes -1. A non-numeric value throws NumberFormatException, which the catch logs,
            // and the field is left unchanged.
            if (param.startsWith("itemid=")) {
                qrEntity.itemId = Integer.parseInt(isEmpty ? "-1" : value);
            } else if (param.startsWith("itemtype=")) {
                temp = Integer.parseInt(isEmpty ? "-1" : value);
                // itemType and baseType both come from the same parsed number, through
                // normalizeKind and mapKindToBase respectively.
                qrEntity.itemType = KindChecks.normalizeKind(temp);
                qrEntity.baseType = KindChecks.mapKindToBase(temp);
            } else if (param.startsWith("itemidentifier=")) {
                qrEntity.itemIdentifier = value;
            } else if (param.startsWith("compyid=")) {
                qrEntity.compyId = Integer.parseInt(isEmpty ? "-1" : value);
            } else if (param.startsWith("compyidentifier=")) {
                qrEntity.compyIdentifier = value;
            } else if (param.startsWith("opentype=")) {
                qrEntity.openType = Integer.parseInt(isEmpty ? "-1" : value);
            } else if (param.startsWith("code=")) {
                qrEntity.code = value;
            } else if (param.startsWith("lessonid=")) {
                qrEntity.lessonId = Integer.parseInt(isEmpty ? "-1" : value);
            } else if (param.startsWith("status=")) {
                qrEntity.status = Integer.parseInt(isEmpty ? "-1" : value);
            } else if (param.startsWith("messagecode=")) {
                qrEntity.messageCode = Integer.parseInt(isEmpty ? "-1" : value);
            } else if (param.startsWith("qr_code=")) {
                qrEntity.qrCode = value;
            } else if (param.startsWith("c_id=")) {
                qrEntity.promo.buyId = value;
            } else if (param.startsWith("c_u_id=")) {
                qrEntity.promo.buyUserId = value;
            } else if (param.startsWith("d_id=")) {
                qrEntity.promo.detailId = value;
            } else if (param.startsWith("start_time=")) {
                qrEntity.promo.startTime = value;
            } else if (param.startsWith("end_time=")) {
                qrEntity.promo.endTime = value;
            } else if (param.startsWith("distributor_id=")) {
                qrEntity.distributor.distributorId = value;
            } else if (param.startsWith("promotion_id=")) {
                qrEntity.distributor.promotionId = value;
            } else if (param.startsWith("periodid=")) {
                qrEntity.periodId = Integer.parseInt(isEmpty ? "-1" : value);
            } else if (param.startsWith("charge=")) {
                qrEntity.charge = Integer.parseInt(isEmpty ? "-1" : value);
            } else if (param.startsWith("categoryId=")) {
                qrEntity.categoryId = Integer.parseInt(isEmpty ? "-1" : value);
            } else if (param.startsWith("seriesBookType=")) {
                qrEntity.seriesBookType = Integer.parseInt(isEmpty ? "-1" : value);
                Log.d("QECodeHelper" ,"<parseParam_扫码> 作文批改会员卡=="+qrEntity.seriesBookType);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 解析二维码 URL
     * <p>
     * URL 按 "//" 拆分后必须恰好两段，否则返回 null；
     * 第二段再按 "?" 拆分为各个参数。
     *
     * @param initUrl         二维码 URL
     * @param resource        传给 QrEntity 的整型参数
     * @param fromUserClick   是否用户主动触发
     * @return 解析后的 QrEntity，格式不符时为 null
     */
    public static QrEntity parseQrUrl(String initUrl, int resource, boolean fromUserClick) {

        String[] baseSplit = initUrl.split("//");

        QrEntity qrEntity = null;

        if (baseSplit.length == 2) {
            qrEntity = new QrEntity(resource, fromUserClick);

            String urlPart = baseSplit[1];
            // Parameters are separated by '?', not '&'. The leading host and path piece normally
            // has no recognized prefix, so parseParam ignores it.
            String[] urlSplits = urlPart.split("\\?");

            for (String item : urlSplits) {
                parseParam(qrEntity, item);
            }
        }

        Log.e("二维码" ," <解析二维码结果>" + (qrEntity != null ? qrEntity.itemType : null));
        // 保存推广码和分销商信息到数据库
        QrCodeHelper.savePromoInfo(qrEntity);
        // The save step runs even when qrEntity is null, and both save methods then do nothing.
        QrCodeHelper.saveDistributor(qrEntity);
        return qrEntity;
    }

    /**
     * 获取二维码对应的资源详情并发送广播
     */
    public static void fetchQrResult(Account account, BookContext resource, QrEntity qrEntity) {
        try {
            Book book = null;
            // A Book is loaded only when isKind1 or isKind29 is true for the item type. Every
            // other kind reports success with a null QR_DATA.
            if (KindChecks.isKind1(qrEntity.itemType) || KindChecks.isKind29(qrEntity.itemType)) {
                book = AppStore.getInstance().getBook(account, resource, qrEntity.itemId);
            }

            Log.e("二维码激活" ,"QRSuccess");
            sendQrSuccess(qrEntity, book);
        } catch (Exception e) {
            // Exceptions are handled here, so the catch in handleQrAction never sees failures from
            // this step.
            Log.e("二维码激活" ,"QRError");
            Logger.logException(e);
            sendQrFail(null, Integer.MIN_VALUE);
        }
    }

    /**
     * 网络不可用时发送失败广播
     */
    private static void failIfNotLoggedIn() {
        if (!ApiClient.isNetworkAvailable()) {
            Log.e("二维码激活" ," QRError ");
            QrCodeHelper.sendQrFail(null, Integer.MIN_VALUE);
        }
        Log.e("二维码激活" ,"qrActionWhileNotExist >>>----<<<  " + ApiClient.isNetworkAvailable());
    }

    /**
     * 启动二维码处理动作（异步执行）
     */
    public static void startQrAction(QrEntity qrEntity, boolean fromUserClick) {
        // When started this way, fromUserClick ends up as qrEntity.check.
        startQrActionAsync(qrEntity, fromUserClick, false);
    }

    /**
     * 在 QR 线程池中启动异步 QR 处理动作
     *
     * @param qrEntity        二维码实体
     * @param whether         写入 qrEntity.check
     * @param isFromFirstStart 当前未使用
     */
    public static void startQrActionAsync(QrEntity qrEntity, boolean whether, final boolean isFromFirstStart) {
        // opentype 为 3 或 4 时，资源不存在也继续处理
        final boolean checkDbBy = !(qrEntity.openType == 3 || qrEntity.openType == 4);
        Log.e("二维码激活" ,"qrActionWhileExist whetherCheck==" + checkDbBy);
        qrEntity.check = whether;
        // The check argument for handleQrAction depends only on openType, not on whether. openType
        // 3 or 4 gives false, so a missing item is still fetched, and any other value gives true.
        int finalWhether = checkDbBy ? 1 : 0;
        boolean finalFromUserClick = finalWhether == 1;
        BaseApplication.instance.qrExecutor.execute(() -> QrCodeHelper.handleQrAction(qrEntity, finalFromUserClick));
    }

    /**
     * 从数据库加载 Distributor 信息（按 AppConfig.managerPhpPath 查询）
     *
     * @return DistributorInfo 实例，不会为 null
     */
    public static DistributorInfo loadDistributor() {
        // The query also takes a fixed numeric first argument, and a missing row is replaced by a
        // fresh default instance.
        DistributorInfo result = PromoDatabase.getInstance(BaseApplication.instance).distributorDao().query(1684744963, AppConfig.managerPhpPath);
        if (result == null) {
            result = new DistributorInfo();
        }
        return result;
    }

    /**
     * 从数据库加载 PromoInfo 推广码信息（按 AppConfig.managerPhpPath 查询）
     *
     * @return PromoInfo 实例，不会为 null
     */
    public static PromoInfo loadPromoInfo() {
        PromoInfo result = PromoDatabase.getInstance(BaseApplication.instance).promoDao().query(1684744963, AppConfig.managerPhpPath);
        if (result == null) {
            result = new PromoInfo();
        }
        return result;
    }
}
