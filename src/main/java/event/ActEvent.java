package event;

/**
 * The exam entry page asks to start the act.
 */
public class ActEvent {
}
