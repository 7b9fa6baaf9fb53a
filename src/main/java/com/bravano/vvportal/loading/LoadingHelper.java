/*
 * Starts ViewerLoadingActivity for a stored book, passing its id and stored type, from the
 * application context.
 */
package com.bravano.vvportal.loading;

import android.content.Intent;

import com.bravano.vvportal.BaseApplication;

import app.book.model.Book;
import loader.BookLoadTask;

/**
 * Shows the loading screen of a book again (a file it needs failed to download, so it is loaded
 * anew as ReaderManager opens it).
 */
public class LoadingHelper {

    public static void showLoading(int bookId) {
        Book book = BookLoadTask.loadBook(bookId);
        // An id with no stored book starts nothing.
        if (book == null) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not an activity.
        BaseApplication.instance.startActivity(new Intent(BaseApplication.instance, ViewerLoadingActivity.class)
                .putExtra("KEY_BOOK_ID", bookId).putExtra("KEY_BOOK_TYPE", book.bookType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
