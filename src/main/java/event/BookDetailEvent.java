/*
 * Event carrying one detail request's outcome. requestType lets a single receiver tell requests
 * apart. The maps are held by reference, not copied.
 */
package event;

import java.util.Map;

/**
 * Result of a detail request: requestType tells which request, success whether it succeeded;
 * result, params, headers and extra are handed on to the parser.
 */
public class BookDetailEvent {
    public int requestType;
    public boolean success;
    public String result;
    public Map<String, String> params;
    public Map<String, String> headers;
    public String extra;

    /**
     * The two maps and the Strings are stored as given, so any may be null if the sender passes
     * null.
     */
    public BookDetailEvent(int requestType, boolean success, String result, Map<String, String> params, Map<String, String> headers, String extra) {
        this.requestType = requestType;
        this.success = success;
        this.result = result;
        this.params = params;
        this.headers = headers;
        this.extra = extra;
    }
}
