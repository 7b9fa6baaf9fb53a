/*
 * Forwards a book open or close to StatisticService, together with its source, purchase state and
 * statistic ids, using the application instance as context.
 */
package holder;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.statistic.StatisticService;

/**
 * Reports a book opened (isOpen) or closed to the statistics, with where it was opened from.
 */
public class StatHelper {

    public static void reportBookRead(boolean isOpen, int bookId, int companyId, int source, int statisticId,
                                      boolean purchased, String identifier, int count, int statisticType) {
        // Every argument except count is passed through to recordBookRead in the same order.
        StatisticService.recordBookRead(BaseApplication.instance, isOpen, bookId, companyId, source, statisticId,
                purchased, identifier, statisticType);
    }
}
