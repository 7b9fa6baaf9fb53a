/*
 * Value key made of an item id and a type, with equals and hashCode over both fields so it can
 * index hash maps and sets. Both fields are final, so a key's hash never changes while it sits in
 * a map.
 */
package app.book.model;

import java.io.Serializable;

/**
 * An item's id together with its item type: the key a purchase is looked up by.
 */
public class ItemKey implements Serializable {
    public final int id;
    public final int type;

    public ItemKey(int id, int type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemKey itemKey = (ItemKey) o;
        return id == itemKey.id && type == itemKey.type;
    }

    @Override
    public int hashCode() {
        // For example, id 5 and type 2 hash to 157. Large ids wrap on overflow, which still agrees
        // with equals.
        return 31 * id + type;
    }

    @Override
    public String toString() {
        return id + "_" + type;
    }
}
