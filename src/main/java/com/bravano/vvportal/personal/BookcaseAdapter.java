/*
 * Binds each bookcase entry's BannerTarget to a row: its name, its author, and a cover image
 * loaded from a URL built from the target's company identifier, identifier and cover. The remove
 * button is registered as a child view, so the adapter's child-click listener handles removal, not
 * the row click.
 */
package com.bravano.vvportal.personal;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import android.widget.ImageView;

import app.book.model.BannerTarget;
import app.book.model.BookcaseEntry;
import image.ImageLoader;

/**
 * Rows of the bookcase: cover, name and author of each entry, with a remove button reported as a
 * child click.
 */
public class BookcaseAdapter extends BaseQuickAdapter<BookcaseEntry, BaseViewHolder> {

    public BookcaseAdapter() {
        super(R.layout.holder_bookcase_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookcaseEntry entry) {
        BannerTarget item = entry.item;
        helper.setText(R.id.tv_bookcase_name, item.name);
        helper.setText(R.id.tv_bookcase_author, item.author);
        ImageView ivCover = helper.getView(R.id.iv_bookcase_cover);
        ImageLoader.load(ivCover, ivCover, ImageLoader.buildCoverUrl(item.companyIdentifier, item.identifier, item.cover));
        helper.addOnClickListener(R.id.btn_bookcase_remove);
    }
}
