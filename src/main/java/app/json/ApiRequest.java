/*
 * Sends a prepared params map with Volley and hands the reply back as a string. Without file
 * parts, Volley's own form encoding of getParams builds the body. With at least one part, getBody
 * writes a multipart body by hand, with each param and each file in its own section, separated by
 * a boundary made per request. getBodyContentType announces that same boundary. Replies are
 * decoded with the charset from their headers.
 */
package app.json;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import ic.FilePart;

/**
 * A Volley request whose form params are the map ApiParams built (headers X-* and the X-DT body);
 * the reply is delivered as text. With file parts set, the params and files go out as one
 * multipart/form-data body instead.
 */
public class ApiRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private final Map<String, String> params;
    private Map<String, FilePart> files;
    /**
     * Random for each request, so the separator is unlikely to appear inside a param value or a
     * file. The content type and the body must use the same value.
     */
    private final String boundary = "----" + UUID.randomUUID().toString();

    public ApiRequest(int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    /**
     * Takes effect only if set before Volley builds the body, which happens when the request is
     * performed.
     */
    public void setFiles(Map<String, FilePart> files) {
        this.files = files;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        // A null or empty map keeps the form-encoded content type, matching the choice getBody
        // makes.
        if (files == null || files.isEmpty()) {
            return super.getBodyContentType();
        }
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (files == null || files.isEmpty()) {
            return super.getBody();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // A null params map leaves only the file sections in the body.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                }
            }
            for (Map.Entry<String, FilePart> entry : files.entrySet()) {
                FilePart part = entry.getValue();
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + entry.getKey() + "\"; filename=\"" + part.name
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(part.data);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The closing boundary ends with two extra dashes, for example ------<uuid>--, which
            // marks the end of the body.
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // getBody may throw only AuthFailureError, so a write failure is rewrapped as one.
            throw new AuthFailureError(e.getMessage());
        }
        return out.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // parseCharset reads the charset from Content-Type and falls back to UTF-8 when none
            // is given. An unknown charset name lands in the catch, and UTF-8 is used there too.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data, StandardCharsets.UTF_8);
        }
        // The cache entry is derived from the reply's headers.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley delivers on the main thread by default, so the listener may update views
        // directly.
        listener.onResponse(response);
    }
}
