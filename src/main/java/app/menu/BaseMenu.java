/*
 * Builds a menu tree in which each node points up both through parentId and through a parent
 * reference, and points down through its children list.
 */
package app.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a menu tree: its id, its parent (and the parent's id), its depth (0 at the top),
 * whether it may be opened without buying, its child nodes and whether they are shown.
 */
public class BaseMenu {
    public int nodeId;
    public int parentId;
    /**
     * Neither constructor sets parent, so it stays null until a caller links the node; setting
     * parentId alone does not create that link.
     */
    public BaseMenu parent;
    public int level;
    public boolean freeAccess;
    public boolean expanded;
    /**
     * children is final and starts empty, so its contents can change but the list itself is never
     * replaced.
     */
    public final List<BaseMenu> children = new ArrayList<>();

    public BaseMenu(int parentId, int level, int nodeId) {
        this.parentId = parentId;
        this.level = level;
        this.nodeId = nodeId;
    }

    public BaseMenu(int parentId, int level, int nodeId, boolean freeAccess) {
        this(parentId, level, nodeId);
        this.freeAccess = freeAccess;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
