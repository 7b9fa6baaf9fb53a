/*
 * All views are found once in the constructor, and bind resets every visibility, text and listener
 * from its arguments, so a recycled cell carries nothing over from its earlier item. The holder
 * keeps no item state of its own: the entry, position and download state are captured in click
 * lambdas at bind time. The caller decides the state text, the download state and whether the menu
 * is open.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import app.book.model.BannerTarget;
import app.book.model.BookcaseEntry;
import app.book.model.PayInfo;
import image.ImageLoader;

/**
 * A book or series on the bookshelf grid: cover, name, download state and its long-press menu
 * (detail, save). The actions go to the listener.
 */
public class ServiceRecord extends RecyclerView.ViewHolder {

    /**
     * Each callback receives the tapped view, the bound position and the entry, so the caller can
     * act without looking the item up again.
     */
    public interface Listener {
        void onOpenClick(View v, int position, BookcaseEntry item);

        void onItemDetailClick(View v, int position, BookcaseEntry item);

        /**
         * stateAfterClick is the downloadState given to bind, reported unchanged.
         */
        void onDownloadClick(View v, int position, BookcaseEntry item, int stateAfterClick);

        void onItemSaveClick(View v, int position, BookcaseEntry item);
    }

    private final ImageView ivCover;
    private final TextView tvName;
    private final TextView tvState;
    private final View ivUpdate;
    private final TextView btnDownload;
    private final View layoutMenu;
    private final View btnDetail;
    private final View btnSave;

    public ServiceRecord(View itemView) {
        super(itemView);
        ivCover = itemView.findViewById(R.id.iv_bookshelf_item_cover);
        tvName = itemView.findViewById(R.id.tv_bookshelf_item_name);
        tvState = itemView.findViewById(R.id.tv_bookshelf_item_state);
        ivUpdate = itemView.findViewById(R.id.iv_bookshelf_item_update);
        btnDownload = itemView.findViewById(R.id.btn_bookshelf_item_download);
        layoutMenu = itemView.findViewById(R.id.layout_bookshelf_item_menu);
        btnDetail = itemView.findViewById(R.id.btn_bookshelf_item_detail);
        btnSave = itemView.findViewById(R.id.btn_bookshelf_item_save);
    }

    /**
     * stateText is the download state to show (null hides it); downloadState is what a click on
     * the download button reports. A series (type 2) opens its detail on click and has no
     * download button.
     */
    public void bind(BookcaseEntry entry, int position, String stateText, int downloadState, boolean menuOpen,
                     Listener listener, View.OnLongClickListener longClickListener) {
        BannerTarget item = entry.item;
        tvName.setText(item.name);
        // The cover URL is built from the item's company identifier, identifier and cover.
        ImageLoader.load(ivCover, ivCover, ImageLoader.buildCoverUrl(item.companyIdentifier, item.identifier, item.cover));
        tvState.setVisibility(stateText == null ? View.GONE : View.VISIBLE);
        tvState.setText(stateText);
        // Only PayInfo items with a nonzero updateFlag show the update mark; every other
        // BannerTarget hides it.
        ivUpdate.setVisibility(item instanceof PayInfo && ((PayInfo) item).updateFlag != 0 ? View.VISIBLE : View.GONE);
        // The holder never toggles the menu itself; the caller passes its open state on each bind.
        layoutMenu.setVisibility(menuOpen ? View.VISIBLE : View.GONE);
        // Computed once per bind and captured by the item click lambda below.
        boolean series = entry.type == 2;
        // For a series the button is hidden, but its text and click listener are still set below.
        btnDownload.setVisibility(series ? View.GONE : View.VISIBLE);
        // A downloaded book (a click opens its detail) reads 已下载.
        btnDownload.setText(downloadState == 3 ? R.string.bookshelf_downloaded : R.string.bookshelf_download);
        itemView.setOnClickListener(v -> {
            if (series) {
                listener.onItemDetailClick(v, position, entry);
            } else {
                listener.onOpenClick(v, position, entry);
            }
        });
        // The same caller-supplied listener serves every cell, so it must work out the cell on its
        // own.
        itemView.setOnLongClickListener(longClickListener);
        // If bind was given downloadState 3, the button shows the downloaded label and a click
        // reports 3.
        btnDownload.setOnClickListener(v -> listener.onDownloadClick(v, position, entry, downloadState));
        btnDetail.setOnClickListener(v -> listener.onItemDetailClick(v, position, entry));
        btnSave.setOnClickListener(v -> listener.onItemSaveClick(v, position, entry));
    }
}
