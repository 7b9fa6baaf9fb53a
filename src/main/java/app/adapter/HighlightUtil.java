/*
 * items mixes NewsBean and Book objects, and the view type is picked per position by instanceof.
 * News rows get a SearchNewsItemHolder wired to loadingListener; every other item is bound as a
 * Book in a plain holder inflated from item_store_book. keyword is read at bind time by both row
 * kinds.
 */
package app.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.NewsBean;
import com.bravano.vvportal.recyclerview.viewholder.SearchNewsItemHolder;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.book.model.Book;
import app.holder.ItemRef;
import cn.touchv.aV2Goa2.R;
import ui.callback.BeanCallback;
import ui.callback.HolderCallback;

/**
 * The search results' list: books (cover, name with the keyword highlighted, author) and news
 * (SearchNewsItemHolder) of the keyword in the scope searched; a book tap goes to the click
 * listener, else it is posted as the app's book tap (ItemRef) and opens its detail; a news tap goes
 * to the loading listener. highlight() marks the keyword in a text.
 */
public class HighlightUtil extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BOOK = 0;
    private static final int TYPE_NEWS = 1;

    /**
     * Read only when a row binds, so after changing it the rows already on screen keep the old
     * highlight until they are rebound.
     */
    public String keyword;
    public String scope;
    public String searchTag;

    private final Activity activity;
    /**
     * The adapter's own ArrayList; the constructor and setData copy elements into it, so later
     * changes to the caller's list don't show here.
     */
    private final List<Object> items = new ArrayList<>();
    private final HolderCallback clickListener;
    private final BeanCallback loadingListener;

    public HighlightUtil(Activity activity, List<Object> items, HolderCallback clickListener, BeanCallback loadingListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.loadingListener = loadingListener;
        // A null list starts the adapter empty.
        if (items != null) this.items.addAll(items);
    }

    /** text with each occurrence of keyword in the search highlight colour; null for a null text. */
    public static CharSequence highlight(String text, String keyword) {
        if (text == null) return null;
        SpannableString span = new SpannableString(text);
        // An empty keyword must return here: indexOf("") matches at every index, and the loop step
        // at + 0 would never advance.
        if (TextUtils.isEmpty(keyword)) return span;
        int color = BaseApplication.instance.getResources().getColor(R.color.search_list_highlight);
        // Each search resumes after the end of the last match, so matches never overlap. For text
        // "aaaa" and keyword "aa", spans cover 0-2 and 2-4. For "aaa", only 0-2 is covered, since
        // indexOf("aa", 2) returns -1.
        for (int at = text.indexOf(keyword); at >= 0; at = text.indexOf(keyword, at + keyword.length())) {
            // Each match needs its own span object, because setting the same span again only moves
            // it.
            span.setSpan(new ForegroundColorSpan(color), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * data must be non-null. Every element that is not a NewsBean must be a Book, or
     * onBindViewHolder throws ClassCastException.
     */
    public void setData(List data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a NewsBean is treated as a book row.
        return items.get(position) instanceof NewsBean ? TYPE_NEWS : TYPE_BOOK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_NEWS) {
            return new SearchNewsItemHolder(inflater.inflate(R.layout.holder_news_search_left, parent, false), loadingListener);
        }
        // ViewHolder is abstract, hence the empty anonymous subclass. The book row keeps no fields
        // because onBindViewHolder looks up its views on every bind.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_store_book, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof NewsBean) {
            ((SearchNewsItemHolder) holder).bind((NewsBean) item, position, keyword);
            return;
        }
        Book book = (Book) item;
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_store_book_name)).setText(highlight(book.name, keyword));
        ((TextView) view.findViewById(R.id.tv_store_book_author)).setText(book.author);
        // Glide cancels any earlier load into the same ImageView, so a recycled row does not show
        // the previous book's cover.
        Glide.with(view).load(book.cover).into((ImageView) view.findViewById(R.id.iv_store_book_cover));
        // Set anew on every bind, so a recycled row's click always carries the book now bound to
        // it.
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBindHolder(book, null);
            } else {
                // With no click listener, the tap is posted on the default EventBus, and whichever
                // subscriber handles ItemRef reacts.
                EventBus.getDefault().post(new ItemRef(book));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
