/*
 * Shelf adapter for a book set screen whose section list depends on the account. The single-book
 * and package flags are read once in the constructor. setBooks then keeps either only the first
 * section or all of them and refreshes the list to match.
 */
package app.adapter;

import android.util.SparseIntArray;

import androidx.lifecycle.Lifecycle;

import com.bravano.vvportal.activity.BookSetActivity;
import com.bravano.vvportal.recyclerview.viewholder.BookHolder;

import java.util.List;

import app.book.model.BannerSection;
import app.entry.AccountUtil;
import shelf.BookShelfAdapter;
import ui.callback.BookCallback;
import ui.callback.DownloadCallback;
import ui.callback.ProgressCallback;
import ui.callback.PurchaseCallback;

public class BookSetAdapter extends BookShelfAdapter {

    private boolean hasPackage;
    private boolean singleBook;

    public BookSetAdapter(Lifecycle owner, BookSetActivity activity, SparseIntArray imageViewMemC,
                          ProgressCallback progressCallback, DownloadCallback downloadCallback, BookCallback bookCallback, PurchaseCallback clickCallback,
                          BookHolder.Listener itemListener) {
        super(owner, activity, progressCallback, downloadCallback, bookCallback, clickCallback, imageViewMemC,
                5, -1, "", "", false);
        setItemListener(itemListener);
        // Read once here, so a later account change does not affect this adapter.
        singleBook = AccountUtil.isSingleBook();
        hasPackage = AccountUtil.hasPackage();
    }

    public void setBooks(List<BannerSection> items, boolean isLoadMore) {
        sections.clear();

        // Null or empty input clears both the sections and the cached section books before a full
        // refresh.
        if (items == null || items.isEmpty()) {
            this.sectionBooks.clear();
            notifyDataSetChanged();
            return;
        }

        if (isLoadMore) {
            this.sectionBooks.clear();
        }

        // In single-book or package mode only the first section is shown; for example, three
        // sections give one row, and only row 0 is refreshed.
        if (singleBook || hasPackage) {
            sections.add(items.get(0));
        } else {
            sections.addAll(items);
        }

        if (singleBook || hasPackage) {
            notifyItemChanged(0);
        } else {
            notifyDataSetChanged();
        }
    }
}
