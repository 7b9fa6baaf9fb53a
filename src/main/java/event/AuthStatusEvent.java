/*
 * Event passing the authentication-status ApiResult on to receivers as received.
 */
package event;

import app.json.ApiResult;

/**
 * Result of an authentication-status request; code 0 on failure.
 */
public class AuthStatusEvent {
    public ApiResult result;

    public AuthStatusEvent(ApiResult result) {
        this.result = result;
    }
}
