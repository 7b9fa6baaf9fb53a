/*
 * Holds a name and a count in public mutable fields.
 */
package app.holder;

public class NamedCount {
    public String name;
    public int count;

    public NamedCount(String text, String name, int count) {
        this.name = name;
        this.count = count;
    }
}
