/*
 * Mutable box holding one enabled flag set at construction.
 */
package app.holder;

public class EnabledFlag {
    public boolean enabled;

    public EnabledFlag(boolean mEnable) {
        this.enabled = mEnable;
    }
}
