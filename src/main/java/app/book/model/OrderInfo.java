/*
 * Mutable carrier for one order, from the moment an item is picked to the payment step. The
 * constructor fills almost everything at once. It mixes what the app knows about the item (id,
 * name, type, company, cover, period goods) with what the order answer returns (order number,
 * prices, times, payment parameters and the echoed String ids). No field is derived from another
 * and nothing is checked, so each value is exactly what the caller passed. activeCode,
 * partWholeStatus and teamBuying sit outside the constructor and are set afterwards.
 */
package app.book.model;

/**
 * An order for one item (or a recharge): what is bought, the server's order number and price, and
 * the payment parameters the pay SDKs need. The String ids (orderUserId, type, ...) are the values
 * the order response echoes back; type is the item type as text.
 */
public class OrderInfo {
    public int itemId;
    public String itemName;
    /**
     * itemType and the String type are independent fields. Nothing here keeps them in step, so
     * changing one leaves the other as it was.
     */
    public int itemType;
    public int companyId;
    public String companyIdentifier;
    public int userId;
    public PeriodGoods periodGoods;
    public String coverUrl;
    public String itemAuthor;
    public String lessonId;
    public String lessonName;
    public int periodId;
    public int payedStatus;
    /**
     * totalPrice, price and payWallet are three separate doubles passed straight through; none is
     * computed from the others here.
     */
    public double totalPrice;
    public String orderNo;
    /**
     * The long times are stored in whatever unit the caller passed, with no conversion in this
     * class.
     */
    public long timeStamp;
    public long payTime;
    public long expireTime;
    public int payMethod;
    /**
     * partnerId through paramStr are kept as opaque strings and handed on exactly as received,
     * including the signature in signStr.
     */
    public String partnerId;
    public String signStr;
    public String subject;
    public String body;
    public String service;
    public String charset;
    public String signType;
    public String notifyUrl;
    public String paymentType;
    public String sellerId;
    public String itBPay;
    public String nonceStr;
    public String prepayId;
    public String packageStr;
    public String paramStr;
    public int payWay;
    public String orderUserId;
    public String orderCompanyId;
    public String type;
    public String orderItemId;
    public String itemPeriodId;
    public String token;
    public String appId;
    public String companyBuyId;
    public String companyDetailId;
    /**
     * startTime and endTime are Strings, separate from the long timeStamp, payTime and expireTime
     * above.
     */
    public String startTime;
    public String endTime;
    public String distributorId;
    public String promotionId;
    public double price;
    public double payWallet;
    public String source;
    public int count;
    public boolean isTrial;
    public String channel;
    // Set by the caller before the order is submitted.
    public String activeCode;
    public int partWholeStatus;
    public boolean teamBuying;

    /**
     * Parameters follow the field order down to channel. With this many positional parameters of
     * repeated types, swapping two Strings or two doubles compiles silently, so callers must match
     * positions carefully.
     */
    public OrderInfo(int itemId, String itemName, int itemType, int companyId, String companyIdentifier, int userId,
                     PeriodGoods periodGoods, String coverUrl, String itemAuthor, String lessonId, String lessonName, int
                     periodId, int payedStatus, double totalPrice, String orderNo, long timeStamp, long payTime, long
                     expireTime, int payMethod, String partnerId, String signStr, String subject, String body, String
                     service, String charset, String signType, String notifyUrl, String paymentType, String sellerId,
                     String itBPay, String nonceStr, String prepayId, String packageStr, String paramStr, int payWay,
                     String orderUserId, String orderCompanyId, String type, String orderItemId, String itemPeriodId,
                     String token, String appId, String companyBuyId, String companyDetailId, String startTime, String
                     endTime, String distributorId, String promotionId, double price, double payWallet, String source,
                     int count, boolean isTrial, String channel) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemType = itemType;
        this.companyId = companyId;
        this.companyIdentifier = companyIdentifier;
        this.userId = userId;
        this.periodGoods = periodGoods;
        this.coverUrl = coverUrl;
        this.itemAuthor = itemAuthor;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.periodId = periodId;
        this.payedStatus = payedStatus;
        this.totalPrice = totalPrice;
        this.orderNo = orderNo;
        this.timeStamp = timeStamp;
        this.payTime = payTime;
        this.expireTime = expireTime;
        this.payMethod = payMethod;
        this.partnerId = partnerId;
        this.signStr = signStr;
        this.subject = subject;
        this.body = body;
        this.service = service;
        this.charset = charset;
        this.signType = signType;
        this.notifyUrl = notifyUrl;
        this.paymentType = paymentType;
        this.sellerId = sellerId;
        this.itBPay = itBPay;
        this.nonceStr = nonceStr;
        this.prepayId = prepayId;
        this.packageStr = packageStr;
        this.paramStr = paramStr;
        this.payWay = payWay;
        this.orderUserId = orderUserId;
        this.orderCompanyId = orderCompanyId;
        this.type = type;
        this.orderItemId = orderItemId;
        this.itemPeriodId = itemPeriodId;
        this.token = token;
        this.appId = appId;
        this.companyBuyId = companyBuyId;
        this.companyDetailId = companyDetailId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.distributorId = distributorId;
        this.promotionId = promotionId;
        this.price = price;
        this.payWallet = payWallet;
        this.source = source;
        this.count = count;
        this.isTrial = isTrial;
        this.channel = channel;
    }
}
