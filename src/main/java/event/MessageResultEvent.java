/*
 * Event carrying the message-result request's ApiResult to receivers.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a message-result request.
 */
public class MessageResultEvent {
    public ApiResult result;

    public MessageResultEvent(ApiResult result) {
        this.result = result;
    }
}
