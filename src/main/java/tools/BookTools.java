package tools;

import android.util.Pair;

import com.bravano.vvportal.BaseApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.book.model.PeriodGoods;
import app.purchase.PeriodGoodsBuyRecord;

/**
 * Purchase rules for period goods, computed from the purchase data the server sent: times are in
 * seconds of server time, and -1 marks a time the server left out.
 */
public class BookTools {

    /**
     * Whether a purchase is in force now: it was made (buyTime set), its period, when it has an
     * end, has begun and not ended, and a team-buying purchase (teamBuyingStatus 1) counts only
     * once its team is formed (teamStatus 1); a team still forming before teamEnd grants nothing yet.
     */
    public static boolean isBought(long buyTime, long periodStart, long periodEnd, long teamEnd, int teamStatus,
                                   int teamBuyingStatus) {
        if (buyTime <= 0) {
            return false;
        }
        long now = BaseApplication.instance.timeManager.getServerRealTimeSecond();
        if (periodEnd > 0 && (now < periodStart || now > periodEnd)) {
            return false;
        }
        if (teamBuyingStatus == 1) {
            return teamStatus == 1;
        }
        return true;
    }

    /**
     * The goods on sale now (the first active one); null when none is.
     */
    public static PeriodGoods findCurrentGoods(List<PeriodGoods> goodsList) {
        for (PeriodGoods goods : goodsList) {
            if (goods.isActive()) {
                return goods;
            }
        }
        return null;
    }

    /**
     * Whether any of the goods' purchases in force covers the whole item, and the lesson ids the
     * part purchases in force cover.
     */
    public static Pair<Boolean, Set<String>> findAuthorized(List<PeriodGoods> goodsList) {
        boolean whole = false;
        Set<String> lessonIds = new HashSet<>();
        for (PeriodGoods goods : goodsList) {
            if (goods == null || goods.pgbrList == null) {
                continue;
            }
            for (PeriodGoodsBuyRecord record : goods.pgbrList) {
                if (!record.authorized) {
                    continue;
                }
                if (record.isWholeStatusOne()) {
                    whole = true;
                } else if (record.lessonIdList != null) {
                    lessonIds.addAll(record.lessonIdList);
                }
            }
        }
        return new Pair<>(whole, lessonIds);
    }
}
