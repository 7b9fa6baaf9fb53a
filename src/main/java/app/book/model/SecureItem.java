/*
 * Holds one item's text fields and counters. At construction it stores
 * ActivityThemeHelper.computeKeyHash of title, name and origin in the three hash fields.
 */
package app.book.model;

import app.fragments.ActivityThemeHelper;

import java.io.Serializable;

public class SecureItem implements Serializable {

    public int type;
    public String memo;
    public int state;
    public String title;
    public String code;
    public String name;
    public String origin;
    public int count;
    public int rank;
    public int level;

    /**
     * Computed once in the constructor; assigning title, name or origin later leaves these hashes
     * as they were.
     */
    public int titleKeyHash;
    public int nameKeyHash;
    public int oriKeyHash;

    public SecureItem(String title, String code,
                      String memo, int type, int state,
                      String name, String origin, int count,
                      int rank, int level) {
        this.memo = memo;
        this.type = type;
        this.state = state;
        this.title = title;
        this.code = code;
        this.name = name;
        this.origin = origin;
        this.count = count;
        this.rank = rank;
        this.level = level;
        reset();
        getKeyHash();
    }

    private void getKeyHash() {
        titleKeyHash = ActivityThemeHelper.computeKeyHash(title);
        ActivityThemeHelper.computeKeyHash(code);
        nameKeyHash = ActivityThemeHelper.computeKeyHash(name);
        oriKeyHash = ActivityThemeHelper.computeKeyHash(origin);
    }

    private void reset() {
    }

    public boolean isTypeTwo() {
        // True only for type 2; isStateTwo likewise tests state 2.
        return type == 2;
    }

    public boolean isStateTwo() {
        return state == 2;
    }
}
