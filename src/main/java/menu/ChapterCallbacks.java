/*
 * Exists only to hold the nested Listener and its single page callback.
 */
package menu;

/**
 * Callbacks of the viewer's menu: a page chosen there.
 */
public class ChapterCallbacks {

    public interface Listener {
        void onMenuPageSelected(int page);
    }
}
