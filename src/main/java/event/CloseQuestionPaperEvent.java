package event;

/**
 * Asks the book viewer to close the question paper.
 */
public class CloseQuestionPaperEvent {
}
