package event;

/**
 * Posted after cloud word data newer than the local data has been imported.
 */
public class CloudDataUpdatedEvent {
}
