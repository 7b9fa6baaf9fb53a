/*
 * Serves two roles: the parsed outcome of a call (status, data or error text, server time) and the
 * description of a request to send (url, params, file parts). Each constructor fills one role, and
 * the fields of the other role stay at their defaults. Status 1 means success, and the helper
 * methods test for the other codes.
 */
package app.json;

import ic.FilePart;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * Result of one API call (status, optional data or message text, server time), and also the holder
 * of a request that HttpRequests sends: url, signed form params and file parts.
 */
public class ApiResult implements Serializable {
    public long time;
    public int status;
    // The data field, or the error message when the call failed.
    public String data;
    /**
     * Transient, like files: after serialization these two come back null, while url, params and
     * the outcome fields survive.
     */
    public transient JSONObject errorMessage;

    private String url;
    private Map<String, String> params;
    private transient Map<String, FilePart> files;

    public ApiResult(String url, Map<String, String> params, Map<String, FilePart> files) {
        this.url = url;
        this.params = params;
        this.files = files;
    }

    public ApiResult(int status) {
        this.status = status;
    }

    public ApiResult(int status, String data) {
        this.status = status;
        this.data = data;
    }

    public ApiResult(int status, String data, long time) {
        this.status = status;
        this.data = data;
        this.time = time;
    }

    /**
     * Builds an error outcome whose message is a JSON object; data stays null.
     */
    public ApiResult(long time, int status, JSONObject errorMessage) {
        this.time = time;
        this.status = status;
        this.errorMessage = errorMessage;
    }

    /**
     * Only status 1 counts. A result built for sending has status 0, so it is never a success.
     */
    public boolean isSuccess() {
        return status == 1;
    }

    // 1215: the account was signed in elsewhere.
    public boolean beenKick() {
        return status == 1215;
    }

    // 4012: the book is no longer valid.
    public boolean bookInvalid() {
        return status == 4012;
    }

    /**
     * The signed form params; null when nothing was built, and then there is nothing to send.
     */
    public Map<String, String> getBody() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, FilePart> getFiles() {
        return files;
    }

    public void setFiles(Map<String, FilePart> files) {
        this.files = files;
    }
}
