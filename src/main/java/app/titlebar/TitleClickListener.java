package app.titlebar;

/**
 * Hears the two buttons of a SuperTitleBar: the left one (back) and the right one (share).
 */
public interface TitleClickListener {
    void onLeftClick();

    void onRightClick();
}
