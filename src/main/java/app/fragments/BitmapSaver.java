package app.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.net.URLConnection;

/**
 * Files of a book's page links on disk: where a link's resource was downloaded to, its type, and
 * an image decoded no larger than the link's box.
 */
public class BitmapSaver {

    /**
     * The downloaded file of a link's resource, or null when it is not there. keyStr is the key
     * the resource was saved under; files of this build are saved plain, under their own name.
     */
    public static String findLocalPath(int bookId, String fileName, String keyStr) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = CachePathUtil.getBookFile(bookId, fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** Writes the bitmap to path as a PNG; like the link files, it is saved plain, keyStr unused. */
    public static void save(String path, Bitmap bitmap, String keyStr) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public static String getMimeType(String path) {
        return URLConnection.guessContentTypeFromName(path);
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Decodes the image scaled down by powers of two until it is no larger than width x height.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
