/*
 * Builds a plain vertical list of text lines for a category section and redraws it whenever
 * updateData gets a section.
 */
package com.bravano.vvportal.channel.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.book.model.BannerSection;
import app.book.model.CategoryBean;

/**
 * A category channel (a page whose first section has type 43), shown by PageListFragment in place
 * of its list: the section's title and the names of its categories, one line each.
 */
public class CategoryChannelFragment extends Fragment {
    public static final String TAG = "CategoryChannelFragment";

    private BannerSection section;
    private LinearLayout list;

    public static CategoryChannelFragment newInstance(BannerSection section) {
        CategoryChannelFragment fragment = new CategoryChannelFragment();
        // Kept in a field that onCreateView draws from.
        fragment.section = section;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        updateData(section);
        return list;
    }

    public void updateData(BannerSection section) {
        this.section = section;
        // The section is stored even before the view exists, so onCreateView can draw it. A null
        // section leaves the lines already shown.
        if (list == null || section == null) return;
        // Rebuilt from scratch on each call, so repeated calls never duplicate lines.
        list.removeAllViews();
        addLine(section.title);
        if (section.categories != null) {
            for (CategoryBean category : section.categories) addLine(category.name);
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(list.getContext());
        line.setText(text);
        // Padding is in raw pixels.
        line.setPadding(24, 16, 24, 16);
        list.addView(line);
    }
}
