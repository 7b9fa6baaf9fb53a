/*
 * Binds Book objects to reading-record rows of one fixed layout, filling the text fields and
 * loading the cover image. The remove button is only registered as a child view, so removal is
 * decided by the owner's child-click listener.
 */
package com.bravano.vvportal.personal;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import android.widget.ImageView;

import app.book.model.Book;
import image.ImageLoader;

/**
 * Rows of the reading records: cover, name and author of each book, with a remove button reported
 * as a child click.
 */
public class ReadRecordAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    public ReadRecordAdapter() {
        // One layout serves every row, so there is no item-type mapping as in the purchase
        // adapter.
        super(R.layout.holder_read_record_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book book) {
        helper.setText(R.id.tv_read_record_name, book.name);
        helper.setText(R.id.tv_read_record_author, book.author);
        ImageView ivCover = helper.getView(R.id.iv_read_record_cover);
        // The cover URL comes from ImageLoader.getCoverUrl for this book, and the same ImageView
        // is passed as both of load's view arguments.
        ImageLoader.load(ivCover, ivCover, ImageLoader.getCoverUrl(book));
        // Registering the child id makes clicks on it reach the adapter's item-child-click
        // listener with the row position; this adapter removes nothing itself.
        helper.addOnClickListener(R.id.btn_read_record_remove);
    }
}
