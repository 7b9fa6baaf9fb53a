package event;

/**
 * Posted on return from a training job, so stats and the last learned item are fetched again.
 */
public class TrainingJobReturnEvent {
}
