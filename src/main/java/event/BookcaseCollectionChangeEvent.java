package event;

/**
 * Posted when the bookcase collection changed.
 */
public class BookcaseCollectionChangeEvent {
}
