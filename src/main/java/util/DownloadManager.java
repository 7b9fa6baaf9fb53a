/*
 * Downloads a URL with OkHttp into a directory and names the file after the last path segment of
 * the URL. Progress, success or failure are reported to a DownloadListener. The request runs
 * asynchronously, so listener methods are called on OkHttp's background thread, not the caller's.
 */
package util;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadManager {
    private static DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();

    private DownloadManager() {}

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public interface DownloadListener {
        void onSuccess();
        void onFailure();
        void onProgress(int progress);
    }

    /**
     * Keeps the text after the last slash, so "a/b/c.zip" gives "c.zip". A name with no slash is
     * returned whole because lastIndexOf returns -1.
     */
    public static String fileNameOf(String name) {
        return name.substring(name.lastIndexOf("/") + 1);
    }

    private String ensureDirectory(String dirPath) throws IOException {
        File dir = new File(dirPath);
        if (!dir.mkdirs()) {
            dir.createNewFile();
        }
        // Returns the absolute path whether or not a directory was created.
        return dir.getAbsolutePath();
    }

    public void download(String url, final String outputDir, final DownloadListener listener) {

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed and reported as a failure without touching the
                // disk.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailure();
                    return;
                }
                byte[] buffer = new byte[2048];
                String path = ensureDirectory(outputDir);

                InputStream input = null;
                FileOutputStream output = null;
                try {
                    input = response.body().byteStream();

                    long totalLength = response.body().contentLength();
                    long progress = 0, length;

                    // An existing file with the same name is overwritten.
                    File file = new File(path, fileNameOf(url));
                    output = new FileOutputStream(file);

                    while ((length = input.read(buffer)) != -1) {
                        output.write(buffer, 0, (int) length);
                        progress += length;
                        // Gives the percentage of bytes received so far; for example, 1024 of 4096
                        // bytes gives 25.
                        listener.onProgress((int) (progress * 1.0F / totalLength * 100));
                    }
                    output.flush();
                    listener.onSuccess();
                } catch (Exception e) {
                    listener.onFailure();
                } finally {
                    // Each stream is closed in its own try, so a failing close on one does not
                    // skip the other.
                    try {
                        if (input != null) input.close();
                    } catch (IOException e) {}
                    try {
                        if (output != null) output.close();
                    } catch (IOException e) {}
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure();
            }
        });
    }
}
