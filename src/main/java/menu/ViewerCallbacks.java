/*
 * A container for its nested Listener, which takes one page number.
 */
package menu;

/**
 * Callbacks of the viewer's menu: a page chosen there.
 */
public class ViewerCallbacks {

    public interface Listener {
        void onMenuDismissPage(int page);
    }
}
