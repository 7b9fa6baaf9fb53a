/*
 * Holds one purchase record for a purchases list, built from server fields in a single call. At
 * construction, lessonIds is split out of memo and mIT is keyed by id and type. As a
 * MultiItemEntity it tells the list adapter which row layout to use. compareTo puts the newest
 * buyTimestamp first, and equals and hashCode share one field set. Type questions go to KindChecks
 * on type or goodsType, or are plain comparisons on the status fields.
 */
package app.book.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.entry.KindChecks;
import app.purchase.PeriodGoodsBuyRecord;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Purchase implements Serializable, Comparable<Purchase>, MultiItemEntity {
    public boolean periodAuthorized;
    public int id, companyId, buyCompanyId, type, memberId, goodsType, dStatus, periodFlag;
    public String name, cover, author, categoryName, memo, identifier;
    public String companyIdentifier;
    public double price;
    public long buyStartTime, buyEndTime, buyTimestamp;
    public PeriodGoods periodGoods;
    /**
     * Derived from memo by PeriodGoodsBuyRecord.splitLessonIds at construction; changing memo
     * later does not update it.
     */
    public List<String> lessonIds;
    public BannerTarget bookRef;
    /**
     * Built once from id and type and final, so later changes to those public fields leave it as
     * it was built.
     */
    public final ItemKey mIT;
    public int authorizedFlag;
    public double itemBuyPrice;
    public int hasPurchase;
    public final double itemBuyPrice2;
    public int memberIdType;
    public int goodsKind;
    public int purchaseType;
    public long buyTime;
    public int buyStatus;
    public int validStatus, authorized, serviceStatus;


    public static boolean isTypeOne(int type) {
        return type == 1;
    }

    public static boolean isTypeTwo(int type) {
        return type == 2;
    }

    /**
     * Full form, and the only one that takes serviceStatus.
     */
    public Purchase(int id, String identifier, int companyId, String companyIdentifier, int buyCompanyId,
                    int type, int memberId, int goodsType, String name, double price, String cover, String author,
                    String categoryName, int dStatus, BannerTarget bookRef, long buyTimestamp, long buyStartTime,
                    long buyEndTime, PeriodGoods periodGoods, boolean periodAuthorized, int periodFlag, String memo,
                    int authorizedFlag, double itemBuyPrice, int hasPurchase, int purchaseType, double itemBuyPrice1,
                    int memberIdType, int goodsKind, long buyTime, int validStatus, int authorized, int buyStatus, int serviceStatus) {
        this.buyStatus = buyStatus;
        this.hasPurchase = hasPurchase;
        this.purchaseType = purchaseType;
        this.itemBuyPrice = itemBuyPrice1;
        this.memberIdType = memberIdType;
        this.goodsKind = goodsKind;
        this.buyTime = buyTime;
        this.validStatus = validStatus;
        this.authorized = authorized;
        this.itemBuyPrice2 = itemBuyPrice;
        this.id = id;
        this.identifier = identifier;
        this.companyId = companyId;
        this.companyIdentifier = companyIdentifier;
        this.buyCompanyId = buyCompanyId;
        this.type = type;
        this.memberId = memberId;
        this.goodsType = goodsType;
        this.name = name;
        this.price = price;
        this.cover = cover;
        this.author = author;
        this.categoryName = categoryName;
        this.dStatus = dStatus;
        this.bookRef = bookRef;
        this.buyTimestamp = buyTimestamp;
        this.buyStartTime = buyStartTime;
        this.buyEndTime = buyEndTime;
        this.periodGoods = periodGoods;
        this.periodAuthorized = periodAuthorized;
        this.periodFlag = periodFlag;
        this.memo = memo;
        this.authorizedFlag = authorizedFlag;
        this.lessonIds = PeriodGoodsBuyRecord.splitLessonIds(memo);
        this.mIT = new ItemKey(id, type);
        this.serviceStatus = serviceStatus;
    }

    /**
     * Same as the full form but without serviceStatus, which keeps its default 0. isServiceOn
     * therefore stays false until setServiceStatus is called.
     */
    public Purchase(int id, String identifier, int companyId, String companyIdentifier, int buyCompanyId,
                    int type, int memberId, int goodsType, String name, double price, String cover, String author,
                    String categoryName, int dStatus, BannerTarget bookRef, long buyTimestamp, long buyStartTime,
                    long buyEndTime, PeriodGoods periodGoods, boolean periodAuthorized, int periodFlag, String memo,
                    int authorizedFlag, double itemBuyPrice, int hasPurchase, int purchaseType, double itemBuyPrice1,
                    int memberIdType, int goodsKind, long buyTime, int validStatus, int authorized, int buyStatus) {
        this.buyStatus = buyStatus;
        this.hasPurchase = hasPurchase;
        this.purchaseType = purchaseType;
        this.itemBuyPrice = itemBuyPrice1;
        this.memberIdType = memberIdType;
        this.goodsKind = goodsKind;
        this.buyTime = buyTime;
        this.validStatus = validStatus;
        this.authorized = authorized;
        this.itemBuyPrice2 = itemBuyPrice;
        this.id = id;
        this.identifier = identifier;
        this.companyId = companyId;
        this.companyIdentifier = companyIdentifier;
        this.buyCompanyId = buyCompanyId;
        this.type = type;
        this.memberId = memberId;
        this.goodsType = goodsType;
        this.name = name;
        this.price = price;
        this.cover = cover;
        this.author = author;
        this.categoryName = categoryName;
        this.dStatus = dStatus;
        this.bookRef = bookRef;
        this.buyTimestamp = buyTimestamp;
        this.buyStartTime = buyStartTime;
        this.buyEndTime = buyEndTime;
        this.periodGoods = periodGoods;
        this.periodAuthorized = periodAuthorized;
        this.periodFlag = periodFlag;
        this.memo = memo;
        this.authorizedFlag = authorizedFlag;
        this.lessonIds = PeriodGoodsBuyRecord.splitLessonIds(memo);
        this.mIT = new ItemKey(id, type);
    }

    public boolean isSpecial() {
        return (buyStatus == 1);
    }


    public boolean isValid() {
        // Valid means type is one of the kinds KindChecks knows. isValidGoods and isGoodsChecked
        // each add a goodsType test on top of this.
        return KindChecks.isAnyKnownKind(type);
    }

    public boolean isServiceOn() {
        // Only status 98 counts as on.
        return serviceStatus == 98;
    }


    public boolean isValidGoods() {
        return isValid() && KindChecks.isKind1(goodsType);
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public boolean isGoodsChecked() {
        return isValid() && KindChecks.isCheckedGoodsType(goodsType);
    }

    public boolean isPeriodPurchase() {
        return KindChecks.isPeriodType(type);
    }

    @Override
    public int getItemType() {
        // 1 for member goods and 0 for everything else; the multi-type list adapter picks a row
        // layout by this value.
        return isMemberGoods() ? 1 : 0;
    }

    public boolean isFirstType() {
        // True only when hasPurchase is 1.
        return (hasPurchase == 1);
    }


    @Override
    public int compareTo(Purchase another) {
        // Negated so that later timestamps sort first. Example: buyTimestamp 200 against 100 gives
        // Long.compare 1, negated to -1, so the 200 record comes first. Records with equal
        // timestamps compare as 0 even when equals tells them apart.
        return -Long.compare(buyTimestamp, another.buyTimestamp);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Purchase purchase = (Purchase) o;
        // Compares id, both company ids, type, the three time fields, authorizedFlag and memo;
        // price, name, periodGoods and the rest take no part.
        return id == purchase.id &&
                companyId == purchase.companyId &&
                buyCompanyId == purchase.buyCompanyId &&
                type == purchase.type &&
                buyTimestamp == purchase.buyTimestamp &&
                buyStartTime == purchase.buyStartTime &&
                buyEndTime == purchase.buyEndTime &&
                authorizedFlag == purchase.authorizedFlag &&
                Objects.equals(memo, purchase.memo);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal records hash alike.
        return Objects.hash(id, companyId, buyCompanyId, type, buyTimestamp, buyStartTime, buyEndTime, memo, authorizedFlag);
    }

    public boolean isTypeSecond() {
        // True only when purchaseType is 2.
        return (purchaseType == 2);
    }

    public boolean isMemberGoods() {
        return KindChecks.isMemberType(type);
    }


    public boolean isPlayable() {
        return KindChecks.isPlayableType(type);
    }


    @Override
    public String toString() {
        return "Purchase{" +
                "itemBuyPrice=" + itemBuyPrice2 +
                ", mIT=" + mIT +
                ", id=" + id +
                ", identifier='" + identifier + '\'' +
                ", companyId=" + companyId +
                ", companyIdentifier='" + companyIdentifier + '\'' +
                ", buyCompanyId=" + buyCompanyId +
                ", type=" + type +
                ", memberId=" + memberId +
                ", goodsType=" + goodsType +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", cover='" + cover + '\'' +
                ", author='" + author + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", dStatus=" + dStatus +
                ", buyTime=" + buyTimestamp +
                ", periodGoods=" + periodGoods +
                ", periodAuthorized=" + periodAuthorized +
                '}';
    }
}
