/*
 * Event that passes the data-result ApiResult on unchanged.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a data-result request.
 */
public class DataResultEvent {
    public ApiResult result;

    public DataResultEvent(ApiResult result) {
        this.result = result;
    }
}
