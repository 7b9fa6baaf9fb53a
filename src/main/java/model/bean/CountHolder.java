/*
 * Holds one int count fixed at construction; there is no setter.
 */
package model.bean;

public class CountHolder {
    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
