package event;

/**
 * The opened item is not the one playing, so playback is reset.
 */
public class ResetEvent {
}
