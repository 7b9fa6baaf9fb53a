/*
 * An eagerly created, process-wide singleton holding the shared training state. Values persist
 * across screens until clear() returns every field to its starting value: null, 0, -1 and -1. No
 * method is synchronized.
 */
package manager;

import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

/**
 * The training whose detail screen is open, shared with the screens it opens.
 */
public class TrainingManager {
    private static final TrainingManager INSTANCE = new TrainingManager();

    private UserGradeTrainingBean trainingBean;
    /** The first digit of the training's book_finished_rule. */
    private int bookFinishedRule;
    /** The book and course the statistics screen shows; -1 until known. */
    private int statBookId = -1;
    private int statCourseId = -1;

    public static TrainingManager getInstance() {
        return INSTANCE;
    }

    public void setTrainingBean(UserGradeTrainingBean trainingBean) {
        this.trainingBean = trainingBean;
    }

    public void setBookFinishedRule(int bookFinishedRule) {
        this.bookFinishedRule = bookFinishedRule;
    }

    public int getStatBookId() {
        return statBookId;
    }

    public int getStatCourseId() {
        return statCourseId;
    }

    /**
     * Resets each field to the same value its initializer gives, so the next training starts from
     * the initial state.
     */
    public void clear() {
        trainingBean = null;
        bookFinishedRule = 0;
        statBookId = -1;
        statCourseId = -1;
    }
}
