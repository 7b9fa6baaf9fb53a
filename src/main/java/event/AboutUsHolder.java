package event;

/**
 * Asks the host to open the about page.
 */
public class AboutUsHolder {
}
