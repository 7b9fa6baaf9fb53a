package bean;

import java.util.List;

import model.GroupItem;

public class ItemGroup {
    public boolean enabled;
    public List<GroupItem> items;

    public ItemGroup(boolean isBig) {
        this.enabled = isBig;
    }

    /**
     * The list is stored as given, not copied; the one-argument form leaves items null.
     */
    public ItemGroup(boolean isBig, List<GroupItem> ids) {
        this(isBig);
        this.items = ids;
    }
}
