/*
 * Reports a purchase request for a banner section within a category.
 */
package ui.callback;

import app.book.model.BannerSection;
import app.book.model.CategoryBean;

public interface PurchaseCallback {
    void onPurchase(BannerSection banner, CategoryBean category);
}
