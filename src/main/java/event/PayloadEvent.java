/*
 * Event carrying the payload request's ApiResult.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a payload request.
 */
public class PayloadEvent {
    public ApiResult result;

    public PayloadEvent(ApiResult result) {
        this.result = result;
    }
}
