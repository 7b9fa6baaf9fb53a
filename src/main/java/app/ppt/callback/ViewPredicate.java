/*
 * Declares two separate boolean checks on a View, test and accept, whose meaning is left to
 * implementers.
 */
package app.ppt.callback;

import android.view.View;

public interface ViewPredicate {
    boolean test(View view);
    boolean accept(View view);
}
