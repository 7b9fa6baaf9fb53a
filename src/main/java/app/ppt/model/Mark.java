/*
 * Holds an int mark and a marked flag, both fixed at construction and only read afterwards.
 */
package app.ppt.model;

public class Mark {
    private int mark;
    private boolean marked;

    public Mark(int key, boolean content) {
        this.mark = key;
        this.marked = content;
    }

    public int getMark() {
        return mark;
    }

    public boolean isMarked() {
        return marked;
    }
}
