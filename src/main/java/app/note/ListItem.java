/*
 * A single public field naming the file that one row was saved to.
 */
package app.note;

/**
 * A row of the reader's list items (see the list_item table): the file it was saved to.
 */
public class ListItem {
    public String filePath;
}
