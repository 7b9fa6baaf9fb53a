/*
 * One lesson entry, read by Gson from the book's item list and passed between pages in fragment
 * arguments, which is why it is Serializable.
 */
package com.bravano.vvportal.training.datasource;

import java.io.Serializable;

/**
 * An item (lesson entry) of a training's book, listed on the training detail screen. The "name"
 * key is a guess.
 */
public class BookInfoItem implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
