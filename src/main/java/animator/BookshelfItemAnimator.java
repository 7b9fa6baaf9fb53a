/*
 * A DefaultItemAnimator whose change animations are switched off once, at construction.
 */
package animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the bookshelf grid. Download progress and cover updates change items often, so
 * a changed item is redrawn in place instead of cross-fading.
 */
public class BookshelfItemAnimator extends DefaultItemAnimator {

    public BookshelfItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
