package event;

/**
 * A pure web page asks the host to switch back to its main page.
 */
public class SwitchMainPageEvent {
}
