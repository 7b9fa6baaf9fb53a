package event;

/**
 * Posted by the classroom page return button.
 */
public class EmptyHolder {
}
