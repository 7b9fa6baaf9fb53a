/*
 * Holds one purchase record for period-based goods. The constructor copies its arguments into
 * public fields and builds lessonIdList from the comma-separated lessonIdsText. The class
 * implements Serializable, so any field type added here must be serializable too.
 */
package app.purchase;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PeriodGoodsBuyRecord implements Serializable {
    /**
     * Only authorized is final; every other field can be reassigned after construction.
     */
    public final boolean authorized;
    public String lessonIdsText;
    public long buyTime;
    public long startTime;
    public long endTime;
    public int wholeStatus;
    public List<String> lessonIdList;
    public int lessonTotal;
    public int lessonDone;
    public double price;
    public int payType;
    public int courseId;
    public int periodDays;
    public double originalPrice;
    public int periodUnit;
    public int periodCount;
    public long expireTime;
    public int remainDays;
    public int sortOrder;

    /**
     * Several neighbouring parameters share a type, such as the three long times, so swapped
     * arguments still compile. The parameter order also differs from the field order above.
     */
    public PeriodGoodsBuyRecord(long buyTime, long startTime, long endTime, int wholeStatus, String lessonIdsText, boolean authorized, int courseId, int periodDays, double originalPrice, int periodUnit, int periodCount, long expireTime, int remainDays, int sortOrder, double price, int payType, int lessonTotal, int lessonDone) {
        this.lessonTotal = lessonTotal;
        this.lessonDone = lessonDone;
        this.price = price;
        this.payType = payType;
        this.courseId = courseId;
        this.periodDays = periodDays;
        this.originalPrice = originalPrice;
        this.periodUnit = periodUnit;
        this.periodCount = periodCount;
        this.expireTime = expireTime;
        this.remainDays = remainDays;
        this.sortOrder = sortOrder;
        this.authorized = authorized;
        this.buyTime = buyTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.wholeStatus = wholeStatus;
        this.lessonIdsText = lessonIdsText;
        // The list is built once here; assigning lessonIdsText later does not update lessonIdList.
        this.lessonIdList = splitLessonIds(lessonIdsText);
    }

    public static List<String> splitLessonIds(String lessonIdsText) {
        List<String> r = null;
        // Null or "" skips the split and ends with a new, empty ArrayList.
        if (!TextUtils.isEmpty(lessonIdsText)) {
            String[] split = lessonIdsText.split(",");
            // "12,15,20" gives ["12","15","20"]. Parts are not trimmed, and split drops trailing
            // empty parts, so "1,2," gives ["1","2"]. Arrays.asList returns a fixed-size list, so
            // add or remove throws here, while the empty case accepts both.
            r = Arrays.asList(split);
        }
        if (r == null) {
            r = new ArrayList<>();
        }
        return r;
    }

    public boolean isWholeStatusOne() {
        return wholeStatus == 1;
    }

    @Override
    public String toString() {
        // Only some fields appear; price, course and period data are left out.
        return "PeriodGoodsBuyRecord{" +
                "authorized=" + authorized +
                ", lessonIdList=" + lessonIdList +
                ", buyTime=" + buyTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", wholeStatus=" + wholeStatus +
                '}';
    }
}
