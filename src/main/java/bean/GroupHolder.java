package bean;

import java.util.List;

import kinds.KindItem;

public class GroupHolder {
    /** The library's categories, null when the request failed. */
    public final List<KindItem> models;

    public GroupHolder(List<KindItem> models) {
        this.models = models;
    }
}
