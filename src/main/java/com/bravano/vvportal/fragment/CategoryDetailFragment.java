/*
 * Supplies StoreBookListFragment with a category's title, channel and id, all read back from the
 * arguments set in newInstance; the callbacks are stored as given.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import app.book.model.BannerSection;
import app.book.model.CategoryBean;
import ui.callback.DownloadCallback;
import ui.callback.RefreshCallback;
import ui.callback.ToastCallback;

/**
 * A category's page: the category's books (in the section's channel when it came from one),
 * paged; its title is the category's name.
 */
public class CategoryDetailFragment extends StoreBookListFragment {
    private DownloadCallback downloadCallback;
    private ToastCallback toastCallback;

    public static CategoryDetailFragment newInstance(CategoryBean category, long timestamp, BannerSection section) {
        CategoryDetailFragment fragment = new CategoryDetailFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_CATEGORY_ID", category.categoryId);
        args.putString("KEY_CATEGORY_NAME", category.name);
        // Without a section the channel is -1, so getChannelId returns -1 for a category opened
        // outside any channel; a section with channelId 7 stores 7.
        args.putInt("KEY_CHANNEL_ID", section == null ? -1 : section.channelId);
        args.putLong("KEY_TIME", timestamp);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallbacks(DownloadCallback downloadCallback, RefreshCallback refreshCallback, ToastCallback toastCallback) {
        this.downloadCallback = downloadCallback;
        // refreshCallback is the base's field, set here alongside this page's own callbacks.
        this.refreshCallback = refreshCallback;
        this.toastCallback = toastCallback;
    }

    @Override
    protected String getTitle() {
        // Returns null if the category had no name.
        return requireArguments().getString("KEY_CATEGORY_NAME");
    }

    @Override
    protected int getChannelId() {
        return requireArguments().getInt("KEY_CHANNEL_ID");
    }

    @Override
    protected int getCategoryId() {
        return requireArguments().getInt("KEY_CATEGORY_ID");
    }
}
