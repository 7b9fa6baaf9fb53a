/*
 * Turns a Lesson into three string codes: a main code chosen by the lesson's kind, and sub and
 * detail codes taken from its group and sort fields. Callers must call build before reading the
 * getters; until then mainCode is null while the sub and detail codes are empty strings.
 */
package app.db;

import app.course.Lesson;

public class StatusCodeBuilder {
    private String mainCode;
    private String subCode;
    private String detailCode;
    private Lesson response;

    public StatusCodeBuilder(Lesson response) {
        this.response = response;
        detailCode = "";
        subCode = "";
    }

    public String getMainCode() {
        return mainCode;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getDetailCode() {
        return detailCode;
    }

    // Picks the codes from the lesson's kind; sub and detail codes keep their old values where a kind sets none
    public StatusCodeBuilder build() {
        if (!response.isPlayable()) {
            if (response.isSurveyType()) {
                mainCode = String.valueOf(206);
                subCode = String.valueOf(response.lessonGroup);
            } else if (response.isNoteType()) {
                mainCode = String.valueOf(205);
                subCode = String.valueOf(response.lessonGroup);
            } else if (response.isExamType()) {
                mainCode = String.valueOf(207);
                detailCode = String.valueOf(response.sortFlagM);
                subCode = String.valueOf(response.sortFlagL);
            } else {
                // The first test that holds wins, in the order quiz, folder, plain, test. If none
                // holds, the lesson's own lessonType becomes the code; for example, lessonType 3
                // gives "3".
                int mainCodeNum = response.isQuizType() ? 210
                        : (response.isFolderLesson() ? 201
                            : (response.isPlainLesson() ? 202
                                : (response.isTestType() ? 208
                                    : response.lessonType)));
                mainCode = String.valueOf(mainCodeNum);
            }
        } else {
            // A playable lesson skips every kind check and always gets 204.
            mainCode = String.valueOf(204);
            detailCode = String.valueOf(response.lessonGroup);
            subCode = String.valueOf(response.sortFlagL);
        }
        return this;
    }
}
