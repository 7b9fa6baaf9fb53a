/*
 * Sets the contract for a page-level view in the book viewer. Subclasses bind a PageState with its
 * activity and book, then handle showing, hiding, sizing, positioning and hit testing for the
 * page. They also start, stop, pause and release page media, and react to dragging and
 * destruction. pageData holds the page state that the subclass works on.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import link.PageState;

import com.bravano.vvportal.activity.BookActivity;

import book.BookInfo;

public abstract class PageBox extends RelativeLayout {
    public PageBox(Context context) {
        super(context);
    }

    public abstract void clear();

    public abstract void show();

    public abstract void hide();

    public abstract void setActive(boolean active);

    public abstract void setPosition(int isBackwardPage, int isAvailable, boolean useExistingBitmaps);

    public abstract void setPageSize(int width, int height);

    public abstract void recycle();

    public abstract void pause();

    public abstract boolean hitTest(float x, float y);

    public PageState pageData;

    public abstract void bindData(PageState linkItem, BookActivity activity, BookInfo book, boolean isSingleMedia);

    public abstract void release();

    public abstract void refresh();

    public abstract void startMedia();

    public abstract void stopMedia();

    public abstract void onDestroyed();

    public abstract void setDraggingStatus(boolean isDraggingStart);
}
