/*
 * Defines the calls a course detail template makes back to its page. A page must answer only
 * three: the pager's fragment manager, the current tab and tab selection. Every other call has a
 * default that does nothing or returns a neutral value. The paired names (getSelectedTab,
 * onVipClick, onLeftActionClick, onRightActionClick) forward to their partners, so a page that
 * overrides one name answers both.
 */
package com.bravano.vvportal.course.ui;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.book.model.BookDetail;

/**
 * What a course detail template asks of its page: the clicks on its buttons, the pager's
 * fragment manager and remembered tab, and the progress load. The page answers the calls its
 * template makes.
 */
public interface CourseDetailCallback {

    FragmentManager getPagerFragmentManager();

    int getCurrentTab();

    void onTabSelected(int position);

    default int getSelectedTab() {
        return getCurrentTab();
    }

    default int getPagerOption() {
        return 0;
    }

    /**
     * Null unless the page overrides it, so callers must allow for having no context.
     */
    default Context getCourseContext() {
        return null;
    }

    default void loadProgress(BookDetail bookDetail) {
    }

    default void onVipClicked() {
    }

    default void onVipClick() {
        onVipClicked();
    }

    default void onFavClicked() {
    }

    default void onLeftButtonClicked() {
    }

    default void onRightButtonClicked() {
    }

    default void onLeftActionClick() {
        onLeftButtonClicked();
    }

    default void onRightActionClick() {
        onRightButtonClicked();
    }

    default void onTeacherClick() {
    }

    default void onReturnClick() {
    }

    default void onShareClick() {
    }

    default void onClassroomClick(String text) {
    }

    default void onTouchLayerStart() {
    }

    default void onTouchLayerEnd() {
    }
}
