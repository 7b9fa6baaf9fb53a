/*
 * Mutable holder for one BarVisibility, set from the constructor's first argument.
 */
package app.ppt.model;

import app.course.browse.BarVisibility;

public class Holder {
    public BarVisibility item;

    public Holder(BarVisibility item, int content) {
        this.item = item;
    }
}
