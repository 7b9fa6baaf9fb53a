package event;

/**
 * Posted when a downloaded book archive could not be unpacked.
 */
public class ZipErrorEvent {
}
