/*
 * Wraps one DictSearchConfig reference, set at construction and returned unchanged by getItem.
 */
package model.bean;

import dictsearch.DictSearchConfig;

public class ItemHolder {
    private DictSearchConfig item;

    public ItemHolder(DictSearchConfig item) {
        this.item = item;
    }

    public DictSearchConfig getItem() {
        return item;
    }
}
