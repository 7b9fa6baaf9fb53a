package event;

/**
 * The opened item is the one already playing, so playback is kept.
 */
public class KeepEvent {
}
