package event;

/**
 * The exam entry page asks to open the settings.
 */
public class SettingEvent {
}
