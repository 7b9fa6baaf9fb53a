/*
 * Event carrying the login request's ApiResult.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a login request. On failure response carries code 0; on success the credentials ride
 * along.
 */
public class LoginResponseEvent {
    public ApiResult response;
    /**
     * username and password are not set by the constructor; a sender must assign them after
     * construction, and otherwise they stay null.
     */
    public String username;
    public String password;

    public LoginResponseEvent(ApiResult response) {
        this.response = response;
    }
}
