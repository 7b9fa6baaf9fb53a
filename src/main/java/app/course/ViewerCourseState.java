/*
 * Per-viewing state for a course within a book: trial mode (`shidu`), the highest lesson number
 * allowed, and the last material and record. `updateLastPosition` fills this state from a Book and
 * a Course. It moves the course's current lesson when that lesson is locked or not purchased.
 * `isLessonLocked` and `isLessonAllowed` compare lesson keys against `validLessonNo`.
 */
package app.course;

import com.bravano.vvportal.multimedia.MultimediaHelper;

import app.book.model.Book;
import app.charge.ChargeChecks;
import app.entry.KindChecks;
import app.material.store.CourseMenuSelector;
import app.material.store.MaterialRecord;

import java.io.Serializable;

public class ViewerCourseState implements Serializable {
    public long serialNo;
    public boolean isOffLineRead;
    public boolean shidu;
    public int validLessonNo;
    public CourseMenuSelector lastMaterial;
    public boolean forcePullRecord;
    public int bookId;
    public int bookType;
    public MaterialRecord lastRecord;

    public static void updateLastPosition(Book book, Course course, ViewerCourseState viewCourse) {
        viewCourse.bookId = book.id;
        viewCourse.bookType = book.bookType;

        // In trial mode the limit is the course's trial lesson number; otherwise it is the full
        // lesson number.
        if (ChargeChecks.isTrial(book.getPurchaseState(), book.chargeType)) {
            viewCourse.shidu = true;
            viewCourse.validLessonNo = course.trialLessonNo;
        } else {
            viewCourse.shidu = false;
            viewCourse.validLessonNo = course.fullLessonNo;
        }

        // If no lesson has the current key, the position is left as it is.
        Lesson lesson = course.lessonsByKey.get(course.currentLessonKey);
        if (lesson != null) {
            boolean isPurchased = book.purchasedLessonIds.contains(String.valueOf(lesson.lessonId));

            // Move the current position when the current lesson may not be opened
            if (viewCourse.isLessonLocked(course.currentLessonKey, book.bookType) || !isPurchased) {
                // `lastKey` is a position in `course.lessons`, taken from `Lesson.index`, so it
                // only matches after `sortLessons` has numbered the list. If neither branch below
                // sets it, the course moves to the first lesson.
                int lastKey = 0;
                // With no trial lessons and some purchases, the course moves to the first
                // purchased lesson in list order. If no lesson matches, `lastKey` stays 0.
                if (course.trialLessonNo == 0 && !book.purchasedLessonIds.isEmpty()) {
                    for (Lesson lessonIter : course.lessons) {
                        if (book.purchasedLessonIds.contains(String.valueOf(lessonIter.lessonId))) {
                            lastKey = lessonIter.index;
                            break;
                        }
                    }

                } else if (KindChecks.isKind13(book.bookType)) {
                    Lesson lastLesson = MultimediaHelper.findLastValidLesson(course, viewCourse.validLessonNo);
                    if (lastLesson != null) {
                        lastKey = lastLesson.index;
                    } else {
                        // If no valid lesson is found, the course falls back to the last lesson in
                        // the list.
                        lastKey = course.lessons.size() - 1;
                    }
                }

                course.currentLessonKey = course.lessons.get(lastKey).lessonKey;
                course.currentIndex = lastKey;
            }
        }

    }

    public boolean isLessonLocked(int lessonKey, int bookType) {
        // Negative keys are always locked. Outside trial, a key above the limit is locked: with
        // `validLessonNo` 10, key 11 is locked and key 10 is not. `bookType` is not read.
        return (lessonKey < 0) || (!shidu && lessonKey > validLessonNo);
    }

    public boolean isLessonAllowed(int lessonKey) {
        // In trial mode a key is allowed only up to the limit (key 10 is allowed and 11 is not
        // when the limit is 10). Outside trial, every key is allowed.
        return !this.shidu || lessonKey <= this.validLessonNo;
    }

    @Override
    public String toString() {
        return "ViewerCourseState{" +
                "serialNo=" + serialNo +
                ", isOffLineRead=" + isOffLineRead +
                ", shidu=" + shidu +
                ", validLessonNo=" + validLessonNo +
                ", lastMaterial=" + lastMaterial +
                ", forcePullRecord=" + forcePullRecord +
                ", bookId=" + bookId +
                ", bookType=" + bookType +
                ", lastRecord=" + lastRecord +
                '}';
    }
}
