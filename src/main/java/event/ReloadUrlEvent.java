/*
 * Event asking one tab's web page to load a URL.
 */
package event;

/**
 * Asks the web page of one bottom-bar tab (type 1 to 4) to load url.
 */
public class ReloadUrlEvent {
    /**
     * Picks which of the four tabs reloads.
     */
    public int type;
    public String url;

    public ReloadUrlEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
