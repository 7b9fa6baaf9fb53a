/*
 * Event reporting whether an organisation page is refreshing.
 */
package event;

/**
 * Refresh state of an organisation page; refreshing is true while a refresh starts.
 */
public class RefreshStateEvent {
    public boolean refreshing;

    public RefreshStateEvent(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
