/*
 * Event that passes the password-change ApiResult on unchanged.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a password-change request.
 */
public class PasswordChangeEvent {
    public ApiResult result;

    public PasswordChangeEvent(ApiResult result) {
        this.result = result;
    }
}
