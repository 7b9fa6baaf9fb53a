/*
 * Lesson list events: click, long click, download, a change of checked state, and a request to
 * refresh the list.
 */
package ui.callback;

import app.course.Lesson;

public interface ListCallback {
    void onLessonLongClick(Lesson lesson);

    void onListRefresh();

    void onLessonClick(Lesson lesson);

    void onLessonDownload(Lesson lesson);

    void onLessonStateChanged(boolean checked, Lesson lesson);
}
