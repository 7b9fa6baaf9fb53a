/*
 * Event carrying the phone-key ApiResult to receivers.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a phone-key request; also posted with code 0 when several other requests fail.
 */
public class PhoneKeyEvent {
    public ApiResult result;

    public PhoneKeyEvent(ApiResult result) {
        this.result = result;
    }
}
