/*
 * Callbacks for a banner target click, a refresh request, a changed Book, and a payment result
 * with its success flag and result code.
 */
package ui.callback;

import app.book.model.BannerSection;
import app.book.model.BannerTarget;
import app.book.model.Book;
import app.book.model.PayInfo;

public interface DownloadCallback {
    void onTargetClick(BannerTarget target, String str);

    void onRefresh();

    void onBookChanged(Book book);

    void onPayResult(BannerSection banner, PayInfo payInfo, boolean success, int resultCode);
}
