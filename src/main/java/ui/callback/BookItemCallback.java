/*
 * A single callback for item clicks, which is given the clicked BookInfoItem and its position.
 */
package ui.callback;

import com.bravano.vvportal.training.datasource.BookInfoItem;

/**
 * Told when an item of a training's book is clicked: the fragment showing the items, when it
 * implements this (BookInfoItemHolder).
 */
public interface BookItemCallback {
    void onItemClick(BookInfoItem item, int position);
}
