/*
 * Single click callback carrying an id, several texts and indexes, and a banner section.
 */
package ui.callback;

import app.book.model.BannerSection;

public interface ClickCallback {
    void onClick(int id, String details, int paper, String pagerTitle, int index, String studyCenter, BannerSection pager);
}
