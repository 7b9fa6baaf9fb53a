/*
 * Event passing the message request's ApiResult on unchanged.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a message request.
 */
public class MessageEvent {
    public ApiResult result;

    public MessageEvent(ApiResult result) {
        this.result = result;
    }
}
