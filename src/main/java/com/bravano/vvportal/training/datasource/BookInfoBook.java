/*
 * Gson reads the book object into this class: its name, intro, navigation entries and lesson
 * items, read back through getters by the training detail page. A key missing from the reply
 * leaves its field null, and the detail page checks for that in the intro and both lists.
 */
package com.bravano.vvportal.training.datasource;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The book of a training in the /data/getBookInfo reply. "book_name" and "book_intr" are the
 * book keys the detail parser uses; "nav" and "item" for the lists are a guess.
 */
public class BookInfoBook {
    @SerializedName("book_name")
    private String trainingName;
    /**
     * Has no annotation, so Gson uses the field name itself as the key.
     */
    private String book_intr;
    @SerializedName("nav")
    private List<BookInfoNav> navList;
    @SerializedName("item")
    private List<BookInfoItem> itemList;

    public String getTrainingName() {
        return trainingName;
    }

    public String getBook_intr() {
        return book_intr;
    }

    public List<BookInfoNav> getNavList() {
        return navList;
    }

    public List<BookInfoItem> getItemList() {
        return itemList;
    }
}
