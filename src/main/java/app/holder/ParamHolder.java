/*
 * Mutable per-entry state for a PayResponse; the constructor clears the flag and the text fields
 * and sets both indices to -1 rather than 0.
 */
package app.holder;

import app.book.model.PayResponse;

public class ParamHolder {

    public PayResponse config; //数据
    public boolean checked; //是否选中
    public int startIndex, endIndex;
    public String label, tag, hint; //文字

    public ParamHolder(PayResponse config) {
        this.config = config;
        checked = false;
        startIndex = -1;
        endIndex = -1;
        label = null;
        hint = null;
        tag = null;
    }
}
