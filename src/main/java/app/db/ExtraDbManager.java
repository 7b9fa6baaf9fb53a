/*
 * Keeps one SQLiteOpenHelper per process for the extra.db file: the helper builds the full schema
 * on a fresh install and brings older files up to date one version step at a time. openDatabase
 * and closeDatabase share a reference count under the instance monitor. The first open wraps the
 * writable database in a BookContext, and later callers get that same object. The close that
 * brings the count back to zero drops it and closes the helper. Callers must pair the two calls,
 * usually in try/finally as DownloadLocks does, or the database stays open.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.BaseApplication;

/**
 * Opens the database of book contents and download state for each use: every openDatabase is
 * paired with a closeDatabase, and the database is closed when the last user closes it.
 */
public class ExtraDbManager {
    private static final String DATABASE_NAME = "extra.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files with their stored
     * version. A new table needs both a step in onUpgrade and a statement in onCreate, because
     * fresh installs run only onCreate.
     */
    private static final int DATABASE_VERSION = 5;

    // The notes the reader saves on a book's pages (see AppManager.saveNote).
    private static final String CREATE_NOTE = "CREATE TABLE note (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " lib_id INTEGER, center_page INTEGER, text TEXT)";

    // The user's progress in each lesson of a training (see AppManager.insertRecord).
    private static final String CREATE_TRAIN_RECORD = "CREATE TABLE train_record (parent_type INTEGER, product INTEGER,"
            + " class_id INTEGER, train_id INTEGER, project_id INTEGER, lesson_id INTEGER, position INTEGER,"
            + " max_position INTEGER, time INTEGER, media_theory_length INTEGER,"
            + " PRIMARY KEY (class_id, train_id, project_id, lesson_id))";

    /**
     * Created lazily by getInstance under the class monitor, so every caller shares one helper and
     * one open count.
     */
    private static ExtraDbManager instance;

    /**
     * Opens nothing until getWritableDatabase is first called; that call runs onCreate or
     * onUpgrade as needed.
     */
    private final SQLiteOpenHelper helper;
    /**
     * Non-null only while openCount is above zero; every open in that span returns this same
     * object.
     */
    private BookContext bookContext;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase.
     */
    private int openCount;

    private ExtraDbManager(Context context) {
        // The null cursor factory makes queries use the default cursor.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // A course or book's contents as AppManager keeps them: its row, menu tree, lessons
                // (extra 1: kept beside the course's own) and resources.
                db.execSQL("CREATE TABLE course (id INTEGER PRIMARY KEY, course_type INTEGER, title TEXT,"
                        + " cover_url TEXT, author TEXT, book_name TEXT, update_time INTEGER,"
                        + " trial_lesson_no INTEGER, full_lesson_no INTEGER, expire_time INTEGER)");
                db.execSQL("CREATE TABLE course_menu (_id INTEGER PRIMARY KEY AUTOINCREMENT, course_id INTEGER,"
                        + " menu_id INTEGER, parent_id INTEGER, name TEXT, level INTEGER, node_order INTEGER,"
                        + " node_type INTEGER, lesson_id INTEGER, lesson_no INTEGER, free_access INTEGER,"
                        + " raw_node_type INTEGER, thumb_url TEXT, name_display INTEGER, show_status INTEGER,"
                        + " start_time INTEGER)");
                // Rows inserted without extra, progress or read_progress get 0 in those columns.
                db.execSQL("CREATE TABLE lesson (_id INTEGER PRIMARY KEY AUTOINCREMENT, course_id INTEGER,"
                        + " extra INTEGER DEFAULT 0, lesson_id INTEGER, chapter_id INTEGER, lesson_type INTEGER,"
                        + " lesson_key INTEGER, md5 TEXT, file_name TEXT, file_hash TEXT, free_flag INTEGER,"
                        + " download_state INTEGER, last_play_time INTEGER, play_position INTEGER,"
                        + " play_count INTEGER, view_state INTEGER, purchase_state INTEGER, total_pages INTEGER,"
                        + " page_count INTEGER, lesson_status INTEGER, lesson_code TEXT, lesson_desc TEXT,"
                        + " server_timestamp INTEGER, sort_flag_k INTEGER, sort_flag_l INTEGER,"
                        + " sort_flag_m INTEGER, lesson_tag TEXT, url_template TEXT, page_width INTEGER,"
                        + " page_number INTEGER, lesson_group INTEGER, lesson_hash TEXT, lesson_sort INTEGER,"
                        + " file_path TEXT, file_size INTEGER, video_url TEXT, audio_url TEXT,"
                        + " lesson_cover_url TEXT, trial_flag INTEGER, lesson_name TEXT,"
                        + " progress INTEGER DEFAULT 0, read_progress INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE resource (book_id INTEGER, id INTEGER, type INTEGER, title TEXT,"
                        + " sort_order INTEGER, parent_id INTEGER, status INTEGER, path TEXT)");
                // Download state and progress of each book (see DownloadTaskManager).
                db.execSQL("CREATE TABLE download (book_id INTEGER, is_gifted INTEGER, status INTEGER DEFAULT 0,"
                        + " progress INTEGER DEFAULT 0, PRIMARY KEY (book_id, is_gifted))");
                // The key type a PDF page opens with (see PdfPageRenderer).
                db.execSQL("CREATE TABLE page_key (book_id INTEGER, page_id INTEGER, value INTEGER, type INTEGER,"
                        + " PRIMARY KEY (book_id, page_id))");
                // The reader's bookmarks, reading state, saved list item files and font states.
                db.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, lib_id INTEGER, text TEXT)");
                db.execSQL("CREATE TABLE reading_state (lib_id INTEGER, lesson_id INTEGER, position REAL,"
                        + " page INTEGER, zoom INTEGER, state TEXT, epub_count INTEGER,"
                        + " PRIMARY KEY (lib_id, lesson_id))");
                db.execSQL("CREATE TABLE list_item (type INTEGER, id INTEGER, file_path TEXT,"
                        + " PRIMARY KEY (type, id))");
                db.execSQL("CREATE TABLE font_state (font_id INTEGER PRIMARY KEY, state INTEGER)");
                // Shared with onUpgrade so a fresh install and an upgraded file end with the same
                // play_rule and course_expand tables.
                createVersion3Tables(db);
                // The plain CREATE form is enough here, since onCreate only runs on an empty
                // database.
                db.execSQL(CREATE_NOTE);
                db.execSQL(CREATE_TRAIN_RECORD);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Version 1 had no tables.
                if (oldVersion < 2) {
                    // onCreate already makes every table of the current version, so the later
                    // steps are skipped by returning. For example, a version 1 file opened at
                    // version 5 runs onCreate once and stops.
                    onCreate(db);
                    return;
                }
                // The steps are cumulative and run in order. A version 2 file runs steps 3, 4 and
                // 5; a version 4 file runs only step 5.
                if (oldVersion < 3) {
                    createVersion3Tables(db);
                }
                // Version 4 added the reader's notes.
                if (oldVersion < 4) {
                    // IF NOT EXISTS turns this into a no-op when a note table is already present.
                    db.execSQL(CREATE_NOTE.replace("CREATE TABLE", "CREATE TABLE IF NOT EXISTS"));
                }
                // Version 5 added the training records.
                if (oldVersion < 5) {
                    db.execSQL(CREATE_TRAIN_RECORD);
                }
            }
        };
    }

    // The tables of PlayRuleStore and ExpandManager (version 3).
    private static void createVersion3Tables(SQLiteDatabase db) {
        // How each book plays (play_rule_type) for its book kind.
        db.execSQL("CREATE TABLE play_rule (book_id INTEGER PRIMARY KEY, book_kind INTEGER, type INTEGER)");
        // The expand block of each course catalog: its course card and switched-on functions.
        db.execSQL("CREATE TABLE course_expand (course_id INTEGER PRIMARY KEY, course_card_display INTEGER,"
                + " course_card_background_color TEXT, collect_card_status INTEGER, collect_item_status INTEGER,"
                + " error_item_status INTEGER)");
    }

    /**
     * Synchronized so two threads starting together cannot build two helpers on the same file. The
     * helper gets the application object as its context.
     */
    public static synchronized ExtraDbManager getInstance() {
        if (instance == null) {
            instance = new ExtraDbManager(BaseApplication.instance);
        }
        return instance;
    }

    /**
     * Example: the first call opens the database and returns a new BookContext with the count at
     * 1. A second call returns the same object with the count at 2. If getWritableDatabase throws,
     * the count is left unchanged.
     */
    public synchronized BookContext openDatabase() {
        if (openCount == 0) {
            bookContext = new BookContext(helper.getWritableDatabase());
        }
        openCount++;
        return bookContext;
    }

    /**
     * Only the close that reaches zero closes the helper. With two opens, the first close leaves
     * the count at 1 and the database open. After the last close, the next openDatabase builds a
     * fresh BookContext.
     */
    public synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            bookContext = null;
            helper.close();
        }
    }
}
