// A plain stand-in for a screen outside the first commit: it shows the exam page at the url it is
// started with.
package com.bravano.vvportal.course.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.book.model.Book;
import app.course.Lesson;

/**
 * Exam screen of a course lesson, opened by CourseResourceUtil (extras url, courseId and, from a
 * lesson, the book, unit, play index, item and lesson ids).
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
        intent.putExtra("courseId", book.id);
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
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
