package event;

/**
 * Posted when the cloud word data was not imported: the local data is current, missing, or the
 * download or unpacking failed.
 */
public class CloudDataNotUpdatedEvent {
}
