/*
 * Reads and writes the book and course tables of a BookContext through SQL queries and
 * ContentValues. These tables hold course rows, menus, lessons and resources, download rows per
 * book, download states per lesson, page key records, bookmarks, reading states, notes, list
 * items, font states and training records. The single shared instance keeps no fields, and every
 * call takes the context, so the caller chooses the database. Lessons and menus are written by the
 * save and insert methods, and loadCourse reads them back together, rebuilding the menu tree and
 * attaching each menu's lesson.
 */
package app.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.bravano.vvportal.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.course.Course;
import app.course.CourseMenu;
import app.course.Lesson;
import app.data.entity.BabyGrowthRecord;
import app.data.entity.ResourceBase;
import app.db.BookContext;
import app.note.ListItem;
import app.note.Note;
import app.task.PendingTask;

/**
 * The book contents kept in the extra database (see ExtraDbManager): each course or book's row,
 * its menu tree, lessons and resources, the download state of books and lessons, the key types of
 * the PDF pages, and the reader's bookmarks, reading state and progress.
 */
public class AppManager {
    /**
     * The column order is the contract with loadLessons, which reads values by position into the
     * Lesson constructor: index 0 is lesson_id and index 36 is lesson_name. Adding or moving a
     * column means changing this list, the getters there and lessonValues together; otherwise
     * values land in the wrong fields.
     */
    private static final String LESSON_COLUMNS = "lesson_id, chapter_id, lesson_type, lesson_key, md5, file_name,"
            + " file_hash, free_flag, download_state, last_play_time, play_position, play_count, view_state,"
            + " purchase_state, total_pages, page_count, lesson_status, lesson_code, lesson_desc,"
            + " server_timestamp, sort_flag_k, sort_flag_l, sort_flag_m, lesson_tag, url_template, page_width,"
            + " page_number, lesson_group, lesson_hash, lesson_sort, file_path, file_size, video_url, audio_url,"
            + " lesson_cover_url, trial_flag, lesson_name";

    /**
     * Created on first use by getInstance and never replaced.
     */
    private static AppManager instance;

    /**
     * Synchronized so that two threads asking at once still share one instance. The instance keeps
     * no fields, so its methods depend only on the context passed in.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * When the stored course of the book was saved (its update time); 0 when none is stored.
     */
    public long getRecordTime(BookContext context, int bookId) {
        // The course row is keyed by the book id, the same id saveCourse writes. A missing row and
        // a row whose time is 0 look the same to the caller.
        Cursor c = context.rawQuery("SELECT update_time FROM course WHERE id = ?",
                new String[]{String.valueOf(bookId)});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public void saveCourse(BookContext context, Course course) {
        ContentValues values = new ContentValues();
        values.put("id", course.courseId);
        values.put("course_type", course.courseType);
        values.put("title", course.title);
        values.put("cover_url", course.coverUrl);
        values.put("author", course.author);
        values.put("book_name", course.bookName);
        values.put("update_time", course.updateTime);
        values.put("trial_lesson_no", course.trialLessonNo);
        values.put("full_lesson_no", course.fullLessonNo);
        values.put("expire_time", course.expireTime);
        // The row's id column takes courseId, which getRecordTime and loadCourse then look up as
        // the book id.
        context.replace("course", values);
    }

    /**
     * The stored course of the book with its lessons (in the order saved) and its menu tree, each
     * menu holding its lesson; currentIndex is the lesson to start at. Null when no course is
     * stored. The two flags are as the callers pass them; the stored data does not depend on them.
     */
    public Course loadCourse(BookContext context, int bookId, int kind, boolean flat, boolean reload,
                             int currentIndex) {
        // The column order here fixes indices 0 to 8, which are passed to the Course constructor
        // below.
        Cursor c = context.rawQuery("SELECT course_type, title, cover_url, author, book_name, update_time,"
                + " trial_lesson_no, full_lesson_no, expire_time FROM course WHERE id = ?",
                new String[]{String.valueOf(bookId)});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // Lessons are loaded first so that each menu row can be linked to its lesson by lesson
            // id.
            List<Lesson> lessons = loadLessons(context, bookId);
            HashMap<Integer, Lesson> lessonsById = new HashMap<>();
            for (Lesson lesson : lessons) {
                lessonsById.put(lesson.lessonId, lesson);
            }
            ArrayList<CourseMenu> allMenus = loadMenus(context, bookId, lessonsById);
            ArrayList<CourseMenu> menuNodes = new ArrayList<>();
            HashMap<Integer, CourseMenu> menusById = new HashMap<>();
            // The first pass indexes every menu by node id; when two rows share an id, the later
            // row wins.
            for (CourseMenu menu : allMenus) {
                menusById.put(menu.nodeId, menu);
            }
            // The second pass builds the tree in _id order. A menu whose parent id names no stored
            // menu, such as 0, becomes a root; any other menu joins its parent's children. For
            // example, rows (1, parent 0) and (2, parent 1) give one root, 1, which holds 2. A
            // node that names itself as parent becomes a root, not its own child.
            for (CourseMenu menu : allMenus) {
                CourseMenu parent = menusById.get(menu.parentId);
                if (parent == null || parent == menu) {
                    menuNodes.add(menu);
                } else {
                    menu.parent = parent;
                    parent.children.add(menu);
                }
            }
            Course course = new Course(bookId, c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getLong(5), c.getInt(6), c.getInt(7), c.getLong(8), lessons, menuNodes, 0,
                    currentIndex, null, null);
            // The flat list is kept beside the tree, in _id order.
            course.allMenus = allMenus;
            return course;
        } finally {
            // The course cursor is closed in every case, including the null return.
            c.close();
        }
    }

    public List<Lesson> loadLessons(BookContext context, int bookId) {
        List<Lesson> lessons = new ArrayList<>();
        // extra = 0 leaves out the lessons that saveLessons stored as extra, and ORDER BY _id
        // returns them in the order they were inserted.
        Cursor c = context.rawQuery("SELECT " + LESSON_COLUMNS + " FROM lesson WHERE course_id = ? AND extra = 0"
                + " ORDER BY _id", new String[]{String.valueOf(bookId)});
        try {
            while (c.moveToNext()) {
                // page_number holds the lesson's pageNumber, which its constructor raises by one.
                lessons.add(new Lesson(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getInt(7), c.getInt(8), c.getLong(9), c.getInt(10),
                        c.getInt(11), c.getInt(12), c.getInt(13), c.getInt(14), c.getInt(15), c.getInt(16),
                        c.getString(17), c.getString(18), c.getLong(19), c.getInt(20), c.getInt(21), c.getInt(22),
                        c.getString(23), c.getString(24), c.getInt(25), c.getInt(26) - 1, c.getInt(27),
                        c.getString(28), c.getInt(29), c.getString(30), c.getInt(31), c.getString(32),
                        c.getString(33), c.getString(34), c.getInt(35), c.getString(36)));
            }
        } finally {
            c.close();
        }
        return lessons;
    }

    private ArrayList<CourseMenu> loadMenus(BookContext context, int bookId, HashMap<Integer, Lesson> lessonsById) {
        ArrayList<CourseMenu> menus = new ArrayList<>();
        // Ordered by _id, so menus come back in the order insertCourseMenus wrote them, and
        // loadCourse keeps that order in both the tree and the flat list.
        Cursor c = context.rawQuery("SELECT menu_id, parent_id, name, level, node_order, node_type, lesson_id,"
                + " lesson_no, free_access, raw_node_type, thumb_url, name_display, show_status, start_time"
                + " FROM course_menu WHERE course_id = ? ORDER BY _id", new String[]{String.valueOf(bookId)});
        try {
            while (c.moveToNext()) {
                // lessonsById.get returns null for a menu whose lesson id matches no stored
                // non-extra lesson; free_access 1 becomes true.
                menus.add(new CourseMenu(bookId, c.getInt(0), c.getInt(1), c.getString(2), c.getInt(3), c.getInt(4),
                        c.getInt(5), c.getInt(6), c.getInt(7), lessonsById.get(c.getInt(6)), c.getInt(8) == 1,
                        c.getInt(9), c.getString(10), c.getInt(11), c.getInt(12), c.getLong(13)));
            }
        } finally {
            c.close();
        }
        return menus;
    }

    public void deleteCourseMenus(BookContext context, int bookId) {
        // Inserting alone adds rows beside the old ones, so replacing a book's menus needs this
        // delete first.
        context.delete("course_menu", "course_id = ?", new String[]{String.valueOf(bookId)});
    }

    public void insertCourseMenus(BookContext context, List<CourseMenu> menus) {
        // Each row's course id comes from the menu itself, not from a parameter, so one call may
        // write menus of several courses. Free access is stored as 1 or 0.
        for (CourseMenu menu : menus) {
            ContentValues values = new ContentValues();
            values.put("course_id", menu.courseId);
            values.put("menu_id", menu.nodeId);
            values.put("parent_id", menu.parentId);
            values.put("name", menu.menuNodeName);
            values.put("level", menu.level);
            values.put("node_order", menu.nodeOrder);
            values.put("node_type", menu.nodeType);
            values.put("lesson_id", menu.lessonId);
            values.put("lesson_no", menu.lessonNo);
            values.put("free_access", menu.freeAccess ? 1 : 0);
            values.put("raw_node_type", menu.rawNodeType);
            values.put("thumb_url", menu.nodeCover);
            values.put("name_display", menu.nameDisplay);
            values.put("show_status", menu.showStatus);
            values.put("start_time", menu.startTime);
            context.insert("course_menu", values);
        }
    }

    /**
     * Stores the book's lessons, replacing those stored before; extraLessons (may be null) are kept
     * beside them but are not part of the course loadCourse returns.
     */
    public void saveLessons(BookContext context, int bookId, List<Lesson> lessons, List<Lesson> extraLessons) {
        // The delete removes regular and extra lessons alike, so both lists must be passed again
        // on every save. A null list simply stores no lessons of that kind.
        context.delete("lesson", "course_id = ?", new String[]{String.valueOf(bookId)});
        if (lessons != null) {
            for (Lesson lesson : lessons) {
                context.insert("lesson", lessonValues(bookId, lesson, 0));
            }
        }
        if (extraLessons != null) {
            for (Lesson lesson : extraLessons) {
                context.insert("lesson", lessonValues(bookId, lesson, 1));
            }
        }
    }

    /**
     * extra is 0 for course lessons and 1 for the others, and loadLessons filters on it.
     * page_number stores lesson.pageNumber unchanged.
     */
    private ContentValues lessonValues(int bookId, Lesson lesson, int extra) {
        ContentValues values = new ContentValues();
        values.put("course_id", bookId);
        values.put("extra", extra);
        values.put("lesson_id", lesson.lessonId);
        values.put("chapter_id", lesson.chapterId);
        values.put("lesson_type", lesson.lessonType);
        values.put("lesson_key", lesson.lessonKey);
        values.put("md5", lesson.md5);
        values.put("file_name", lesson.fileName);
        values.put("file_hash", lesson.fileHash);
        values.put("free_flag", lesson.freeFlag);
        values.put("download_state", lesson.downloadState);
        values.put("last_play_time", lesson.lastPlayTime);
        values.put("play_position", lesson.playPosition);
        values.put("play_count", lesson.playCount);
        values.put("view_state", lesson.viewState);
        values.put("purchase_state", lesson.purchaseState);
        values.put("total_pages", lesson.totalPages);
        values.put("page_count", lesson.pageCount);
        values.put("lesson_status", lesson.lessonStatus);
        values.put("lesson_code", lesson.lessonCode);
        values.put("lesson_desc", lesson.lessonDesc);
        values.put("server_timestamp", lesson.serverTimestamp);
        values.put("sort_flag_k", lesson.sortFlagK);
        values.put("sort_flag_l", lesson.sortFlagL);
        values.put("sort_flag_m", lesson.sortFlagM);
        values.put("lesson_tag", lesson.lessonTag);
        values.put("url_template", lesson.urlTemplate);
        values.put("page_width", lesson.pageWidth);
        values.put("page_number", lesson.pageNumber);
        values.put("lesson_group", lesson.lessonGroup);
        values.put("lesson_hash", lesson.lessonHash);
        values.put("lesson_sort", lesson.lessonSort);
        values.put("file_path", lesson.filePath);
        values.put("file_size", lesson.fileSize);
        values.put("video_url", lesson.videoUrl);
        values.put("audio_url", lesson.audioUrl);
        values.put("lesson_cover_url", lesson.lessonCoverUrl);
        values.put("trial_flag", lesson.trialFlag);
        values.put("lesson_name", lesson.lessonName);
        return values;
    }

    /**
     * Stores the book's resources, replacing those stored before.
     */
    public void saveResources(BookContext context, int bookId, List<ResourceBase> resources) {
        // resources must not be null: a null list throws NullPointerException after the old rows
        // are already deleted.
        context.delete("resource", "book_id = ?", new String[]{String.valueOf(bookId)});
        for (ResourceBase resource : resources) {
            ContentValues values = new ContentValues();
            values.put("book_id", bookId);
            values.put("id", resource.id);
            values.put("type", resource.type);
            values.put("title", resource.title);
            values.put("sort_order", resource.sortOrder);
            values.put("parent_id", resource.parentId);
            values.put("status", resource.status);
            values.put("path", resource.path);
            context.insert("resource", values);
        }
    }

    /**
     * Removes the stored course of the book with its menus, lessons and resources.
     */
    public void clearBook(BookContext context, int bookId) {
        // The book's download rows, page keys, bookmarks, reading states and notes stay as they
        // are.
        String[] args = {String.valueOf(bookId)};
        context.delete("course", "id = ?", args);
        context.delete("course_menu", "course_id = ?", args);
        context.delete("lesson", "course_id = ?", args);
        context.delete("resource", "book_id = ?", args);
    }

    /**
     * The file name of the book's media (the lesson of that id); null when it is not stored.
     */
    public String getMediaFileName(BookContext context, int bookId, int mediaId) {
        // Extra lessons are searched too, since no extra filter is applied; mediaId is matched
        // against lesson_id.
        Cursor c = context.rawQuery("SELECT file_name FROM lesson WHERE course_id = ? AND lesson_id = ?",
                new String[]{String.valueOf(bookId), String.valueOf(mediaId)});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Sets the download state of the book (1 started, 2 stopped, 3 done, 4 waiting, 5 failed).
     */
    public void setStatus(BookContext context, int bookId, int isGifted, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Only the status column is written; the progress of an existing row is kept.
        saveDownload(context, bookId, isGifted, values);
    }

    public void setProgress(BookContext context, int bookId, int isGifted, int progress) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        saveDownload(context, bookId, isGifted, values);
    }

    /**
     * Updates first and inserts when no row matched: the first call for a book and gift flag
     * creates the row, and later calls change just the given column. For example, setProgress(ctx,
     * 5, 0, 40) on an empty table inserts {progress 40, book_id 5, is_gifted 0}, and a later
     * setStatus(ctx, 5, 0, 3) sets only that row's status.
     */
    private void saveDownload(BookContext context, int bookId, int isGifted, ContentValues values) {
        String[] args = {String.valueOf(bookId), String.valueOf(isGifted)};
        if (context.update("download", values, "book_id = ? AND is_gifted = ?", args) == 0) {
            values.put("book_id", bookId);
            values.put("is_gifted", isGifted);
            context.insert("download", values);
        }
    }

    /**
     * Whether the book's download is done (state 3).
     */
    public boolean isComplete(BookContext context, int bookId) {
        // The gift flag is not part of the test: any download row of the book in state 3 counts.
        Cursor c = context.rawQuery("SELECT 1 FROM download WHERE book_id = ? AND status = 3",
                new String[]{String.valueOf(bookId)});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Sets the download state of the course's lesson lessonNo (its lesson key), as setStatus for
     * books.
     */
    public void setLessonStatus(BookContext context, int state, int courseId, int lessonNo) {
        // Matches on lesson_key, not lesson_id, and affects extra lessons as well. No row is added
        // when none matches.
        ContentValues values = new ContentValues();
        values.put("download_state", state);
        context.update("lesson", values, "course_id = ? AND lesson_key = ?",
                new String[]{String.valueOf(courseId), String.valueOf(lessonNo)});
    }

    /**
     * Sets the download state of the course's lesson whose lesson id (a task's media id) is given.
     */
    public void setMediaStatus(BookContext context, int state, int courseId, int mediaId) {
        ContentValues values = new ContentValues();
        values.put("download_state", state);
        // Works like setLessonStatus, but matches on lesson_id.
        context.update("lesson", values, "course_id = ? AND lesson_id = ?",
                new String[]{String.valueOf(courseId), String.valueOf(mediaId)});
    }

    public void setLessonProgress(BookContext context, int courseId, int lessonNo, int progress) {
        // The progress column is not among LESSON_COLUMNS, so loadLessons never reads it back into
        // a Lesson.
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        context.update("lesson", values, "course_id = ? AND lesson_key = ?",
                new String[]{String.valueOf(courseId), String.valueOf(lessonNo)});
    }

    /**
     * A task queued for lessons chosen one by one (DownloadTask.marked) pauses: those of its
     * lessons that were started or waiting are stopped.
     */
    public void pauseMarked(BookContext context, int courseId) {
        ContentValues values = new ContentValues();
        values.put("download_state", 2);
        // Only states 1 and 4 become 2; lessons in any other state keep it.
        context.update("lesson", values, "course_id = ? AND download_state IN (1, 4)",
                new String[]{String.valueOf(courseId)});
    }

    /**
     * A task queued for the whole course pauses: every lesson not yet done is stopped.
     */
    public void pauseUnmarked(BookContext context, int courseId) {
        ContentValues values = new ContentValues();
        values.put("download_state", 2);
        // Every state except 3 becomes 2, so failed lessons and lessons in state 0 are marked
        // stopped as well.
        context.update("lesson", values, "course_id = ? AND download_state != 3",
                new String[]{String.valueOf(courseId)});
    }

    /**
     * The book's download stopped: its lessons that were started or waiting are stopped too.
     */
    public void markStopped(BookContext context, int bookId, int isGifted) {
        // The book id serves as the course id of its lessons. Only states 1 and 4 change, whatever
        // gift flag is given.
        pauseMarked(context, bookId);
    }

    /**
     * Sets the download state of every stored download of the book, as setStatus.
     */
    public void updateBookStatus(BookContext context, int bookId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Unlike setStatus, this never inserts, and it covers both gift flags: a book with no
        // download row stays without one.
        context.update("download", values, "book_id = ?", new String[]{String.valueOf(bookId)});
    }

    /**
     * The files still to fetch for those of the book's stored lessons whose ids are given, one
     * per lesson, in the order of the ids.
     */
    public ArrayList<PendingTask> getPendingTasks(BookContext context, int libId, ArrayList<Integer> ids) {
        ArrayList<PendingTask> tasks = new ArrayList<>();
        // Runs one query per id. Ids with no stored lesson for libId are skipped, so the result
        // can be shorter than ids; for example, ids [4, 9] with only lesson 4 stored give one
        // task. The book id serves as both the lesson's course id and the task's bookId.
        for (Integer id : ids) {
            Cursor c = context.rawQuery("SELECT lesson_type, file_name FROM lesson WHERE course_id = ? AND lesson_id = ?",
                    new String[]{String.valueOf(libId), String.valueOf(id)});
            try {
                if (c.moveToFirst()) {
                    PendingTask task = new PendingTask();
                    task.bookId = libId;
                    task.mediaId = id;
                    task.kind = c.getInt(0);
                    task.fileName = c.getString(1);
                    tasks.add(task);
                }
            } finally {
                c.close();
            }
        }
        return tasks;
    }

    /**
     * Sets the download progress of all the course's lessons back to 0.
     */
    public void resetProgress(BookContext context, int courseId) {
        ContentValues values = new ContentValues();
        values.put("progress", 0);
        // Covers all of the course's lessons, extra ones included; download states are left as
        // they are.
        context.update("lesson", values, "course_id = ?", new String[]{String.valueOf(courseId)});
    }

    /**
     * Drops the download state and progress of all the course's lessons.
     */
    public void removeLesson(BookContext context, int courseId) {
        ContentValues values = new ContentValues();
        // The rows stay; both their download state and their progress go to 0.
        values.put("download_state", 0);
        values.put("progress", 0);
        context.update("lesson", values, "course_id = ?", new String[]{String.valueOf(courseId)});
    }

    /**
     * The stored key value and key type of the PDF page, or null when none is stored.
     */
    public Long[] getPageKeyInfo(BookContext context, int bookId, int pageId) {
        Cursor c = context.rawQuery("SELECT value, type FROM page_key WHERE book_id = ? AND page_id = ?",
                new String[]{String.valueOf(bookId), String.valueOf(pageId)});
        try {
            // Index 0 holds the value and index 1 the type, as savePageKeyType wrote them.
            return c.moveToFirst() ? new Long[]{c.getLong(0), c.getLong(1)} : null;
        } finally {
            c.close();
        }
    }

    public void deletePageKeyInfo(BookContext context, int bookId, int pageId) {
        context.delete("page_key", "book_id = ? AND page_id = ?",
                new String[]{String.valueOf(bookId), String.valueOf(pageId)});
    }

    /**
     * Records the key type the page was repaired with, and when (server time in seconds) as its
     * value.
     */
    public void savePageKeyType(BookContext context, int bookId, int pageId, int type) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("page_id", pageId);
        // The value is the current server time in seconds, not the local clock.
        values.put("value", BaseApplication.instance.timeManager.getServerRealTimeSecond());
        values.put("type", type);
        context.replace("page_key", values);
    }

    public void deleteBookmarks(BookContext context, int libId) {
        // Removes all of the book's bookmarks; followed by insertBookmark once per text, this
        // replaces the whole set.
        context.delete("bookmark", "lib_id = ?", new String[]{String.valueOf(libId)});
    }

    public void insertBookmark(BookContext context, int libId, String text) {
        ContentValues values = new ContentValues();
        values.put("lib_id", libId);
        values.put("text", text);
        context.insert("bookmark", values);
    }

    /**
     * The stored reading state of the lesson; null when none is stored.
     */
    public String findReadingState(BookContext context, int libId, int lessonId, float position, int page,
                                   boolean isZoom) {
        // Looked up by lib_id and lesson_id alone; position, page and zoom play no part in the
        // match.
        Cursor c = context.rawQuery("SELECT state FROM reading_state WHERE lib_id = ? AND lesson_id = ?",
                new String[]{String.valueOf(libId), String.valueOf(lessonId)});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void insertReadingState(BookContext context, int libId, int lessonId, float position, int page,
                                   boolean isZoom, String state, long epubCount) {
        ContentValues values = readingStateValues(position, page, isZoom, state, epubCount);
        values.put("lib_id", libId);
        values.put("lesson_id", lessonId);
        // Adds a row without checking whether one is already stored for the lesson.
        context.insert("reading_state", values);
    }

    public void updateReadingState(BookContext context, int libId, int lessonId, float position, int page,
                                   boolean isZoom, String state, long epubCount) {
        // Changes only an existing row. When none is stored for the lesson, nothing is written, so
        // the first save must use insertReadingState.
        context.update("reading_state", readingStateValues(position, page, isZoom, state, epubCount),
                "lib_id = ? AND lesson_id = ?", new String[]{String.valueOf(libId), String.valueOf(lessonId)});
    }

    /**
     * Shared by insert and update so that both write the same columns; zoom becomes 1 or 0.
     */
    private ContentValues readingStateValues(float position, int page, boolean isZoom, String state, long epubCount) {
        ContentValues values = new ContentValues();
        values.put("position", position);
        values.put("page", page);
        values.put("zoom", isZoom ? 1 : 0);
        values.put("state", state);
        values.put("epub_count", epubCount);
        return values;
    }

    /**
     * Records how far the lesson has been read.
     */
    public void updateReadProgress(BookContext context, int libId, int lessonId, int progress) {
        ContentValues values = new ContentValues();
        // read_progress, like progress, is not among LESSON_COLUMNS.
        values.put("read_progress", progress);
        context.update("lesson", values, "course_id = ? AND lesson_id = ?",
                new String[]{String.valueOf(libId), String.valueOf(lessonId)});
    }

    /**
     * Stores the reader's note on the page it was written on (centerPage).
     */
    public void saveNote(BookContext context, int libId, Note note, int centerPage) {
        ContentValues values = new ContentValues();
        values.put("lib_id", libId);
        values.put("center_page", centerPage);
        values.put("text", note.text);
        // Of the note, only its text is written.
        context.insert("note", values);
    }

    /**
     * Records the file the list item of this type and id was saved to.
     */
    public void updateListItem(BookContext context, int type, ListItem item, int id) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("id", id);
        values.put("file_path", item.filePath);
        // Of the item, only filePath is written, together with type and id.
        context.replace("list_item", values);
    }

    /**
     * Records the state of the font (1: its files failed and were removed).
     */
    public void reportFontFailure(BookContext context, int fontId, int state) {
        ContentValues values = new ContentValues();
        values.put("font_id", fontId);
        values.put("state", state);
        // Font id and state are written with context.replace, as page keys and list items are.
        context.replace("font_state", values);
    }

    /**
     * A fetched file is in place: a lesson's file (mediaId set) is stored as downloaded (status
     * 3, progress 100); a page or the book's own file is known by being on disk.
     */
    public void enqueue(BookContext context, PendingTask task) {
        // A mediaId of 0 means the task is not a lesson file, and nothing is written. Otherwise
        // state 3 and progress 100 mark the lesson done; for example, a task for book 5 and media
        // 12 updates the lesson with course_id 5 and lesson_id 12.
        if (task.mediaId != 0) {
            ContentValues values = new ContentValues();
            values.put("download_state", 3);
            values.put("progress", 100);
            context.update("lesson", values, "course_id = ? AND lesson_id = ?",
                    new String[]{String.valueOf(task.bookId), String.valueOf(task.mediaId)});
        }
    }

    /** Stores a training record (table train_record), replacing the one of the same lesson. */
    public void insertRecord(BookContext context, BabyGrowthRecord record) {
        ContentValues values = new ContentValues();
        values.put("parent_type", record.parentType);
        values.put("product", record.product);
        values.put("class_id", record.classId);
        values.put("train_id", record.trainId);
        values.put("project_id", record.projectId);
        values.put("lesson_id", record.lessonId);
        values.put("position", record.position);
        values.put("max_position", record.maxPosition);
        values.put("time", record.time);
        values.put("media_theory_length", record.mediaTheoryLength);
        // Ten columns are written, from parent_type to media_theory_length; no book or context id
        // is added.
        context.replace("train_record", values);
    }
}
