/*
 * Passes a Book together with the MessageFragment that binds it.
 */
package ui.callback;

import app.book.model.Book;

import com.bravano.vvportal.recyclerview.viewholder.MessageFragment;

public interface HolderCallback {
    void onBindHolder(Book book, MessageFragment fragment);
}
