/*
 * A callback pair for one request. Only onError declares checked exceptions, the encoding and JSON
 * ones, which its caller must handle.
 */
package app.json;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Result of one ApiClient request: the response text together with the params map that was sent
 * (its X-NO, X-TS, X-APPID and X-UID are what ResponseParser needs to decode the reply), or the
 * failure.
 */
public interface ApiCallback {

    void onSuccess(String response, Map<String, String> params);

    void onError(Throwable throwable) throws UnsupportedEncodingException, JSONException;
}
