package anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the training item and search result lists.
 */
public class CustomItemAnimator extends DefaultItemAnimator {
}
