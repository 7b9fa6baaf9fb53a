package event;

/**
 * Posted after the word data has been imported again, so word counts are reloaded.
 */
public class ClearWordsEvent {
}
