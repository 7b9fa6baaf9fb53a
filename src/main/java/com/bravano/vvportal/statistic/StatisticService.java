package com.bravano.vvportal.statistic;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.book.model.Book;
import app.course.Lesson;

/**
 * Usage statistics of reading: page views of a book (and of a lesson's book), the book opened and
 * closed, the end of a reading with the furthest page, and media events of page links. Each is
 * kept as a record until RecordIntentService uploads them.
 */
public class StatisticService {
    private static final List<JSONObject> pending = new ArrayList<>();

    public static void recordPageView(Context context, Book book, Book courseBook, String bookId, int pageIndex, int pageCount) {
        add("page", book, courseBook, bookId, null, pageIndex, pageCount, -1);
    }

    public static void recordLessonPageView(Context context, Book courseBook, Lesson lesson, String bookId, int pageIndex, int pageCount, int kind) {
        add("lesson_page", courseBook, courseBook, bookId, lesson, pageIndex, pageCount, -1);
    }

    public static void recordReadEnd(Context context, Book book, Book courseBook, String bookId, Lesson lesson, int pageIndex, int pageCount, int maxPosition) {
        add("end", book, courseBook, bookId, lesson, pageIndex, pageCount, maxPosition);
    }

    public static void recordBookRead(Context context, boolean isOpen, int bookId, int companyId, int source, int statisticId,
                                      boolean purchased, String identifier, int statisticType) {
        JSONObject record = new JSONObject();
        try {
            record.put("kind", isOpen ? "open" : "close").put("book_id", bookId).put("company_id", companyId)
                    .put("source", source).put("purchased", purchased ? 1 : 0).put("type", statisticType)
                    .put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException ignored) {
        }
        keep(record);
    }

    public static void recordMediaEvent(Context context, int kind, int bookId, int companyId, int pageNo, int bookType, int mediaId, int count) {
        JSONObject record = new JSONObject();
        try {
            record.put("kind", kind == 1 ? "link" : "media").put("book_id", bookId).put("company_id", companyId)
                    .put("page", pageNo).put("type", bookType).put("media_id", mediaId).put("count", count)
                    .put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException ignored) {
        }
        keep(record);
    }

    private static void add(String kind, Book book, Book courseBook, String bookId, Lesson lesson, int pageIndex, int pageCount, int maxPosition) {
        JSONObject record = new JSONObject();
        try {
            record.put("kind", kind).put("book_id", bookId).put("page", pageIndex + 1).put("page_count", pageCount)
                    .put("time", System.currentTimeMillis() / 1000);
            if (book != null) {
                record.put("company_id", book.companyId).put("type", book.getStatisticType());
            }
            if (courseBook != null) {
                record.put("course_id", courseBook.id);
            }
            if (lesson != null) {
                record.put("lesson_id", lesson.lessonId);
            }
            if (maxPosition >= 0) {
                record.put("max_page", maxPosition + 1);
            }
        } catch (JSONException ignored) {
        }
        keep(record);
    }

    private static synchronized void keep(JSONObject record) {
        pending.add(record);
    }

    /** Hands over the records kept so far and forgets them. */
    public static synchronized List<JSONObject> takeRecords() {
        List<JSONObject> records = new ArrayList<>(pending);
        pending.clear();
        return records;
    }
}
