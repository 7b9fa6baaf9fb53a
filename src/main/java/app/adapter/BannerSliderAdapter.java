/*
 * Feeds a banner slider RecyclerView with at most eight books, drawn either as cards or as plain
 * items. setItems copies the books into the adapter's own list, works out the showAll flag from
 * each book's kind and records the card mode. getItemViewType turns that mode into view type 1 or
 * 2, onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the book with
 * both flags to the holder. The cover callback must be set before holders are created, because
 * plain item holders receive it only at creation time.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.recyclerview.viewholder.BannerSliderCardHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerSliderItemHolder;

import java.util.ArrayList;

import app.book.model.Book;
import app.entry.KindChecks;
import listener.BookClickListener;
import ui.callback.CoverCallback;

public class BannerSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<Book> items;
    private final BookClickListener imageLoader;
    /**
     * Upper bound on the rows shown; books past the eighth stay in the list but are never bound.
     */
    private final static int MAX_SIZE = 8;

    private CoverCallback listener;

    /**
     * Reset to true on clear and before each kind check, and passed to every holder on bind.
     */
    private boolean showAll;
    private boolean cardMode;

    public BannerSliderAdapter(Context context, BookClickListener imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.imageLoader = imageLoader;
        this.showAll = true;
    }

    public void clearItems() {
        this.items.clear();
        this.showAll = true;
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from the given books rather than keeping the caller's list. With null or
     * empty input only the card mode is updated and the list is left empty.
     */
    public void setItems(ArrayList<Book> items, boolean cardMode) {
        this.items.clear();
        this.cardMode = cardMode;
        if (items == null || items.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        this.items.addAll(items);
        this.showAll = true;
        // showAll stays true only while every book passes the kind check
        for (Book book : items) {
            if (!KindChecks.isKindGroupB(book.kind)) {
                this.showAll = false;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not refresh by itself, so the new mode reaches the view types only on the next setItems
     * or clearItems refresh.
     */
    public void setCardMode(boolean cardMode) {
        this.cardMode = cardMode;
    }

    @Override
    public int getItemCount() {
        int total = items.size();
        // Caps the count: for example, 12 books give 8 rows and 5 books give 5.
        return total >= MAX_SIZE ? MAX_SIZE : total;
    }

    @Override
    public int getItemViewType(int position) {
        if (cardMode) {
            return 1;
        }
        return 2;
    }

    /**
     * A null argument is ignored, and the callback already set is kept.
     */
    public void setListener(CoverCallback listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerSliderItemHolder) {
            ((BannerSliderItemHolder) holder).bind(items.get(position), showAll, cardMode);
        } else if (holder instanceof BannerSliderCardHolder) {
            ((BannerSliderCardHolder) holder).bind(items.get(position), showAll, cardMode);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from card mode. Any other type gets the plain item layout, which is
        // the only holder that receives the cover callback.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.holder_banner_slider_item_card, parent, false);
            return new BannerSliderCardHolder(view, imageLoader);
        } else {
            View view = inflater.inflate(R.layout.holder_banner_slider_item, parent, false);
            BannerSliderItemHolder holder = new BannerSliderItemHolder(view, imageLoader);
            holder.setCoverCallback(listener);
            return holder;
        }
    }
}
