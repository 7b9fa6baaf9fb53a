/*
 * Event carrying the user-info ApiResult.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a user-info request; flag is passed through from the caller.
 */
public class UserInfoEvent {
    public ApiResult result;
    /**
     * Returned unchanged, so the receiver can tell which caller asked.
     */
    public boolean flag;

    public UserInfoEvent(ApiResult result, boolean flag) {
        this.result = result;
        this.flag = flag;
    }
}
