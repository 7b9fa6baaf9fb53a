/*
 * Event asking the viewer to show a question paper.
 */
package event;

import book.BookState;

/**
 * Asks the book viewer to open the question paper of question.
 */
public class QuestionClickEvent {
    public String question;
    /**
     * The viewer state sent with the question.
     */
    public BookState bookState;

    public QuestionClickEvent(String question, BookState bookState) {
        this.question = question;
        this.bookState = bookState;
    }
}
