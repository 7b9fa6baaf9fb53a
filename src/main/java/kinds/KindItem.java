/*
 * Public mutable fields, all set by one constructor. children is the very list passed in, not a
 * copy, so later changes to that list show here.
 */
package kinds;

import java.util.List;

import category.CateNode;

/**
 * A kind of a library ("cateResult" entries): its id, code, name and update time, the category
 * tree under it, and its position in the reply as its order.
 */
public class KindItem {
    public int id;
    public String code;
    public String name;
    public long updateTime;
    public List<CateNode> children;
    /**
     * Sorting by order restores the sequence of the reply.
     */
    public int order;

    public KindItem(int id, String code, String name, long updateTime, List<CateNode> children, int order) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.updateTime = updateTime;
        this.children = children;
        this.order = order;
    }
}
