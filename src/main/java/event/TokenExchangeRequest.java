/*
 * Event carrying the token the host should exchange for a user token.
 */
package event;

/**
 * Asks the web-app host to exchange the given token for a user token
 * (webAppMianActivity.replaceToken).
 */
public class TokenExchangeRequest {
    public String token;

    public TokenExchangeRequest(String token) {
        this.token = token;
    }
}
