/*
 * Supplies StoreBookListFragment with a title, channel and category taken from newInstance's
 * primary and secondary pairs. The primary id is the category and the secondary id is the channel.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import app.book.model.BannerSection;
import ui.callback.ItemCallback;
import ui.callback.RefreshCallback;
import ui.callback.ToastCallback;

/**
 * The more-books page of a section (tag FRAG_MORE_BOOK): the books of the target (primary) in the
 * section's channel (secondary), paged; its title is the target's name.
 */
public class CourseUnit extends StoreBookListFragment {
    private ToastCallback toastCallback;
    private ItemCallback itemCallback;

    public static CourseUnit newInstance(int primaryId, String primaryName, int secondaryId, String secondaryName, int extraId, String extraName, long timestamp, BannerSection section) {
        CourseUnit fragment = new CourseUnit();
        Bundle args = new Bundle();
        args.putInt("KEY_PRIMARY_ID", primaryId);
        args.putString("KEY_PRIMARY_NAME", primaryName);
        args.putInt("KEY_SECONDARY_ID", secondaryId);
        args.putString("KEY_SECONDARY_NAME", secondaryName);
        args.putLong("KEY_TIME", timestamp);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallbacks(ToastCallback toastCallback, ItemCallback itemCallback, RefreshCallback refreshCallback) {
        this.toastCallback = toastCallback;
        this.itemCallback = itemCallback;
        // refreshCallback is inherited from the base and set here with the page's own callbacks.
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected String getTitle() {
        String name = requireArguments().getString("KEY_PRIMARY_NAME");
        // Falls back to the secondary name only when the primary name is null; an empty primary
        // name is returned as is. For example, a null primary with secondary "Reading" gives
        // "Reading".
        return name != null ? name : requireArguments().getString("KEY_SECONDARY_NAME");
    }

    @Override
    protected int getChannelId() {
        // A missing key reads as 0, the Bundle default, and the same holds for the primary id
        // below.
        return requireArguments().getInt("KEY_SECONDARY_ID");
    }

    @Override
    protected int getCategoryId() {
        return requireArguments().getInt("KEY_PRIMARY_ID");
    }
}
