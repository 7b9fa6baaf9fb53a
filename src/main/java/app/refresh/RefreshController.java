/*
 * Interface for an object that coordinates refresh headers and footers. It exposes the content,
 * takes header and footer sizes and a header, resets its state and animates the spinner to an
 * offset. Setters return the controller so that calls can be chained.
 */
package app.refresh;

import android.animation.ValueAnimator;

import app.tier.b_2;

public interface RefreshController {
    RefreshContent getRefreshContent();

    RefreshController setSpinnerStyle(b_2 mode);

    RefreshController setHeaderHeight(RefreshHeaderView headerView, int height);

    RefreshController setHeaderTranslation(RefreshHeaderView headerView, boolean translated);

    RefreshController setFooterHeight(int footerHeight, boolean scrollBounce);

    RefreshController setRefreshHeader(RefreshHeaderView header);

    RefreshController resetState();

    ValueAnimator animateSpinner(int offset);
}
