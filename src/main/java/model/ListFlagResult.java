/*
 * Pairs a list of BabyRecord items with one boolean flag, both kept in public mutable fields.
 */
package model;

import java.util.List;

import baby.BabyRecord;

public class ListFlagResult {
    public List<BabyRecord> items;
    public boolean flag;

    public ListFlagResult(List<BabyRecord> items, boolean flag) {
        this.items = items;
        this.flag = flag;
    }
}
