/*
 * Puts a cache-first step in front of Volley's ImageRequest. When a file exists at cachePath, it
 * is decoded and passed to onLoading synchronously, inside load. The network request is still
 * queued afterwards, so onSuccess or onError follows, and one call can produce onLoading then
 * onSuccess. onCancel fires only for an empty url.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.bravano.vvportal.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads a bitmap over the app's Volley queue. A file already at cachePath is handed over first
 * (onLoading); with saveToCache the downloaded bitmap is written there.
 */
public class ImageRequest {

    /**
     * One load reports onCancel alone, or an optional onLoading followed by exactly one of
     * onSuccess and onError.
     */
    public interface Callback {
        void onError();

        void onCancel();

        void onSuccess(Bitmap img);

        void onLoading(Bitmap img);
    }

    /**
     * timeoutSeconds and maxRetries make the request's retry policy (guess: the 30 and 4 the
     * bookshelf passes are seconds and retries). A null tag leaves the request untagged.
     */
    public static void load(String url, String cachePath, boolean saveToCache, Object tag, int timeoutSeconds,
                            int maxRetries, Bitmap.Config config, Callback callback) {
        // An empty or null url makes no request and produces no other callback.
        if (TextUtils.isEmpty(url)) {
            callback.onCancel();
            return;
        }
        if (!TextUtils.isEmpty(cachePath) && new File(cachePath).exists()) {
            // BitmapFactory.decodeFile returns null for an undecodable file, so onLoading can
            // receive null.
            callback.onLoading(BitmapFactory.decodeFile(cachePath));
        }
        // A max width and height of 0 ask Volley for the full-size bitmap. ARGB_8888 applies when
        // config is null.
        com.android.volley.toolbox.ImageRequest request = new com.android.volley.toolbox.ImageRequest(url,
                bitmap -> {
                    if (saveToCache && !TextUtils.isEmpty(cachePath)) {
                        // The file is written in the response listener, before onSuccess, on
                        // Volley's delivery thread.
                        save(bitmap, cachePath);
                    }
                    callback.onSuccess(bitmap);
                }, 0, 0, ImageView.ScaleType.CENTER_INSIDE,
                config == null ? Bitmap.Config.ARGB_8888 : config, error -> callback.onError());
        // Example: 30 seconds gives an initial timeout of 30000 ms. With multiplier 1, Volley adds
        // the current timeout on each retry: 30000, then 60000, then 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds * 1000, maxRetries, 1f));
        if (tag != null) {
            // With a tag, the caller can cancel its pending requests through the queue by that
            // tag.
            request.setTag(tag);
        }
        BaseApplication.instance.addToQueue(request);
    }

    /**
     * Overwrites any existing file at path. PNG is lossless, so the quality value 100 has no
     * effect.
     */
    private static void save(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The bitmap is still shown; it is only not kept for the next start.
        }
    }
}
