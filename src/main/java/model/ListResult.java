/*
 * A public mutable holder for a list of BabyRecord items.
 */
package model;

import java.util.List;

import baby.BabyRecord;

public class ListResult {
    public List<BabyRecord> items;

    public ListResult(boolean flag, List<BabyRecord> items) {
        this.items = items;
    }
}
