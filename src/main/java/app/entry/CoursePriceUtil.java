package app.entry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bravano.vvportal.BaseApplication;

import com.blankj.utilcode.util.SizeUtils;

import java.util.Locale;

import app.book.model.BannerSection;
import app.book.model.Book;
import app.book.model.PriceDisplayContext;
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

    /**
     * The course detail's prices: the current one (the price worked out for the goods the page
     * was opened for, else the book's discount price while its discount runs, else its price)
     * and, struck through, the original one (the base price, which the detail parser keeps in
     * rating); the original is hidden when it is not higher. The "¥" and two decimals are a guess.
     */
    public static void showPrice(Book book, TextView oriPriceText, TextView curPriceText, PriceDisplayContext priceContext) {
        double price = book.price;
        long now = BaseApplication.instance.timeManager.getServerRealTimeSecond();
        if (priceContext != null && priceContext.goods != null && priceContext.price >= 0) {
            price = priceContext.price;
        } else if (book.discountPrice >= 0 && book.discountStart <= now && now <= book.discountEnd) {
            price = book.discountPrice;
        }
        curPriceText.setText(formatPrice(price));
        if (book.rating > price) {
            oriPriceText.setText(formatPrice(book.rating));
            oriPriceText.setPaintFlags(oriPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            oriPriceText.setVisibility(View.GONE);
        }
    }

    private static String formatPrice(double price) {
        return String.format(Locale.CHINA, "¥%.2f", price);
    }

    /**
     * The detail's layout: 0 when the book may be used (free, bought or authorized), else its
     * sale mode (Book.getSaleMode).
     */
    public static int resolveLayoutMode(Book book, int chargeType, int saleMode) {
        return book.isAvailable() ? 0 : saleMode;
    }

    /**
     * The state of the detail's bottom bar, as the course detail views draw it: 0 study (the book
     * may be used), 1 log in (a guest, before buying), 2 buy. layoutMode is not read: a guess,
     * nothing in the tree tells how it would change the bar.
     */
    public static int resolveToolbarState(int layoutMode, Book book) {
        if (book.isAvailable()) {
            return 0;
        }
        return AccountUtil.isLoggedIn() ? 2 : 1;
    }

    /**
     * The section's gap above it, set by the server per device (phone, or tablet: the "s_pad"
     * value). A guess: the values are taken as dp and applied as the row's top padding.
     */
    public static void applySectionLayout(View rootView, BannerSection section) {
        int topSplit = AppContextHolder.isTablet() ? section.tabletTopSplit : section.phoneTopSplit;
        rootView.setPadding(rootView.getPaddingLeft(), SizeUtils.dp2px(topSplit),
                rootView.getPaddingRight(), rootView.getPaddingBottom());
    }
}
