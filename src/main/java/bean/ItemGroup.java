/*
 * Pairs an enabled flag with a list of PageInfo items; the one-argument constructor leaves items
 * null.
 */
package bean;

import java.util.List;

import content.PageInfo;

public class ItemGroup {
    public boolean enabled;
    public List<PageInfo> items;

    public ItemGroup(boolean isBig) {
        this.enabled = isBig;
    }

    public ItemGroup(boolean isBig, List<PageInfo> ids) {
        this(isBig);
        this.items = ids;
    }
}
