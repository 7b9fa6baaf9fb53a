/*
 * A node in a category tree, built through its constructor with public fields; children links each
 * node down to its children, and parentId points back up by id.
 */
package category;

import java.util.List;

/**
 * A node of a kind's category tree. A node with children is a PARENT, one without a LEAF (its
 * children list is then empty); sort is its position among its siblings.
 */
public class CateNode {
    /**
     * These are the values for nodeType; the constructor stores whatever it is given, so keeping
     * nodeType consistent with children is the caller's job.
     */
    public static final int LEAF = 0;
    public static final int PARENT = 1;

    public int id;
    public int parentId;
    public int libraryId;
    public String code;
    public String name;
    public long updateTime;
    public List<CateNode> children;
    public int sort;
    public int nodeType;

    public CateNode(int id, int parentId, int libraryId, String code, String name, long updateTime,
                    List<CateNode> children, int sort, int nodeType) {
        this.id = id;
        this.parentId = parentId;
        this.libraryId = libraryId;
        this.code = code;
        this.name = name;
        this.updateTime = updateTime;
        this.children = children;
        this.sort = sort;
        this.nodeType = nodeType;
    }
}
