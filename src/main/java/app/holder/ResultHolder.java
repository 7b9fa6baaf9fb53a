/*
 * Immutable holder of a Page and a flagged boolean, both final and set in the constructor.
 */
package app.holder;

import app.data.entity.BaseEvent;
import app.ppt.model.Page;

public class ResultHolder {
    public final Page item;
    public final boolean flagged;

    public ResultHolder(Page item, boolean flagged, boolean flag, BaseEvent handler) {
        this.item = item;
        this.flagged = flagged;
    }
}
