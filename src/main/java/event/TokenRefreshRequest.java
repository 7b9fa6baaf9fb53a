package event;

/**
 * Asks the web-app host to fetch a new user token (webAppMianActivity.getUserToken).
 */
public class TokenRefreshRequest {
}
