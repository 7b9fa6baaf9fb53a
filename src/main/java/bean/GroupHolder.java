package bean;

import java.util.List;

import kinds.KindItem;

public class GroupHolder {

    /**
     * The models list is accepted but never stored.
     */
    public GroupHolder(List<KindItem> models) {
    }
}
