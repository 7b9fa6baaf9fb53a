/*
 * Callback that receives a Bitmap once it has been loaded.
 */
package app.listener;

import android.graphics.Bitmap;

public interface BitmapListener
{
    void onBitmapLoaded(Bitmap bitmap);
}
