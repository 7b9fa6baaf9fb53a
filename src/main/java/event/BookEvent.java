package event;

/**
 * Posted to open a kind-22 book.
 */
public class BookEvent {
}
