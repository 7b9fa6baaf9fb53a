package app.entry;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bravano.vvportal.BaseApplication;

import app.book.model.Book;
import common.AppContextHolder;

/**
 * Price and purchase rules of books and courses.
 */
public final class CoursePriceUtil {

    /**
     * 0 when the book may be used (free, bought, or authorized through period goods); 2 when it
     * must be bought first.
     */
    public static int getPurchaseStatus(Book book) {
        return book.isAvailable() ? 0 : 2;
    }

    /**
     * How the bookshelf opens a book: 2 opens it (free, bought or authorized), 1 asks for payment,
     * 0 shows its detail page first (books whose showDetail flag is 1; a guess from that flag).
     */
    public static int getOpenType(Book book) {
        if (book.isAvailable()) {
            return 2;
        }
        return book.isShowDetail() ? 0 : 1;
    }

    /**
     * The course menu's free type: 0 when every lesson is open (free, or purchase state 2); 2 for
     * trial books (charge type 3, trial up to trialPage) and 1 for the other paid ones, whose
     * lessons also stay locked past trialPage.
     */
    public static int getFreeType(Book book, int chargeType, int purchaseState) {
        if (book.price <= 0 || purchaseState == 2) {
            return 0;
        }
        return chargeType == 3 ? 2 : 1;
    }

    /**
     * The grid of search results and training items. The column count is a guess (no caller sets
     * one): one on phones, two on tablets, after BookshelfFragment's phone/tablet split.
     */
    public static GridLayoutManager createGridLayoutManager(Context context) {
        return new GridLayoutManager(context, AppContextHolder.isTablet() ? 2 : 1);
    }

    /**
     * Prices can differ by the company purchase or distributor a QR code carried: on showing the
     * personal page these are read again from the promotion database (off the main thread).
     */
    public static void checkPrice(Activity activity) {
        BaseApplication.instance.dbExecutor.execute(BaseApplication.instance::loadPromotionInfo);
    }

    /** As checkPrice, when the user changed. */
    public static void refreshPrice(Activity activity) {
        checkPrice(activity);
    }
}
