/*
 * Holds one boxed Integer, so the stored value may be null.
 */
package model.bean;

public class IntegerHolder {
    private Integer value;

    public IntegerHolder(Integer effects) {
        this.value = effects;
    }

    public Integer getValue() {
        return value;
    }
}
