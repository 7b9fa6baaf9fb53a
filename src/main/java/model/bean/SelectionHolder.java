/*
 * The String constructor makes an unselected named entry; the no-argument one makes a selected
 * entry whose name is null.
 */
package model.bean;

public class SelectionHolder {

    private String name;
    private boolean selected = false;

    public SelectionHolder(String name) {
        this.name = name;
    }

    public SelectionHolder() {
        this.selected = true;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }
}
