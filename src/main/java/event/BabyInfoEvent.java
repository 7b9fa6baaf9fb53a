package event;

/**
 * Posted when the child information has been loaded.
 */
public class BabyInfoEvent {
}
