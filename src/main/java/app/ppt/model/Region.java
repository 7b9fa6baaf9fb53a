/*
 * Immutable record of left, top and right ints, an enabled flag and a BaseEvent anchor. All five
 * fields are final and set in the single constructor.
 */
package app.ppt.model;

import app.data.entity.BaseEvent;

public class Region {
    public final int left;
    public final int top;
    public final int right;
    public final boolean enabled;
    public final BaseEvent anchor;

    public Region(int left, int top, int right, boolean enabled, BaseEvent anchor) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.enabled = enabled;
        this.anchor = anchor;
    }
}
