package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file to a path on the io scheduler. The reply is "OK" once the whole file is at
 * path, else the HTTP status code; a failed transfer ends in an error. The bytes go to path.tmp
 * first, so path exists only when complete.
 */
public class FileDownloader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Single<String> download(String url, String path) {
        return Single.fromCallable(() -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) return String.valueOf(response.code());
                File file = new File(path);
                File tmp = new File(path + ".tmp");
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                if (!tmp.renameTo(file)) throw new IOException("Could not move " + tmp + " to " + file);
                return "OK";
            }
        }).subscribeOn(Schedulers.io());
    }
}
