package app.fragments;

import android.widget.TextView;

import java.math.BigDecimal;

import app.book.model.Book;

public final class BookTextUtil {

    private BookTextUtil() {
    }

    /** Shows text, or nothing when it is null. */
    public static void setText(TextView view, CharSequence text) {
        view.setText(text == null ? "" : text);
    }

    public static void setTextRes(TextView view, int resId) {
        view.setText(resId);
    }

    /** A point value without a useless fraction: "12.0" gives "12", "12.50" gives "12.5". */
    public static String formatPoint(String value) {
        try {
            return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String getDisplayName(Book book) {
        return book.name == null ? "" : book.name;
    }
}
