/*
 * Lists the books of a package, one item_package_content_book row per book, each sized by the
 * width and height given to the constructor. The activity, size, pay info and download callback
 * are passed to every holder, and each holder binds a book with its position.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.recyclerview.viewholder.PackageContentBookHolder;

import java.util.ArrayList;

import app.book.model.Book;
import app.book.model.PayInfo;
import ui.callback.DownloadCallback;

public class PackageContentBookAdapter extends RecyclerView.Adapter<PackageContentBookHolder> {
    private Activity activity;
    private ArrayList<Book> books;
    /**
     * Fixed row size for all holders. The constructor takes width before height while the holder
     * takes height first, and the calls keep each order.
     */
    private final float itemHeight;
    private final float itemWidth;
    private final LayoutInflater inflater;
    private final PayInfo bookListener;
    private DownloadCallback packageListener;

    public PackageContentBookAdapter(Activity activity, ArrayList<Book> books,
                                     float itemWidth, float itemHeight, PayInfo bookListener, DownloadCallback packageListener) {
        this.activity = activity;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.bookListener = bookListener;
        this.packageListener = packageListener;
        this.inflater = LayoutInflater.from(activity);

        // A null book list becomes an empty one, giving zero rows.
        if (books == null) {
            this.books = new ArrayList<>();
        } else {
            this.books = books;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PackageContentBookHolder holder, int position) {
        // Position is below getItemCount, which is the size of this same list, so it always
        // indexes an existing book.
        holder.bind(position, books.get(position));
    }

    @NonNull
    @Override
    public PackageContentBookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_package_content_book, parent, false);
        return new PackageContentBookHolder(view, activity, itemHeight, itemWidth, bookListener, packageListener);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
