/*
 * Grid shelf adapter whose span count is supplied by the caller. The click and cover callbacks are
 * registered once in the constructor. setBooks replaces the inherited section list with the given
 * sections and refreshes every row.
 */
package app.adapter;

import android.app.Activity;
import android.util.SparseIntArray;

import androidx.lifecycle.Lifecycle;

import java.util.List;

import app.book.model.BannerSection;
import shelf.BookShelfAdapter;
import ui.callback.BookCallback;
import ui.callback.ClickCallback;
import ui.callback.CoverCallback;
import ui.callback.DownloadCallback;
import ui.callback.ProgressCallback;
import ui.callback.PurchaseCallback;

public class BookSetGridAdapter extends BookShelfAdapter {
    public BookSetGridAdapter(Lifecycle owner, int spanCnt, Activity activity, SparseIntArray imageViewMemC,
                          ProgressCallback progressCallback, DownloadCallback downloadCallback, ClickCallback clickCallback,
                           BookCallback bookCallback, PurchaseCallback purchaseCallback,
                           CoverCallback coverCallback
                           ) {
        super(owner, activity, progressCallback, downloadCallback, bookCallback, purchaseCallback, imageViewMemC,
                spanCnt, -1, "", "", false);
        setClickCallbacks(clickCallback, coverCallback);
    }

    /** The number of sections shown, without the loading row. */
    public int getRealCount() {
        return sections.size();
    }

    public void setBooks(List<BannerSection> items, boolean isLoadMore) {
        sections.clear();

        // Null or empty input leaves no sections and also clears the cached section books.
        if (items == null || items.isEmpty()) {
            this.sectionBooks.clear();
            notifyDataSetChanged();
            return;
        }

        // Cached section books are dropped on a load-more call; otherwise they are kept while the
        // sections are replaced.
        if (isLoadMore) {
            this.sectionBooks.clear();
        }

        this.sections.addAll(items);

        notifyDataSetChanged();
    }
}
