/*
 * Shows a lesson's exam page in a full-screen WebView with JavaScript enabled. The two starters
 * differ only in what they attach. start passes just the address and course id. startWithLesson
 * also stores the book, the lesson and their positions, so that finish can report the close. The
 * report is tied to finish, so it is sent each time the screen closes through finish, a back press
 * included.
 */
package com.bravano.vvportal.course.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import app.book.model.Book;
import app.course.Lesson;
import app.holder.ItemBundle;

/**
 * Exam screen of a course lesson, opened by CourseResourceUtil (extras url, courseId and, from a
 * lesson, the book, lesson, unit, play index, item and lesson ids): the exam page in a WebView.
 * Closing an exam that was opened from a lesson posts ItemBundle(book, lesson, unit, play index,
 * item id), which the course screens take to refresh the lesson's stars and records.
 */
public class CourseExamActivity extends Activity {

    public static void start(Activity activity, String url, int courseId) {
        Intent intent = new Intent(activity, CourseExamActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("courseId", courseId);
        activity.startActivity(intent);
    }

    public static void startWithLesson(Activity activity, String url, Book book, Lesson lesson, boolean isCourse,
                                       int unitId, int playIndex, int id, int lessonId) {
        Intent intent = new Intent(activity, CourseExamActivity.class);
        intent.putExtra("url", url);
        // book must be non-null here; its id becomes the courseId extra.
        intent.putExtra("courseId", book.id);
        intent.putExtra("book", book);
        intent.putExtra("lesson", lesson);
        intent.putExtra("isCourse", isCourse);
        intent.putExtra("unitId", unitId);
        intent.putExtra("playIndex", playIndex);
        intent.putExtra("id", id);
        intent.putExtra("lessonId", lessonId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing links to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void finish() {
        Intent intent = getIntent();
        Book book = (Book) intent.getSerializableExtra("book");
        // Only a screen started by startWithLesson carries a book, so exams opened through start
        // post nothing; int extras that are missing read as -1.
        if (book != null) {
            EventBus.getDefault().post(new ItemBundle(book, (Lesson) intent.getSerializableExtra("lesson"),
                    intent.getIntExtra("unitId", -1), intent.getIntExtra("playIndex", -1), intent.getIntExtra("id", -1)));
        }
        super.finish();
    }
}
