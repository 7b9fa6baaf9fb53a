/*
 * Declares what the detail fragment can ask of a template body: a callback for its requests,
 * bindData to show a loaded detail with its buy state and price context, and the sticky header
 * layout, title bars and title background that the fragment drives itself. The other calls are
 * refresh hooks for buttons, progress, pager, tabs, classroom, events and clearing. They have
 * empty defaults, so a template overrides only the ones it renders.
 */
package com.bravano.vvportal.course.ui;

import android.view.View;

import com.bravano.vvportal.customview.StickyHeaderLayout;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;

import app.book.model.BookDetail;
import app.book.model.PriceDisplayContext;
import app.data.entity.BaseEvent;

/**
 * The body of a course detail page (the card template or the MOOC template): the detail fragment
 * binds the loaded detail into it and takes its header and title bars. Each template answers the
 * calls that concern it; the others do nothing.
 */
public interface CourseDetailView {

    void setCallback(CourseDetailCallback callback);

    void bindData(BookDetail bookDetail, int buyState, PriceDisplayContext priceContext);

    StickyHeaderLayout getNSLLView();

    SuperTitleBar[] getSTBView();

    View getTitleBgView();

    default void scrollToTop() {
    }

    default void updateButtons(BookDetail bookDetail, int buyState) {
    }

    default void updateActionButtons(BookDetail bookDetail, int buyState) {
    }

    default void updateProgress(BookDetail bookDetail, boolean isFromOther) {
    }

    default void setupPager(BookDetail bookDetail, boolean isNeedInit) {
    }

    default void setupTabs(BookDetail bookDetail, boolean isFav) {
    }

    default void onPartialUpdate(BookDetail bookDetail, boolean isFav) {
    }

    default void updateClassroomInfo(BaseEvent classroom) {
    }

    default void onEvent(BaseEvent event) {
    }

    default void onClear() {
    }
}
