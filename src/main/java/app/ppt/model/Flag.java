/*
 * Mutable boolean box whose flag is set from the first constructor argument.
 */
package app.ppt.model;

public class Flag {
    public boolean flag;

    public Flag(boolean flag, boolean value) {
        this.flag = flag;
    }
}
