/*
 * Event carrying a request's outcome to the screen.
 */
package event;

/**
 * Outcome of a request, with a title and message to show on failure.
 */
public class ResultEvent {
    public boolean success;
    /**
     * The result code from the request, kept next to the success flag.
     */
    public int code;
    public String title;
    public String message;

    public ResultEvent(boolean success, int code, String title, String message) {
        this.success = success;
        this.code = code;
        this.title = title;
        this.message = message;
    }
}
