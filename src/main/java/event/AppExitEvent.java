package event;

/**
 * Posted when the application exits, so the word-book screens back up and upload their data.
 */
public class AppExitEvent {
}
