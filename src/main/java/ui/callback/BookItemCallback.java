package ui.callback;

import com.bravano.vvportal.training.datasource.BookInfoItem;

/**
 * Told when an item of a training's book is clicked; the training detail screen passes none.
 */
public interface BookItemCallback {
    void onItemClick(BookInfoItem item, int position);
}
