package app.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a menu tree: its id, its parent's id, its depth (0 at the top), whether it may be
 * opened without buying, its child nodes and whether they are shown.
 */
public class BaseMenu {
    public int id;
    public int parentId;
    public int level;
    public boolean freeAccess;
    public boolean expanded;
    public final List<BaseMenu> children = new ArrayList<>();

    public BaseMenu(int parentId, int level, int id) {
        this.parentId = parentId;
        this.level = level;
        this.id = id;
    }

    public BaseMenu(int parentId, int level, int id, boolean freeAccess) {
        this(parentId, level, id);
        this.freeAccess = freeAccess;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
