/*
 * One navigation entry of the book, read by Gson; only its name is kept.
 */
package com.bravano.vvportal.training.datasource;

/**
 * A navigation entry of a training's book; the detail screen shows the first one's name.
 */
public class BookInfoNav {
    private String name;

    public String getName() {
        return name;
    }
}
