/*
 * Wraps one name string, fixed once at construction.
 */
package bean;

public class NameHolder {
    public final String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
