package event;

/**
 * Asks the personal settings page to refresh (posted on back from a logged-in page).
 */
public class SettingsRefreshEvent {
}
