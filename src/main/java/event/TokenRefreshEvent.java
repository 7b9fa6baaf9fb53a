/*
 * Event whose two flags together decide how the host's bottom bar is shown.
 */
package event;

/**
 * Bottom-bar control for the web-app host: isShow shows the bar again, isSetting hides it
 * completely, neither hides it but keeps its space.
 */
public class TokenRefreshEvent {
    public boolean isShow;
    public boolean isSetting;

    public TokenRefreshEvent(boolean isShow, boolean isSetting) {
        this.isShow = isShow;
        this.isSetting = isSetting;
    }
}
