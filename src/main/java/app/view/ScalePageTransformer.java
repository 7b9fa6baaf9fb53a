/*
 * Shrinks ViewPager pages vertically as they move away from the centre, down to 90%.
 */
package app.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {

        float MIN_SCALE = 0.9f;
        // For example, position 0 gives 1.0, ±0.05 gives 0.95, and anything beyond ±0.1 is held at
        // 0.9.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        if ((position >= -1f && position <= 0f) || (position <= 1f && position > 0f)) {
            view.setScaleY(scale);
        } else {
            view.setScaleY(MIN_SCALE);
        }
    }
}
