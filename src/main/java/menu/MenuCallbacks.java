/*
 * A holder for its nested Listener, which receives the selected page number.
 */
package menu;

/**
 * Callbacks of the viewer's menu: a page chosen there.
 */
public class MenuCallbacks {

    public interface Listener {
        void onMenuSelectPage(int page);
    }
}
