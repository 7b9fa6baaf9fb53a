/*
 * Callback for title bar buttons; only left and right must be implemented, because the other three
 * default to doing nothing.
 */
package app.titlebar;

/**
 * Hears the buttons of a SuperTitleBar: the left one (back), the right one (share) and, on the
 * page feed's bar, home, search and menu.
 */
public interface TitleClickListener {
    void onLeftClick();

    void onRightClick();

    default void onHomeClick() {}

    default void onSearchClick() {}

    default void onMenuClick() {}
}
