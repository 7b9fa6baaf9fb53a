package app.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the page feed's list: the recycler view's default add/remove/change animations.
 */
public class ListItemAnimator extends DefaultItemAnimator {
}
