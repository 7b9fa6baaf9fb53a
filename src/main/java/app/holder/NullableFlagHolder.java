/*
 * Holds a boxed Boolean, so the flag can be true, false or null.
 */
package app.holder;

public class NullableFlagHolder {

    private Boolean flag;

    public NullableFlagHolder(Boolean flag) {
        this.flag = flag;
    }

    public Boolean getFlag() {return flag;}
}
