/*
 * Feeds a RecyclerView with a fixed header cell at position 0 and one cell per shelf entry after
 * it, so adapter position p shows items.get(p - 1) and every lookup adds or subtracts one.
 * Download states and progress arrive by item id from outside and are kept in two SparseIntArrays;
 * they become a state text and a click action only when a cell binds. State changes reach the view
 * as messages to itemChangeHandler, while cover changes are posted to adapterHandler. At most one
 * cell has its menu open, tracked by menuPosition, which openMenu and closeMenu keep in step with
 * the redraws.
 */
package bookshelf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.recyclerview.viewholder.ServiceRecord;

import java.util.ArrayList;

import app.book.model.Book;
import app.book.model.BookcaseEntry;
import app.book.model.PayInfo;
import app.book.model.PeriodGoods;
import app.entry.CoursePriceUtil;

/**
 * The bookshelf grid: a header (view type 0, a whole row) showing the first book's cover, then
 * one cell per bookshelf entry with its download state. Changed cells are redrawn through
 * itemChangeHandler (message 0, position in obj), as the fragment handles them.
 */
public class BookshelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Download states of the entries, by item id. */
    private static final int STATE_WAIT = 1;
    private static final int STATE_START = 2;
    private static final int STATE_STOP = 3;
    private static final int STATE_OK = 4;

    private final LayoutInflater inflater;
    private final Handler adapterHandler;
    private final Handler itemChangeHandler;
    private final ServiceRecord.Listener listener;
    private final View.OnTouchListener touchListener;
    /**
     * Replaced by reference in setData, so getItems returns the caller's own list and clearItems
     * empties it.
     */
    private ArrayList<BookcaseEntry> items = new ArrayList<>();
    private ArrayList<Book> books = new ArrayList<>();
    /**
     * Maps an item id to a STATE_* value; an id never marked reads as 0, which stateText turns
     * into no text and stateAfterClick into a new download (0).
     */
    private final SparseIntArray downloadStates = new SparseIntArray();
    /**
     * Maps an item id to the last value passed to updateDownloadProgress; it is shown only while
     * the id's state is STATE_START.
     */
    private final SparseIntArray downloadProgress = new SparseIntArray();
    /**
     * Null until setCover, and the header then shows no image.
     */
    private Bitmap cover;
    // Adapter position of the cell whose menu is open, -1 for none
    private int menuPosition = -1;

    /**
     * adapterHandler runs the header redraw, itemChangeHandler receives the state-change messages,
     * listener and the menu opener go to each entry cell, and touchListener goes on the header.
     */
    public BookshelfAdapter(Activity activity, Handler adapterHandler, Handler itemChangeHandler,
                            ServiceRecord.Listener listener, View.OnTouchListener touchListener) {
        this.inflater = LayoutInflater.from(activity);
        this.adapterHandler = adapterHandler;
        this.itemChangeHandler = itemChangeHandler;
        this.listener = listener;
        this.touchListener = touchListener;
    }

    public ArrayList<BookcaseEntry> getItems() {
        return items;
    }

    /**
     * Keeps both lists by reference and redraws everything; the cells bind from items alone, and
     * books is only handed back by refreshItem.
     */
    public void setData(ArrayList<BookcaseEntry> items, ArrayList<Book> books) {
        this.items = items;
        this.books = books;
        notifyDataSetChanged();
    }

    /**
     * Clears the lists in place, so lists passed to setData are emptied for their owner too; the
     * header stays at position 0.
     */
    public void clearItems() {
        items.clear();
        books.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows bitmap in the header; clearState also forgets the download states and the open menu
     * kept for the fragment's items.
     */
    public void setCover(Bitmap bitmap, boolean clearState) {
        cover = bitmap;
        // States are keyed by item id and menuPosition by adapter position, so without this
        // clearing they would carry over to whatever list setData brings next.
        if (clearState) {
            downloadStates.clear();
            downloadProgress.clear();
            menuPosition = -1;
        }
        // Posted rather than called, so the header redraw runs on adapterHandler's thread
        // whichever thread calls setCover; position 0 is always the header.
        adapterHandler.post(() -> notifyItemChanged(0));
    }

    /** Closes the open item menu; true when one was open. */
    public boolean closeMenu() {
        if (menuPosition == -1) {
            return false;
        }
        // Reset before the redraw so that the cell rebinds with position == menuPosition false and
        // shows its menu shut.
        int position = menuPosition;
        menuPosition = -1;
        notifyItemChanged(position);
        return true;
    }

    public void markDownloadWait(int id) {
        setDownloadState(id, STATE_WAIT);
    }

    public void markDownloadStart(int id) {
        setDownloadState(id, STATE_START);
    }

    public void markDownloadStop(int id) {
        setDownloadState(id, STATE_STOP);
    }

    public void markDownloadOk(int id) {
        setDownloadState(id, STATE_OK);
    }

    /**
     * Any progress report also moves the state to STATE_START, so a cell marked waiting or stopped
     * shows progress again as soon as a value arrives.
     */
    public void updateDownloadProgress(int id, int progress) {
        downloadProgress.put(id, progress);
        setDownloadState(id, STATE_START);
    }

    /**
     * Records the state even when no entry has this id yet, so it shows once such an entry binds;
     * only when the entry is found is message 0 sent, with the adapter position boxed as obj, for
     * the handler's owner to redraw that cell.
     */
    private void setDownloadState(int id, int state) {
        downloadStates.put(id, state);
        // Type -1 matches any entry type, so the first entry with this item id is the one redrawn.
        int position = findPosition(id, -1);
        if (position != -1) {
            itemChangeHandler.sendMessage(Message.obtain(itemChangeHandler, 0, position));
        }
    }

    /** The paid item now holds goods. */
    public void updatePeriodGoods(int itemId, int itemType, PeriodGoods goods) {
        // Matches both id and type, so an entry of another type with the same id is left alone;
        // position - 1 converts back to the index in items.
        int position = findPosition(itemId, itemType);
        if (position != -1) {
            items.get(position - 1).item.currentGoods = goods;
            items.get(position - 1).item.setPurchased(true);
            notifyItemChanged(position);
        }
    }

    /**
     * Resets updateFlag on the first entry with this id, of any type; that entry's item must be a
     * PayInfo for the cast to succeed.
     */
    public void clearUpdateFlag(int id) {
        int position = findPosition(id, -1);
        if (position != -1) {
            ((PayInfo) items.get(position - 1).item).updateFlag = 0;
            notifyItemChanged(position);
        }
    }

    /**
     * Redraws the entry just saved; returns the shelf's books for their covers, or null when the
     * entry is not on the shelf.
     */
    public ArrayList<Book> refreshItem(int id, int type) {
        int position = findPosition(id, type);
        if (position == -1) {
            return null;
        }
        notifyItemChanged(position);
        return books;
    }

    /** Adapter position of the entry with item id id (and type, unless -1); -1 when absent. */
    private int findPosition(int id, int type) {
        for (int i = 0; i < items.size(); i++) {
            BookcaseEntry entry = items.get(i);
            if (entry.item.id == id && (type == -1 || entry.type == type)) {
                // Adds one for the header: the third entry (index 2) is at adapter position 3.
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Gives the line shown for a cell's download: null for an unmarked id or for STATE_OK, and for
     * STATE_START the stored progress value formatted into its string.
     */
    private String stateText(int id) {
        switch (downloadStates.get(id)) {
            case STATE_WAIT:
                return inflater.getContext().getString(R.string.bookshelf_download_wait);
            case STATE_START:
                return inflater.getContext().getString(R.string.bookshelf_download_progress, downloadProgress.get(id));
            case STATE_STOP:
                return inflater.getContext().getString(R.string.bookshelf_download_stop);
            default:
                return null;
        }
    }

    /**
     * What a click on the download button asks for: 2 payment (the book must be bought first),
     * 4 resuming a stopped download, 3 the detail page of a downloaded book, 0 a new download.
     */
    private int stateAfterClick(BookcaseEntry entry) {
        // A book whose open type from CoursePriceUtil is 1 asks for payment whatever its download
        // state.
        if (entry.item instanceof Book && CoursePriceUtil.getOpenType((Book) entry.item) == 1) {
            return 2;
        }
        // This is 0 for an id never marked, which falls through to a new download (0).
        int state = downloadStates.get(entry.item.id);
        if (state == STATE_STOP) {
            return 4;
        }
        return state == STATE_OK ? 3 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every entry uses type 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so an empty shelf still reports a count of 1.
        return items.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View header = inflater.inflate(R.layout.holder_bookshelf_header, parent, false);
            // Touches on the header close an open menu, as on the grid.
            header.setOnTouchListener(touchListener);
            // The header needs no holder fields, so an empty anonymous subclass of the abstract
            // ViewHolder wraps it.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return new ServiceRecord(inflater.inflate(R.layout.holder_bookshelf_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 binds the current cover, possibly null; the cast requires the header layout's
        // root to be an ImageView.
        if (position == 0) {
            ((ImageView) holder.itemView).setImageBitmap(cover);
            return;
        }
        // The entry binds with its state text, its click action and whether its menu is the open
        // one; the last argument opens this cell's menu when ServiceRecord invokes it.
        BookcaseEntry entry = items.get(position - 1);
        ((ServiceRecord) holder).bind(entry, position, stateText(entry.item.id), stateAfterClick(entry),
                position == menuPosition, listener, v -> openMenu(position));
    }

    /**
     * Closes any other open menu first, redrawing that cell, then marks and redraws this one, so
     * at most one menu is ever open; it always returns true to the lambda's caller.
     */
    private boolean openMenu(int position) {
        closeMenu();
        menuPosition = position;
        notifyItemChanged(position);
        return true;
    }
}
