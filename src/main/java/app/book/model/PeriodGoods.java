/*
 * Holds one time-limited goods entry and its sale terms, split into two sets. The whole-sale set
 * is status, days, start, end and the discount fields; the part-sale set is the part-prefixed
 * fields. Methods that take buyType choose between the sets: 1 selects the whole fields and any
 * other value selects the part fields. Fields the short constructor does not receive keep -1, so
 * -1 marks a value that was not supplied. Both constructors leave authorized false and
 * authorizedLessonSet empty.
 */
package app.book.model;

import app.purchase.PeriodGoodsBuyRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PeriodGoods implements Serializable {
    public int id;
    public int itemId;
    public int itemType;

    public int status;
    public int days;
    public long start;
    public long end;

    //整体售卖
    //折扣
    public long discountStart = -1;
    /**
     * These -1 defaults last only when the short constructor is used; the long one overwrites
     * every one of them.
     */
    public long discountEnd = -1;
    public double discountPrice = -1;

    public double curPrice = -1;
    public double oriPrice = -1;
    public int payStatus = -1;
    public int charge = -1;
    public int discountStatus = -1;

    public int source = -1;
    public int trialNo = -1;
    public int saleChannel = -1;
    //部分售卖
    public int salePartStatus = -1;
    public int saleWholeStatus = -1;
    public long updateTime = -1;
    //部分权限
    //部分权限的有效状态
    public int partStatus = -1;
    //部分权限的天数
    public int partDays = -1;
    public long partStart = -1;
    public long partEnd = -1;
    public double partPrice = -1;
    //部分折扣状态
    public int partDiscountStatus = -1;
    public double partDiscountPrice = -1;
    public long partDiscountStart = -1;
    public long partDiscountEnd = -1;
    public int lessonStatus = -1;
    public double ratio = -1;
    public int viewType = -1;
    public int extraStatus = -1;
    /**
     * The long constructor replaces this with the list as given, so it is null if null is passed.
     * The short constructor keeps this empty list.
     */
    public List<PeriodGoodsBuyRecord> pgbrList = new ArrayList<>();

    //------------------------------------------------------------------------
    //注释
    public String memo;
    @Deprecated
    public boolean enable;

    private long buyTime;
    private long buyStartTime;
    private long buyEndTime;

    /**
     * isActive reads 1 and isInactive reads 0; any other value makes both of them false.
     */
    public int isActive;
    /**
     * 课程是否购买或者拥有
     */
    public boolean authorized;

    /**
     * Set by both constructors, unlike ratio, which only the long one sets.
     */
    public double progressRatio;

    /**
     * Starts empty, and neither constructor fills it.
     */
    public Set<String> authorizedLessonSet = new HashSet<>();

    /**
     * Short form: sets identity, the whole-sale period, activity, buy times and progress. All
     * sale, discount and part fields keep -1, and pgbrList stays empty.
     */
    public PeriodGoods(int id, int itemId, int itemType,
                       int status, int days,
                       long start, long end, int isActive, long buyTime, long buyStartTime, long buyEndTime, double progressRatio) {
        this.id = id;
        this.itemId = itemId;
        this.itemType = itemType;
        this.status = status;
        this.days = days;
        this.start = start;
        this.end = end;
        this.isActive = isActive;
        this.buyTime = buyTime;
        this.buyStartTime = buyStartTime;
        this.buyEndTime = buyEndTime;
        this.progressRatio = progressRatio;
    }

    /**
     * Full form: copies every argument, including the part-sale fields and the buy-record list.
     */
    public PeriodGoods(int id, int itemId, int itemType,
                       int status, int days,
                       long start, long end,
                       int isActive,
                       long discountStart,
                       long discountEnd,
                       double discountPrice,
                       double curPrice, double oriPrice,
                       int payStatus, boolean enable,
                       int charge, int discountStatus,
                       String memo,
                       int source, int trialNo,
                       int saleChannel, int salePartStatus,
                       int saleWholeStatus,
                       long updateTime,
                       int partStatus, int partDays,
                       long partStart, long partEnd,
                       double partPrice, double partDiscountPrice, int partDiscountStatus,
                       long partDiscountStart, long partDiscountEnd,
                       List<PeriodGoodsBuyRecord> pgbrList,
                       long buyTime, long buyStartTime, long buyEndTime,
                       int lessonStatus,
                       double ratio,
                       int viewType, int extraStatus, double progressRatio) {
        this.progressRatio = progressRatio;
        this.lessonStatus = lessonStatus;
        this.ratio = ratio;
        this.viewType = viewType;
        this.extraStatus = extraStatus;

        this.buyTime = buyTime;
        this.buyStartTime = buyStartTime;
        this.buyEndTime = buyEndTime;

        this.charge = charge;
        this.discountStatus = discountStatus;
        this.memo = memo;

        this.source = source;
        this.trialNo = trialNo;
        this.saleChannel = saleChannel;
        this.salePartStatus = salePartStatus;
        this.saleWholeStatus = saleWholeStatus;
        this.updateTime = updateTime;

        this.partStatus = partStatus;
        this.partDays = partDays;
        this.partStart = partStart;
        this.partEnd = partEnd;
        this.partPrice = partPrice;
        this.partDiscountPrice = partDiscountPrice;
        this.partDiscountStatus = partDiscountStatus;
        this.partDiscountStart = partDiscountStart;
        this.partDiscountEnd = partDiscountEnd;
        this.pgbrList = pgbrList;

        this.enable = enable;
        this.id = id;
        this.itemId = itemId;
        this.itemType = itemType;
        this.status = status;
        this.days = days;
        this.start = start;
        this.end = end;
        this.isActive = isActive;
        this.discountStart = discountStart;
        this.discountEnd = discountEnd;
        this.discountPrice = discountPrice;
        this.curPrice = curPrice;
        this.oriPrice = oriPrice;
        this.payStatus = payStatus;
    }

    public boolean isDiscountActive() {
        return discountStatus == 1;
    }

    /**
     * Example: with days 30 and partDays 7, buyType 1 gives 30 and buyType 2 gives 7. Any value
     * other than 1 counts as part.
     */
    public int getDaysByType(int buyType) {
        return buyType == 1 ? days : partDays;
    }

    /**
     * Same buyType rule as getDaysByType: 1 reads end, and any other value reads partEnd.
     */
    public long getEndByType(int buyType) {
        return buyType == 1 ? end : partEnd;
    }

    /**
     * 1 reads start, and any other value reads partStart.
     */
    public long getStartByType(int buyType) {
        return buyType == 1 ? start : partStart;
    }

    public boolean isActive() {
        return isActive == 1;
    }

    public boolean isOnSale() {
        // Needs both saleChannel and source to equal 1, so the -1 defaults from the short
        // constructor make it false.
        return saleChannel == 1 && source == 1;
    }

    public boolean isInactive() {
        return isActive == 0;
    }

    public boolean isSalePartOnly() {
        // With both modes on, this and isSaleWholeOnly are both false, so at most one of the two
        // is ever true.
        return isSalePartOn() && !isSaleWholeOn();
    }

    public boolean isSaleWholeOnly() {
        return isSaleWholeOn() && !isSalePartOn();
    }

    public boolean isSalePartOn() {
        return salePartStatus == 1;
    }

    public boolean isSaleWholeOn() {
        return saleWholeStatus == 1;
    }

    public boolean isLessonEnabled() {
        return lessonStatus == 1;
    }

    public boolean isPartDiscounted() {
        return partDiscountStatus == 1;
    }

    /**
     * buyType 1 tests status and any other value tests partStatus. A -1 default fails the checks
     * for 1, 0 and 2 alike.
     */
    public boolean isStatusOneByType(int buyType) {
        return buyType == 1 ? status == 1 : partStatus == 1;
    }

    public boolean isStatusZeroByType(int buyType) {
        return buyType == 1 ? status == 0 : partStatus == 0;
    }

    public boolean isStatusTwoByType(int buyType) {
        return buyType == 1 ? status == 2 : partStatus == 2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || this.getClass() != obj.getClass()) return false;

        PeriodGoods pg = (PeriodGoods) obj;

        // Two entries are equal when their ids match, whatever their other fields hold.
        return id == pg.id;
    }

    @Override
    public String toString() {
        return "PeriodGoods{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", itemType=" + itemType +
                ", status=" + status +
                ", days=" + days +
                ", start=" + start +
                ", end=" + end +
                ", discountStart=" + discountStart +
                ", discountEnd=" + discountEnd +
                ", discountPrice=" + discountPrice +
                ", curPrice=" + curPrice +
                ", oriPrice=" + oriPrice +
                ", isActive=" + isActive +
                ", enable=" + enable +
                ", payStatus=" + payStatus +
                ", charge=" + charge +
                ", discountStatus=" + discountStatus +
                ", memo='" + memo + '\'' +
                ", source=" + source +
                ", trialNo=" + trialNo +
                ", saleChannel=" + saleChannel +
                ", salePartStatus=" + salePartStatus +
                ", saleWholeStatus=" + saleWholeStatus +
                ", updateTime=" + updateTime +
                ", partStatus=" + partStatus +
                ", partDays=" + partDays +
                ", partStart=" + partStart +
                ", partEnd=" + partEnd +
                ", partPrice=" + partPrice +
                ", partDiscountStatus=" + partDiscountStatus +
                ", partDiscountPrice=" + partDiscountPrice +
                ", partDiscountStart=" + partDiscountStart +
                ", partDiscountEnd=" + partDiscountEnd +
                ", pgbrList=" + pgbrList +
                ", buyTime=" + buyTime +
                ", buyStartTime=" + buyStartTime +
                ", buyEndTime=" + buyEndTime +
                ", authorized=" + authorized +
                ", authorizedLessonSet=" + authorizedLessonSet +
                '}';
    }
}
