/*
 * Holds a public mutable int version, which is 0 until assigned.
 */
package app.ppt.model;

public class Meta {
    public int version;
}
