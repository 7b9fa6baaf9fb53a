/*
 * Reads a whole file into memory as a UTF-8 string, and can also parse that text into a JSONArray.
 */
package util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the word book's JSON files (the word data and the t_*.json backup tables) from a full
 * file path, as UTF-8 text.
 */
public class JsonFileReader {

    public static String readText(Context context, String path) throws IOException {
        File file = new File(path);
        // The buffer's size is taken from the file's length before reading, so an empty file gives
        // an empty array, the loop never runs, and the result is "".
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            // read() may return fewer bytes than asked for, so the loop keeps reading at the
            // offset reached until the buffer is full or the stream ends (n < 0).
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } finally {
            // The stream is closed even when a read throws; a missing file already fails earlier
            // with an IOException from the FileInputStream constructor.
            in.close();
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static JSONArray readJsonArray(Context context, String path) throws IOException, JSONException {
        // Malformed text, or text whose top level is not an array, throws a JSONException.
        return new JSONArray(readText(context, path));
    }
}
