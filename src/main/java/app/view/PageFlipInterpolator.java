/*
 * Two-slope easing: output rises fast to about 0.9 by input 0.17, then creeps up to 1.0.
 */
package app.view;

import android.view.animation.Interpolator;

public class PageFlipInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (input <= 0.17 ? input * 5.2941175f : (input * 0.12f + 0.88f));
    }
}
