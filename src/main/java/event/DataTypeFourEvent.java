/*
 * Event carrying the type-4 request's ApiResult to receivers.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a type-4 data request.
 */
public class DataTypeFourEvent {
    public ApiResult result;

    public DataTypeFourEvent(ApiResult result) {
        this.result = result;
    }
}
