/*
 * Holds visibility, enabled state and a position, all set by the constructor with no setters, so
 * the field defaults are always overwritten; the notify argument is not stored.
 */
package model.bean;

public class VisibilityHolder {
    private boolean visible = false;
    private boolean enabled = false;
    private int position = 0;

    public VisibilityHolder(boolean visible, boolean notify, int position, boolean enabled) {
        this.visible = visible;
        this.position = position;
        this.enabled = enabled;
    }

    public int getPosition() {
        return position;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
