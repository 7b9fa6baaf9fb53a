/*
 * Static helpers for a lesson and video screen: they attach and look up the video toolbar fragment
 * under one fixed tag, update lesson download status and progress in the model, and refresh only
 * the row that changed. Download status is a plain int. Progress updates leave lessons in status 2
 * or 5 alone and put others still under 100 percent into status 1. Durations arrive in
 * milliseconds and are shown as zero-padded minutes and seconds.
 */
package app.bookdetail;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.course.Course;
import app.course.Lesson;

import app.book.model.Book;

import app.adapter.LessonAdapter;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.multimedia.LessonLookup;
import com.bravano.vvportal.multimedia.video.VideoToolbarFragment;

import viewer.ListScroller;

import java.util.List;

public class VideoToolbarHelper {
    /**
     * commitAllowingStateLoss lets the add run after state is saved, so it can be lost on restore.
     * The tag must match the one findVideoToolbar uses.
     */
    public static void addVideoToolbar(FragmentTransaction ft, Fragment frag) {
        ft.add(R.id.frag_container_video_toolbar, frag, "FRAG_VIDEO_TOOLBAR");
        ft.commitAllowingStateLoss();
    }

    /**
     * The model is updated through course, but the row index comes from viewHelper's own list, so
     * a row is refreshed even when course has no such lesson.
     */
    public static void updateLessonStatus(int sid, int download_status, Course course, ListScroller viewHelper) {
        Lesson lesson = LessonLookup.findLesson(course, sid);
        if (lesson != null) lesson.downloadStatus = download_status;
        if (viewHelper != null) {
            int finalPosition = LessonLookup.indexOfLesson(viewHelper.getLessons(), sid);
            if (finalPosition >= 0) viewHelper.refreshItem(finalPosition);
        }
    }

    /**
     * Unlike updateLessonStatus, the adapter is notified only when the lesson was found in
     * book.lessonList.
     */
    public static void updateBookLessonStatus(int serId, int newStatus, Book book, LessonAdapter adapter) {
        Lesson lesson = LessonLookup.findLessonInList(book.lessonList, serId);
        if (lesson != null) {
            lesson.downloadStatus = newStatus;
            if (adapter != null) {
                int pos = LessonLookup.indexOfItem(adapter.getItems(), serId);
                if (pos >= 0) {
                    adapter.notifyItemChanged(pos);
                }
            }
        }

    }

    /**
     * Divides in float: 30 of 120 scaled to 1000 gives 250. With a zero total, a zero current
     * value gives NaN, which rounds to 0. A positive current with a positive max gives infinity,
     * which rounds to Integer.MAX_VALUE.
     */
    public static int scaleValue(int currentValue, int totalValue, int maxValue) {
        return Math.round(currentValue * 1f / totalValue * maxValue);
    }

    /**
     * Returns null when nothing is under the tag.
     */
    public static VideoToolbarFragment findVideoToolbar(FragmentManager fm) {
        return (VideoToolbarFragment) fm.findFragmentByTag("FRAG_VIDEO_TOOLBAR");
    }

    public static void applyBookState(int depsType, Book book, Lesson lesson, Course course, boolean isUpdate) {
        ReaderManager.getInstance().applyBookStateAsync(depsType, book, lesson, course, isUpdate);
    }

    public static void showDuration(TextView textView, int duration) {
        showDurationOrHide(textView, duration, false);
    }

    /**
     * A negative duration hides the view: GONE when force is set, so it frees its space, and
     * INVISIBLE otherwise. Milliseconds are truncated to whole seconds, so 125999 shows as 02:05.
     */
    public static void showDurationOrHide(TextView textView, int duration, boolean force) {
        if (duration < 0) {
            textView.setVisibility(force ? View.GONE : View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            setTimeText(textView, duration / 1000);
        }
    }

    /**
     * Minutes are not wrapped into hours: 3725 seconds shows as 62:05.
     */
    private static void setTimeText(TextView textView, int second) {
        int mm = second / 60;
        int ss = second % 60;
        textView.setText(String.format("%s:%s", (mm < 10) ? ("0" + mm) : ("" + mm), (ss < 10) ? ("0" + ss) : ("" + ss)));
    }

    /**
     * The adapter is refreshed in full even when lessonList is null.
     */
    public static void markLessonsWaiting(List<Lesson> lessonList, RecyclerView.Adapter adapter, boolean allInWaxList) {
        if (lessonList != null) {
            for (Lesson lesson : lessonList) {
                // Unless all are included, lessons in status 3 or 0 keep their status
                if (allInWaxList || (lesson.downloadStatus != 3 && lesson.downloadStatus != 0)) lesson.downloadStatus = 2;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only lessons the reader may open are touched: the book is readable, sid is within the free
     * limit, or the lesson id is in selectedIds. At 100 percent the status is left as is, so a
     * lesson in status 1 stays 1.
     */
    public static void updateCourseLessonProgress(int sid, int percentage, Book book, Course course, ListScroller viewHelper) {
        Lesson lesson = course.lessonMap.get(sid);
        if (lesson != null && (BookshelfWorker.canRead(book) || sid <= course.freeLessonLimit || book.selectedIds.contains(String.valueOf(lesson.id)))) {
            if (lesson.downloadStatus == 2 || lesson.downloadStatus == 5) return;

            lesson.progress = percentage;
            if (percentage < 100) {
                if (lesson.downloadStatus != 1) lesson.downloadStatus = 1;
            }
            if (viewHelper != null) {
                int finalPosition = LessonLookup.indexOfLesson(viewHelper.getLessons(), sid);
                if (finalPosition >= 0) viewHelper.refreshItem(finalPosition);
            }
        }
    }

    /**
     * Same rules as updateCourseLessonProgress, except the access check runs before the lookup,
     * uses the book's free limit and ignores selectedIds.
     */
    public static void updateBookLessonProgress(int sid, int percentage, Book book, LessonAdapter adapter) {
        if (BookshelfWorker.canRead(book) || sid <= book.freeLessonLimit) {
            Lesson lesson = LessonLookup.findLessonInList(book.lessonList, sid);

            if (lesson != null) {
                if (lesson.downloadStatus == 2 || lesson.downloadStatus == 5) return;

                lesson.progress = percentage;
                if (percentage < 100) {
                    if (lesson.downloadStatus != 1) lesson.downloadStatus = 1;
                }
                if (adapter != null) {
                    int pos = LessonLookup.indexOfItem(adapter.getItems(), sid);
                    if (pos >= 0) {
                        adapter.notifyItemChanged(pos);
                    }
                }
            }
        }
    }
}
