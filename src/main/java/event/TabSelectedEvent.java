/*
 * Event carrying a raw JSON string for the host to parse.
 */
package event;

/**
 * A web page asks the host to switch tab; json holds an int "tab" and a string "url".
 */
public class TabSelectedEvent {
    public String json;

    public TabSelectedEvent(String json) {
        this.json = json;
    }
}
