/*
 * RecyclerView adapter that lays out a list of sections as rows: each section gives one title row
 * followed by one row per book. While there are no sections and loading is set, it shows a single
 * loading row instead. Positions map back to a section and a book by walking the sections in order
 * (locate), and each section's book list is cached in sectionBooks the first time it is counted.
 * The data setters go through refresh, which holds back notifyDataSetChanged while paused and
 * replays it once on resume. Row clicks call BookCallback or DownloadCallback with the bound
 * section or book.
 */
package shelf;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;

import java.util.ArrayList;
import java.util.List;

import app.book.model.BannerSection;
import app.book.model.PayInfo;
import image.ImageLoader;
import ui.callback.BookCallback;
import ui.callback.ClickCallback;
import ui.callback.CoverCallback;
import ui.callback.DownloadCallback;
import ui.callback.ProgressCallback;
import ui.callback.PurchaseCallback;

/**
 * A page of book sections: each section's title row, then a row per book (PayInfo) of it. A
 * section title opens the section (BookCallback.onBannerClick), a book its target
 * (DownloadCallback.onTargetClick). While paused, redraws wait for resume.
 */
public class BookShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: onCreateViewHolder picks the loading, section-title or book layout from these
     * values.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_BOOK = 2;

    /**
     * Sections in display order; both locate and the sectionBooks cache use indexes into this
     * list.
     */
    protected final List<BannerSection> sections = new ArrayList<>();
    /** The books shown for each section, by section index, taken from its payInfos when first shown. */
    protected final SparseArray<List<PayInfo>> sectionBooks = new SparseArray<>();

    private final LayoutInflater inflater;
    private final DownloadCallback downloadCallback;
    private final BookCallback bookCallback;
    private List<UserGradeTrainingWithLessons> grades;
    /**
     * Only matters while sections is empty: it then decides between one loading row and no rows.
     */
    private boolean loading;
    private boolean paused;
    /**
     * Set when a refresh is asked for while paused, so resume redraws once however many changes
     * came in.
     */
    private boolean pendingRefresh;

    public BookShelfAdapter(Lifecycle owner, Activity activity, ProgressCallback progressCallback,
                            DownloadCallback downloadCallback, BookCallback bookCallback, PurchaseCallback purchaseCallback,
                            SparseIntArray positions, int pageId, int channelId, String title, String tag, boolean grid) {
        this.inflater = LayoutInflater.from(activity);
        this.downloadCallback = downloadCallback;
        this.bookCallback = bookCallback;
    }

    public void setClickCallbacks(ClickCallback clickCallback, CoverCallback coverCallback) {
    }

    /** While loading and with no sections, a single loading row is shown. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        refresh();
    }

    /** The grade's trainings: books that are a training's book are marked as such. */
    public void setGrades(List<UserGradeTrainingWithLessons> grades) {
        this.grades = grades;
        refresh();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (pendingRefresh) {
            pendingRefresh = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the sections, the book cache and the grades so they can be freed.
     */
    public void release() {
        sections.clear();
        sectionBooks.clear();
        grades = null;
    }

    private void refresh() {
        if (paused) {
            pendingRefresh = true;
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the section's own payInfos list, not a copy, under the section's index; a null list
     * becomes a new empty list, so callers never get null. Because the cache is keyed by index, it
     * goes stale if sections change order or are replaced.
     */
    private List<PayInfo> booksOf(int sectionIndex) {
        List<PayInfo> books = sectionBooks.get(sectionIndex);
        if (books == null) {
            List<PayInfo> payInfos = sections.get(sectionIndex).payInfos;
            books = payInfos == null ? new ArrayList<>() : payInfos;
            sectionBooks.put(sectionIndex, books);
        }
        return books;
    }

    /** The section index (and book index, -1 for the title row) at position. */
    private int[] locate(int position) {
        // Walks the sections while row holds the position of the current title. Example: sections
        // with 2 and 3 books give rows 0 (title A), 1-2 (books of A), 3 (title B) and 4-6 (books
        // of B). For position 5, section A fails (5 > 0 + 2) and row becomes 3; for B, 5 <= 3 + 3,
        // so the result is {1, 5 - 3 - 1 = 1}, the second book of B.
        int row = 0;
        for (int i = 0; i < sections.size(); i++) {
            int count = booksOf(i).size();
            if (position == row) {
                return new int[]{i, -1};
            }
            if (position <= row + count) {
                return new int[]{i, position - row - 1};
            }
            row += count + 1;
        }
        // Reached only for positions past the last row, such as position 7 in the example above.
        throw new IndexOutOfBoundsException("position " + position);
    }

    /**
     * Linear scan that compares each training's book id; with null grades, no book is marked.
     */
    private boolean isTrainingBook(int bookId) {
        if (grades != null) {
            for (UserGradeTrainingWithLessons training : grades) {
                if (training.training.getBookId() == bookId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // With no sections the books are not counted: one loading row while loading, otherwise
        // none.
        if (sections.isEmpty()) {
            return loading ? 1 : 0;
        }
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            // Each section adds its books plus one title row; this sum must match the walk in
            // locate so every position maps to a row.
            count += booksOf(i).size() + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Without sections, the only row that can exist is the loading row.
        if (sections.isEmpty()) {
            return TYPE_LOADING;
        }
        return locate(position)[1] == -1 ? TYPE_SECTION : TYPE_BOOK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_LOADING ? R.layout.holder_book_set_loading
                : viewType == TYPE_SECTION ? R.layout.holder_book_set_section : R.layout.holder_book_set_item;
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the views
        // are looked up again on every bind.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (sections.isEmpty()) {
            return;
        }
        int[] at = locate(position);
        BannerSection section = sections.get(at[0]);
        View view = holder.itemView;
        if (at[1] == -1) {
            ((TextView) view.findViewById(R.id.tv_book_set_section_title)).setText(section.title);
            // The lambda captures this bind's section, so a recycled view gets a new listener on
            // each bind and never fires for an earlier section.
            view.setOnClickListener(v -> bookCallback.onBannerClick(section));
            return;
        }
        PayInfo book = booksOf(at[0]).get(at[1]);
        ImageView ivCover = view.findViewById(R.id.iv_book_set_item_cover);
        // The cover URL is built from the book's company identifier, identifier and cover name.
        ImageLoader.load(ivCover, ivCover, ImageLoader.buildCoverUrl(book.companyIdentifier, book.identifier, book.cover));
        ((TextView) view.findViewById(R.id.tv_book_set_item_name)).setText(book.name);
        // Visibility is set both ways on every bind, so a recycled row never keeps the badge of an
        // earlier book.
        view.findViewById(R.id.tv_book_set_item_training).setVisibility(isTrainingBook(book.id) ? View.VISIBLE : View.GONE);
        // The section title is passed along with the book.
        view.setOnClickListener(v -> downloadCallback.onTargetClick(book, section.title));
    }
}
