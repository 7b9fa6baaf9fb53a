/*
 * Holds the page id of the row a list video plays in, and matchesPage tests a page against it.
 */
package app.book.model;

/**
 * A list video's play tag (JSON held by VideoPlayerManager): the page whose row plays.
 */
public class SettingsFragment {
    public int pageId;

    public boolean matchesPage(int pageId) {
        return this.pageId == pageId;
    }
}
