/*
 * Turns reading progress into MaterialRecord rows and keeps other reading events as text lines.
 * The page-view and read-end entry points all lead into the six-argument save. That method picks
 * the record's book and lesson, converts the page to a 1-based number, derives the finished flag
 * and hands the insert to the book executor. The event entry points only format a line such as
 * "open 12 lesson 3" into the static events list.
 */
package com.bravano.vvportal.statistic;

import android.content.Context;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.record.RecordDatabase;

import java.util.ArrayList;
import java.util.List;

import app.book.model.Book;
import app.course.Lesson;
import app.log.Logger;
import app.material.store.MaterialRecord;

/**
 * Usage statistics of reading. A page view and the end of a reading are kept as the reader's
 * study record of the book (or of the lesson, inside a course) in the record database: the page
 * reached of the pages, finished once the last page was seen, unsent until RecordIntentService
 * uploads it; records are written one after another on the book executor, in the order read,
 * so the latest page is the one kept. Opening and closing a book and the media events of page links are counted here as
 * events of the session.
 */
public class StatisticService {
    /**
     * Process-wide list of event lines. It is appended to only through the synchronized event
     * method, since calls may come from several threads.
     */
    private static final List<String> events = new ArrayList<>();

    public static void recordPageView(Context context, Book book, Book courseBook, String bookId, int pageIndex, int pageCount) {
        // A page view counts as progress up to that page only, so it is finished only when
        // pageIndex is the last page.
        save(book, courseBook, null, pageIndex, pageCount);
    }

    public static void recordLessonPageView(Context context, Book courseBook, Lesson lesson, String bookId, int pageIndex, int pageCount, int kind) {
        // A lesson's page is recorded against the course book, which is passed as both book and
        // course. The record therefore carries the course's book type, and the lesson supplies
        // lessonId.
        save(courseBook, courseBook, lesson, pageIndex, pageCount);
    }

    /** The end of a reading: the page it stopped on, finished when the furthest page was the last. */
    public static void recordReadEnd(Context context, Book book, Book courseBook, String bookId, Lesson lesson, int pageIndex, int pageCount, int maxPosition) {
        // The furthest page decides whether the reading is finished. For pageIndex 4 and
        // maxPosition 9 of pageCount 10, the max is 9 and 9 + 1 >= 10 marks it finished, while the
        // record still stores page 5.
        save(book, courseBook, lesson, pageIndex, pageCount, Math.max(pageIndex, maxPosition));
    }

    public static void recordBookRead(Context context, boolean isOpen, int bookId, int companyId, int source, int statisticId,
                                      boolean purchased, String identifier, int statisticType) {
        event((isOpen ? "open " : "close ") + bookId);
    }

    public static void recordMediaEvent(Context context, int kind, int bookId, int companyId, int pageNo, int bookType, int mediaId, int count) {
        // Kind 1 is written as a link and any other kind as media, for example "link 12 page 3
        // media 7".
        event((kind == 1 ? "link " : "media ") + bookId + " page " + pageNo + " media " + mediaId);
    }

    /** A course (book) was opened in the player; courseBook is its course when it is part of one. */
    public static void recordBookOpen(Context context, Book book, Book courseBook, String title) {
        event("open " + book.id);
    }

    /** A lesson of the course book was opened in the player. */
    public static void recordLessonOpen(Context context, Book book, Lesson lesson, String title) {
        event("open " + book.id + " lesson " + lesson.lessonId);
    }

    /** The player of book (and of its lesson, when one was open) was closed. */
    public static void recordEnd(Context context, Book book, Book courseBook, String title, Lesson lesson) {
        event("close " + book.id + (lesson != null ? " lesson " + lesson.lessonId : ""));
    }

    private static synchronized void event(String event) {
        events.add(event);
    }

    private static void save(Book book, Book courseBook, Lesson lesson, int pageIndex, int pageCount) {
        save(book, courseBook, lesson, pageIndex, pageCount, pageIndex);
    }

    private static void save(Book book, Book courseBook, Lesson lesson, int pageIndex, int pageCount, int maxPosition) {
        // Nothing is stored without a book or a signed-in user.
        if (book == null || BaseApplication.instance.getCurrentUser() == null) {
            return;
        }
        int userId = BaseApplication.instance.getCurrentUser().id;
        // Progress inside a course is kept on the course, with the opened book's own type
        // alongside.
        Book target = courseBook != null ? courseBook : book;
        int lessonId = lesson != null ? lesson.lessonId : 0;
        // The page is stored 1-based and the time in seconds. The finished flag is 1 when
        // maxPosition + 1 >= pageCount, so with pageCount 0 any page from 0 up counts as finished.
        MaterialRecord record = new MaterialRecord(userId, target.id, target.companyId, target.bookType, book.bookType, lessonId,
                0, 0, pageIndex + 1, 0, pageCount, maxPosition + 1 >= pageCount ? 1 : 0, 0, System.currentTimeMillis() / 1000);
        // A failing write is logged and dropped, and the reading carries on.
        BaseApplication.instance.bookExecutor.execute(() -> {
            try {
                RecordDatabase.getInstance(BaseApplication.instance).materialRecordDao().saveAll(record);
            } catch (Exception e) {
                Logger.logError(e);
            }
        });
    }
}
