/*
 * Records taps on a PDF book's page links and plays of its media as statistics events, by passing
 * a fixed kind code with the rest of the arguments to StatisticService.
 */
package helper;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.statistic.StatisticService;

/**
 * Statistics of a PDF book's page links: a tapped link and a played media item are recorded as
 * events of the book's page (kind 1 link click, 2 media play), kept with the page views until the
 * next upload.
 */
public class ResetHelper {

    public static void recordLinkClick(int bookId, int companyId, int pageNo, int bookType, int mediaId, int count) {
        // Kind 1 marks a link click; every other argument is passed through unchanged, with the
        // application instance as context.
        StatisticService.recordMediaEvent(BaseApplication.instance, 1, bookId, companyId, pageNo, bookType, mediaId, count);
    }

    public static void recordMediaPlay(int bookId, int companyId, int pageNo, int bookType, int mediaId, int count) {
        // Kind 2 marks a media play; the arguments otherwise match recordLinkClick.
        StatisticService.recordMediaEvent(BaseApplication.instance, 2, bookId, companyId, pageNo, bookType, mediaId, count);
    }
}
