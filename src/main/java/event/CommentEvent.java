package event;

/**
 * The exam entry page asks to read the comments.
 */
public class CommentEvent {
}
