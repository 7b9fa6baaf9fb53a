/*
 * Static helpers over period goods and their buy records. isBought tests one purchase against
 * server time. findAuthorized and updateSaleState fold the authorized records into whole-item and
 * per-lesson access. updateGoodsStatus swaps updated goods into a BannerTarget and recomputes its
 * current goods and access, while cacheGoods and matchGoods keep goods by id for later lookup.
 * fetchPurchaseRecords and syncRecord move purchase data between the server, the purchase table
 * and the update_time marks.
 */
package tools;

import android.util.Pair;

import com.bravano.vvportal.BaseApplication;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.book.model.BannerTarget;
import app.book.model.PeriodGoods;
import app.db.Account;
import app.db.DbSessionManager;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import app.purchase.PeriodGoodsBuyRecord;
import store.PurchaseSync;

/**
 * Purchase rules for period goods, computed from the purchase data the server sent: times are in
 * seconds of server time, and -1 marks a time the server left out.
 */
public class BookTools {
    // The goods the server sent without their pay state ("payed"), by goods id.
    private static final Map<Integer, PeriodGoods> cachedGoods = new HashMap<>();

    /**
     * Whether a purchase is in force now: it was made (buyTime set), its period, when it has an
     * end, has begun and not ended, and a team-buying purchase (teamBuyingStatus 1) counts only
     * once its team is formed (teamStatus 1); a team still forming before teamEnd grants nothing yet.
     */
    public static boolean isBought(long buyTime, long periodStart, long periodEnd, long teamEnd, int teamStatus,
                                   int teamBuyingStatus) {
        // A buyTime of 0 or -1 means no purchase was made.
        if (buyTime <= 0) {
            return false;
        }
        long now = BaseApplication.instance.timeManager.getServerRealTimeSecond();
        // A periodEnd of 0 or -1 means an open-ended period, so the start is not checked either.
        // For example, start 100, end 200 and now 250 gives false.
        if (periodEnd > 0 && (now < periodStart || now > periodEnd)) {
            return false;
        }
        // For team buying, the result is only whether teamStatus is 1.
        if (teamBuyingStatus == 1) {
            return teamStatus == 1;
        }
        return true;
    }

    /**
     * The goods on sale now (the first active one); null when none is.
     */
    public static PeriodGoods findCurrentGoods(List<PeriodGoods> goodsList) {
        // Goods are taken in list order, so the first active one wins even when later ones are
        // also active.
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
            // Null goods and goods with no record list are skipped rather than causing a failure.
            if (goods == null || goods.pgbrList == null) {
                continue;
            }
            for (PeriodGoodsBuyRecord record : goods.pgbrList) {
                if (!record.authorized) {
                    continue;
                }
                // One whole record is enough to set true. Part records still add their lessons, so
                // the set can be non-empty even when whole is true.
                if (record.isWholeStatusOne()) {
                    whole = true;
                } else if (record.lessonIdList != null) {
                    lessonIds.addAll(record.lessonIdList);
                }
            }
        }
        return new Pair<>(whole, lessonIds);
    }

    /**
     * Derives the goods' own purchase state from its purchase records: authorized when a record in
     * force covers the whole item, and the lessons the part records in force cover.
     */
    public static void updateSaleState(PeriodGoods goods) {
        // This only ever sets authorized to true and adds lessons; nothing earlier is cleared, so
        // calling it twice leaves the same state as calling it once.
        if (goods.pgbrList == null) {
            return;
        }
        for (PeriodGoodsBuyRecord record : goods.pgbrList) {
            if (!record.authorized) {
                continue;
            }
            if (record.isWholeStatusOne()) {
                goods.authorized = true;
            } else if (record.lessonIdList != null) {
                goods.authorizedLessonSet.addAll(record.lessonIdList);
            }
        }
    }

    /**
     * Keeps goods the server sent without their pay state, so a later message naming its id finds
     * it (matchGoods).
     */
    public static void cacheGoods(PeriodGoods goods) {
        synchronized (cachedGoods) {
            cachedGoods.put(goods.id, goods);
        }
    }

    /**
     * The goods of this id: the target's own, else the one kept by cacheGoods; null when neither
     * has it.
     */
    public static PeriodGoods matchGoods(BannerTarget target, int periodId) {
        // The target's list is searched first, so its goods win over a cached one with the same
        // id. A null target goes straight to the cache.
        if (target != null && target.periodGoodsList != null) {
            for (PeriodGoods goods : target.periodGoodsList) {
                if (goods.id == periodId) {
                    return goods;
                }
            }
        }
        synchronized (cachedGoods) {
            return cachedGoods.get(periodId);
        }
    }

    /**
     * Puts the goods' new state into the series' goods and works the series' goods on sale and
     * purchases in force out again from them.
     */
    public static void updateGoodsStatus(BannerTarget target, PeriodGoods goods) {
        // indexOf relies on the goods' equals. When nothing matches, the list is left unchanged
        // and the new goods is not added, but the current goods and access are still recomputed
        // from the list.
        int index = target.periodGoodsList.indexOf(goods);
        if (index >= 0) {
            target.periodGoodsList.set(index, goods);
        }
        target.currentGoods = findCurrentGoods(target.periodGoodsList);
        Pair<Boolean, Set<String>> authorized = findAuthorized(target.periodGoodsList);
        target.updatePeriodAuthorized(authorized.first);
        target.authSet = authorized.second;
    }

    /**
     * Fetches the user's purchase records from the server and stores them in place of those kept
     * before.
     */
    public static void fetchPurchaseRecords(final int userId) {
        try {
            // The answer arrives in callbacks. A failure to start the request, an error reply and
            // a failed parse are all only logged, and nothing is retried.
            ApiClient.fetchConsumptionRecord(null, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    Account account = DbSessionManager.getInstance().openDatabase();
                    try {
                        // The database is opened just for the parse and is closed in finally even
                        // when syncRecords throws.
                        ResponseParser.syncRecords(account, response, userId);
                    } catch (Exception e) {
                        Logger.logError(e);
                    } finally {
                        DbSessionManager.getInstance().closeDatabase();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.logError(throwable);
                }
            });
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Gives the stored purchase record of the item the item's current identifier; with refresh set,
     * the purchases are also marked for fetching again.
     */
    public static void syncRecord(Account account, int itemId, String identifier, boolean refresh) {
        ContentValues values = new ContentValues();
        values.put("identifier", identifier);
        // This only updates, so nothing is written when no purchase row has this id.
        account.update("purchase", values, "id = ?", new String[]{String.valueOf(itemId)});
        // With refresh set, the update_time marks of the purchase syncs are dropped through
        // PurchaseSync on the same account.
        if (refresh) {
            PurchaseSync.getInstance().sync(account);
        }
    }
}
