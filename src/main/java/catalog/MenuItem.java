/*
 * A plain holder with two public fields, set directly by whoever builds the contents list.
 */
package catalog;

/**
 * An entry of the book's table of contents: its title and the page it starts on.
 */
public class MenuItem {
    public String title;
    public int pageNo;
}
