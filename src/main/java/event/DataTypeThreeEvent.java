/*
 * Event carrying the type-3 request's ApiResult to receivers.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a type-3 data request.
 */
public class DataTypeThreeEvent {
    public ApiResult result;

    public DataTypeThreeEvent(ApiResult result) {
        this.result = result;
    }
}
