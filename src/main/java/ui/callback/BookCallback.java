/*
 * Click callback with separate handlers for a content item and for a banner section.
 */
package ui.callback;

import app.book.model.BannerSection;

import com.bravano.vvportal.datasource.bean.ContentItem;

public interface BookCallback {
    void onContentClick(ContentItem content);

    void onBannerClick(BannerSection banner);
}
