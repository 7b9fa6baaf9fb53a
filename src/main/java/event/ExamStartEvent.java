package event;

/**
 * Posted just before a course exam page is started.
 */
public class ExamStartEvent {
}
