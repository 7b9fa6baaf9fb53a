/*
 * Immutable pair of a PayResponse and a boolean flag read through getters; both fields are final,
 * so neither can change after construction.
 */
package app.holder;

import app.book.model.PayResponse;

public class ItemFlagFinal {
    private final PayResponse item;
    private final boolean flag;
    public ItemFlagFinal(PayResponse item, boolean flag) {
        super();
        this.item = item;
        this.flag = flag;
    }

    public PayResponse getItem() {
        return item;
    }

    public boolean getFlag() {
        return flag;
    }
}
