/*
 * Pairs a PeriodGoods with its list index and a mutable checked flag.
 */
package app.purchase;

import app.book.model.PeriodGoods;

public class SelectableItem {
    public boolean checked;
    public PeriodGoods item;
    public int index;

    public SelectableItem(PeriodGoods item, int index, boolean checked) {
        this.checked = checked;
        this.item = item;
        this.index = index;
    }
}
