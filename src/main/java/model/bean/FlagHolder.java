/*
 * Holds one boolean flag, set only by the constructor and read through getEnabled.
 */
package model.bean;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
