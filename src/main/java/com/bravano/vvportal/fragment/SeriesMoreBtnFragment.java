/*
 * Shows every item of a section as a vertical list in the book-list layout. The section handed to
 * newInstance is kept in a field, and onCreateView reads it once to set the title bar's title and
 * to fill the rows. Each row binds an item's name, intro and cover image. Tapping a row hands that
 * item to the host activity's openDetail, and the title bar's left button calls the host's
 * onFragmentReturnClick.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import app.book.model.BannerSection;
import app.book.model.PayInfo;
import app.titlebar.TitleClickListener;
import cn.touchv.aV2Goa2.R;

/**
 * The "more" page of a section of series (columns): the section's title and all its items, each
 * with its cover, name and introduction; a tap opens the item's detail page through the host.
 */
public class SeriesMoreBtnFragment extends Fragment {
    /**
     * Set only through newInstance. It may be null, in which case the list is empty and the title
     * is left as the layout has it.
     */
    private BannerSection section;

    public static SeriesMoreBtnFragment newInstance(long timestamp, BannerSection section, boolean option) {
        SeriesMoreBtnFragment fragment = new SeriesMoreBtnFragment();
        fragment.section = section;
        // The section isn't saved state: the fragment is kept across a configuration change.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_book_list, container, false);
        SuperTitleBar titleBar = view.findViewById(R.id.store_book_list_title_bar);
        titleBar.setTitleClickListener(new TitleClickListener() {
            @Override
            public void onLeftClick() {
                ((BaseActivity) requireActivity()).onFragmentReturnClick();
            }

            @Override
            public void onRightClick() {
            }
        });
        // The rows are this list's items in the section's order, so a tapped position indexes it
        // directly. A null section or a null item list gives an empty list instead of failing.
        ArrayList<PayInfo> items = new ArrayList<>();
        if (section != null) {
            titleBar.setTitle(section.title);
            if (section.payInfos != null) items.addAll(section.payInfos);
        }
        // convert fills one recycled row: the intro goes into the view named for the author. Glide
        // ties the cover load to the row's own view.
        BaseQuickAdapter<PayInfo, BaseViewHolder> adapter = new BaseQuickAdapter<PayInfo, BaseViewHolder>(R.layout.item_store_book, items) {
            @Override
            protected void convert(BaseViewHolder helper, PayInfo item) {
                helper.setText(R.id.tv_store_book_name, item.name);
                helper.setText(R.id.tv_store_book_author, item.intro);
                Glide.with(helper.itemView).load(item.cover).into((ImageView) helper.getView(R.id.iv_store_book_cover));
            }
        };
        // Assumes the host activity is a BookStoreActivity, since the cast is unchecked.
        adapter.setOnItemClickListener((a, v, position) ->
                ((BookStoreActivity) requireActivity()).openDetail(items.get(position), "SeriesMoreBtnFragment"));
        RecyclerView list = view.findViewById(R.id.store_book_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return view;
    }
}
