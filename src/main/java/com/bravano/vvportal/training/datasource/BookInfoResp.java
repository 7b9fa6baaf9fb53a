/*
 * Top level of the book reply. getBookInfoBook returns null when the reply has no book, and the
 * detail page then keeps its header from the bean.
 */
package com.bravano.vvportal.training.datasource;

import com.google.gson.annotations.SerializedName;

/**
 * The /data/getBookInfo reply of a training, as ResponseParser.parseBookInfo reads it with Gson.
 */
public class BookInfoResp {
    /** The reply's "book" object, as the book detail parser reads it. */
    @SerializedName("book")
    private BookInfoBook book;

    public BookInfoBook getBookInfoBook() {
        return book;
    }
}
