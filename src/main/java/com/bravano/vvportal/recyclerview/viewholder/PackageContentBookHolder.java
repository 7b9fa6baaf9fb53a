/*
 * The constructor sizes the cover once from the grid cell's width and height; each bind then loads
 * that book's cover and decides where a tap goes. The series and listener are fixed per holder, so
 * every book bound to it reports the same package.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import app.book.model.Book;
import app.book.model.PayInfo;
import app.holder.ItemRef;
import cn.touchv.aV2Goa2.R;
import ui.callback.DownloadCallback;

/**
 * A book of a package (series) in a grid cell of the given size: its cover and name. A tap goes to
 * the package's listener when there is one, else it is posted as the app's book tap (ItemRef),
 * which opens the book's detail page.
 */
public class PackageContentBookHolder extends RecyclerView.ViewHolder {
    private final ImageView cover;
    private final TextView name;
    private final PayInfo series;
    private final DownloadCallback listener;

    public PackageContentBookHolder(View view, Activity activity, float itemHeight, float itemWidth, PayInfo series, DownloadCallback listener) {
        super(view);
        this.series = series;
        this.listener = listener;
        cover = view.findViewById(R.id.iv_package_content_book_cover);
        name = view.findViewById(R.id.tv_package_content_book_name);
        // The params object is changed in place; the int casts cut fractions toward zero, so a
        // width of 120.7 becomes 120.
        ViewGroup.LayoutParams lp = cover.getLayoutParams();
        lp.width = (int) itemWidth;
        lp.height = (int) itemHeight;
    }

    public void bind(int position, Book book) {
        name.setText(book.name);
        // Glide.with(itemView) ties the load to the view's context, and into(cover) replaces any
        // earlier load still pending on a recycled cell.
        Glide.with(itemView).load(book.cover).into(cover);
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Without a series, the listener receives a null identifier.
                listener.onTargetClick(book, series == null ? null : series.identifier);
            } else {
                // Posted on the default EventBus, so whichever subscriber is registered for
                // ItemRef handles it.
                EventBus.getDefault().post(new ItemRef(book));
            }
        });
    }
}
