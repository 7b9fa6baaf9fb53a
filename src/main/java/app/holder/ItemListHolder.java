/*
 * Holds a list of Purchase items; the constructor replaces the default empty list with the
 * caller's list, so passing null leaves items null.
 */
package app.holder;

import app.book.model.Purchase;

import java.util.ArrayList;

public class ItemListHolder {

    public ArrayList<Purchase> items = new ArrayList<>();

    public ItemListHolder(ArrayList<Purchase> item_list) {
        items = item_list;
    }
}
