/*
 * Event passing the IDaaS authentication ApiResult on unchanged.
 */
package event;

import app.json.ApiResult;

/**
 * Result of an IDaaS authentication request.
 */
public class IdaasAuthEvent {
    public ApiResult result;

    public IdaasAuthEvent(ApiResult result) {
        this.result = result;
    }
}
