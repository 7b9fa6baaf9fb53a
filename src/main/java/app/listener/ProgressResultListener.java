/*
 * Callback for current and max progress steps, then a final success flag with its File.
 */
package app.listener;

import java.io.File;

public interface ProgressResultListener
{
    void onProgress(int current, int max);
    void result(boolean result, File pdf);
}
