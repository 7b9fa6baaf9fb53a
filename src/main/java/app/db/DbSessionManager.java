/*
 * Owns the one SQLiteOpenHelper for account.db and shares a single Account among callers by
 * counting opens. openDatabase builds the Account on the first open, and later opens return that
 * same object. closeDatabase closes the helper once the count falls back to zero, after which the
 * next open builds a new Account. onCreate makes every table of the current schema, and onUpgrade
 * adds the tables of each later version in turn, so fresh and upgraded installs end with the same
 * tables.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.BaseApplication;

/**
 * Opens the account's database for each use: every openDatabase is paired with a closeDatabase,
 * and the database is closed when the last user closes it.
 */
public class DbSessionManager {
    /**
     * The file name inside the app's database directory; changing it starts a new, empty database
     * and leaves the old file where it was.
     */
    private static final String DATABASE_NAME = "account.db";
    /**
     * Raising this makes onUpgrade run on existing installs. A new version needs its own create
     * method, an oldVersion check in onUpgrade, and a call in onCreate.
     */
    private static final int DATABASE_VERSION = 6;

    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static DbSessionManager instance;

    /**
     * The helper opens the file lazily in getWritableDatabase, and runs onCreate or onUpgrade at
     * that point, not in the constructor.
     */
    private final SQLiteOpenHelper helper;
    /**
     * Set on the first open and cleared on the last close; every caller holding the database open
     * shares this one object.
     */
    private Account account;
    /**
     * The number of openDatabase calls not yet matched by closeDatabase; it only changes under the
     * instance lock.
     */
    private int openCount;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private DbSessionManager(Context context) {
        // A null cursor factory gives the default cursors.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            // Runs for a file with no tables yet, and from onUpgrade for a version 1 file. It
            // builds the whole current schema in one pass, inside the helper's own transaction.
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The users of this device: the logged-in one and the guest (user_type 2).
                db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, user_type INTEGER, sex INTEGER,"
                        + " birthday INTEGER, balance REAL, identifier TEXT, login_token TEXT, nick_name TEXT,"
                        + " account TEXT, mobile TEXT, mail TEXT, logo_url TEXT, province_id INTEGER,"
                        + " state INTEGER, update_time INTEGER, canvasser INTEGER, student_number TEXT,"
                        + " vip_type INTEGER, vip_start_time INTEGER, vip_end_time INTEGER, real_name TEXT,"
                        + " register_time INTEGER)");
                // When each kind of data was last fetched from the server (see ApiClient.checkDataStale).
                db.execSQL("CREATE TABLE update_time (type INTEGER, category_id INTEGER, family_id INTEGER,"
                        + " time INTEGER, PRIMARY KEY (type, category_id, family_id))");
                // The app setting values of getAppInfo (primary, secondary, extra).
                db.execSQL("CREATE TABLE app_setting (name TEXT PRIMARY KEY, value TEXT)");
                // Taps on buttons and banners, kept until they are reported.
                db.execSQL("CREATE TABLE action_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER,"
                        + " log_date TEXT, item_id INTEGER, item_type TEXT, btn_form TEXT, btn_name TEXT,"
                        + " banner_title TEXT)");
                // Books and series seen in the catalogue; on_shelf 1 marks the ones on the bookshelf.
                db.execSQL("CREATE TABLE book (id INTEGER PRIMARY KEY, identifier TEXT, company_id INTEGER,"
                        + " company_identifier TEXT, name TEXT, author TEXT, copyright TEXT, charge_type INTEGER,"
                        + " cover TEXT, price REAL, rating REAL, intro TEXT, page INTEGER, last_page_no INTEGER,"
                        + " status INTEGER, pay_status INTEGER, update_time INTEGER, discount_start INTEGER,"
                        + " discount_end INTEGER, discount_price REAL, trial_page INTEGER, book_type INTEGER,"
                        + " last_section_percent REAL, book_view_type INTEGER, period_authorized INTEGER,"
                        + " expand_info TEXT, simple_intro TEXT, column_is_over INTEGER, show_detail INTEGER,"
                        + " column_count INTEGER, base_sales_num INTEGER, sales_num INTEGER,"
                        + " list_last_update_time INTEGER, ordinary_vip INTEGER, share_status INTEGER,"
                        + " app_web_status INTEGER, app_web_url TEXT, series_id INTEGER DEFAULT 0,"
                        + " on_shelf INTEGER DEFAULT 0)");
                // Series rows carry the same on_shelf flag as books, and BookshelfDao reads
                // on_shelf = 1 from both tables.
                db.execSQL("CREATE TABLE series (id INTEGER PRIMARY KEY, identifier TEXT, company_id INTEGER,"
                        + " company_identifier TEXT, name TEXT, series_type INTEGER, cover TEXT, cover_small TEXT,"
                        + " has_book_list INTEGER, price REAL, original_price REAL, url TEXT, cover_url TEXT,"
                        + " book_ids TEXT, update_flag INTEGER, new_book_ids TEXT, new_book_count INTEGER,"
                        + " update_time INTEGER, intro TEXT, page_id INTEGER, period_authorized INTEGER,"
                        + " subtitle TEXT, entry_source INTEGER, period_type INTEGER, cover_show_status INTEGER,"
                        + " video_url TEXT, status INTEGER, pay_status INTEGER, on_shelf INTEGER DEFAULT 0)");
                // The services the user signed up for (syncServices), by the list they were fetched for.
                db.execSQL("CREATE TABLE service_record (service_id INTEGER, owner_id INTEGER, title TEXT,"
                        + " signed_time INTEGER, description TEXT, url TEXT, state INTEGER, service_type INTEGER,"
                        + " PRIMARY KEY (service_id, owner_id))");
                // The later versions' tables come from the same methods onUpgrade calls, so each
                // of those tables is defined in only one place.
                createVersion3Tables(db);
                createVersion4Tables(db);
                createVersion5Tables(db);
                // A new version's method must be called here as well as in onUpgrade, or new
                // installs will lack its tables.
                createVersion6Tables(db);
            }

            // Runs when the stored version is below DATABASE_VERSION. Each step only creates
            // tables and alters none, so the steps chain across any jump: a version 3 file runs
            // the version 4, 5 and 6 steps, in that order.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Version 1 had no tables.
                if (oldVersion < 2) {
                    // onCreate already makes every table. Returning here keeps the later steps
                    // from running CREATE TABLE a second time, which fails without IF NOT EXISTS.
                    onCreate(db);
                    return;
                }
                // Each check stands alone rather than as an else-if, so an older file passes
                // through every later step.
                if (oldVersion < 3) {
                    createVersion3Tables(db);
                }
                if (oldVersion < 4) {
                    createVersion4Tables(db);
                }
                if (oldVersion < 5) {
                    createVersion5Tables(db);
                }
                if (oldVersion < 6) {
                    createVersion6Tables(db);
                }
            }
        };
    }

    // The tables of BookStore and DbWriter (version 3).
    private static void createVersion3Tables(SQLiteDatabase db) {
        // Each book (type 1) or series (type 2) by its identifier, with its pay state as last seen.
        db.execSQL("CREATE TABLE item (identifier TEXT PRIMARY KEY, id INTEGER, type INTEGER, pay_status INTEGER,"
                + " period_authorized INTEGER)");
        // Keyed by id alone; storing the same goods id a second time with a plain insert fails,
        // while replace overwrites the row.
        db.execSQL("CREATE TABLE period_goods (id INTEGER PRIMARY KEY, item_id INTEGER, item_type INTEGER,"
                + " status INTEGER, days INTEGER, start INTEGER, end INTEGER, is_active INTEGER, discount_start INTEGER,"
                + " discount_end INTEGER, discount_price REAL, cur_price REAL, ori_price REAL, pay_status INTEGER,"
                + " charge INTEGER, discount_status INTEGER, memo TEXT, source INTEGER, trial_no INTEGER,"
                + " sale_channel INTEGER, sale_part_status INTEGER, sale_whole_status INTEGER, update_time INTEGER,"
                + " part_status INTEGER, part_days INTEGER, part_start INTEGER, part_end INTEGER, part_price REAL,"
                + " part_discount_status INTEGER, part_discount_price REAL, part_discount_start INTEGER,"
                + " part_discount_end INTEGER, lesson_status INTEGER, ratio REAL, view_type INTEGER,"
                + " extra_status INTEGER)");
        // The user's purchases by the sync type they were fetched for (member_id), as the server sent
        // them; the goods_* columns are the purchase's period goods (NULL for a series).
        db.execSQL("CREATE TABLE purchase (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, identifier TEXT,"
                + " company_id INTEGER, company_identifier TEXT, buy_company_id INTEGER, type INTEGER,"
                + " member_id INTEGER, goods_type INTEGER, name TEXT, price REAL, cover TEXT, author TEXT,"
                + " category_name TEXT, d_status INTEGER, buy_timestamp INTEGER, buy_start_time INTEGER,"
                + " buy_end_time INTEGER, period_flag INTEGER, memo TEXT, authorized_flag INTEGER,"
                + " item_buy_price REAL, has_purchase INTEGER, purchase_type INTEGER, item_buy_price1 REAL,"
                + " member_id_type INTEGER, goods_kind INTEGER, buy_time INTEGER, valid_status INTEGER,"
                + " authorized INTEGER, buy_status INTEGER, service_status INTEGER, goods_id INTEGER,"
                + " goods_status INTEGER, goods_days INTEGER, goods_start INTEGER, goods_end INTEGER,"
                + " goods_is_active INTEGER)");
        // The search keywords the server suggests, in its order, and the user's own searches.
        db.execSQL("CREATE TABLE keyword (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
        // keyword is the primary key, so a repeated search can be stored only by replacing or
        // updating its row, not by adding a second one.
        db.execSQL("CREATE TABLE search_history (keyword TEXT PRIMARY KEY, time INTEGER)");
    }

    // The tables of BookListManager, BookCache, TrialCache, PageCache, ChannelCache and AppStore's
    // course templates (version 4).
    private static void createVersion4Tables(SQLiteDatabase db) {
        // The baby's profile and growth records of each user (times in milliseconds).
        db.execSQL("CREATE TABLE baby_info (user_id INTEGER PRIMARY KEY, user_stage INTEGER, due_date INTEGER,"
                + " gestational_weeks INTEGER, baby_sex INTEGER, baby_birthday INTEGER, baby_name TEXT,"
                + " baby_blood_type TEXT, rare_disease TEXT)");
        // record_id is the primary key and is not autoincremented, so the writer supplies it; a
        // replace with the same id overwrites the row.
        db.execSQL("CREATE TABLE baby_record (record_id INTEGER PRIMARY KEY, user_id INTEGER, weight REAL,"
                + " height REAL, head_circumference REAL, update_time INTEGER)");
        // The trial of each micro-library book as the server last sent it (book_trial_info).
        db.execSQL("CREATE TABLE book_trial (book_id INTEGER PRIMARY KEY, lib_id INTEGER, type INTEGER,"
                + " search_limit INTEGER, item_limit INTEGER, book_code TEXT, use_type INTEGER, use_time INTEGER,"
                + " start_time INTEGER, end_time INTEGER)");
        // The pages of each page list (pageInfo), in page order.
        db.execSQL("CREATE TABLE page_info (list_id INTEGER, list_key TEXT, page_id INTEGER, page_name TEXT,"
                + " page_name_en TEXT, page_order INTEGER, page_display INTEGER, page_type INTEGER,"
                + " company_id INTEGER, library_id INTEGER)");
        // The channel version last fetched for a book's index channels.
        db.execSQL("CREATE TABLE channel_version (book_id INTEGER, kind INTEGER, project_id TEXT, channel_id INTEGER,"
                + " version INTEGER, PRIMARY KEY (book_id, kind, project_id, channel_id))");
        // The contents of a book's course template, and the service row of each shown one (see
        // ResponseParser.saveCourseTemplate).
        db.execSQL("CREATE TABLE service_status (content_id INTEGER, book_id INTEGER, content_type INTEGER,"
                + " vip_start_time INTEGER, content_name TEXT, cover_url TEXT, classroom_id INTEGER,"
                + " display_order INTEGER, PRIMARY KEY (content_id, book_id, classroom_id))");
        // Keyed by its own id alone, across all books and series.
        db.execSQL("CREATE TABLE content_item (id INTEGER PRIMARY KEY, series_id INTEGER, content_name TEXT,"
                + " description TEXT, sort_order INTEGER, content_type INTEGER, content_id INTEGER, news_type"
                + " INTEGER, style INTEGER, expand_status INTEGER, url TEXT, cover_url TEXT, purchased INTEGER,"
                + " source TEXT, like_count INTEGER, start_date INTEGER, start_text TEXT, end_date INTEGER,"
                + " end_text TEXT, title_show INTEGER, like_status INTEGER, comment_status INTEGER, share_status"
                + " INTEGER, cover_style INTEGER, comment_count INTEGER, share_count INTEGER, daily_cover TEXT,"
                + " create_time INTEGER, display_order INTEGER, bgm_url TEXT, bgm_name TEXT, bgm_time TEXT,"
                + " read_status INTEGER, fun_time INTEGER, source_type INTEGER, read_count INTEGER)");
    }

    // The tables of the messages, channels, library items, page names, app configuration, cash
    // statement and theme visits (version 5).
    private static void createVersion5Tables(SQLiteDatabase db) {
        // The messages of each message list type (see ResponseParser.parseMessages).
        db.execSQL("CREATE TABLE message (id INTEGER, type INTEGER, content TEXT, title TEXT, push_time INTEGER,"
                + " item_type INTEGER, identifier TEXT, item_title TEXT, state INTEGER, sort INTEGER,"
                + " PRIMARY KEY (id, type))");
        // The channels of a book's page by kind (AppStore.updateChannels) and of a group (ChannelCache);
        // series_ids are the ids of the series each shows, comma-separated.
        db.execSQL("CREATE TABLE channel (book_id INTEGER, kind INTEGER, channel_id INTEGER, company_id INTEGER,"
                + " company_identifier TEXT, app_identifier TEXT, type INTEGER, title TEXT, show_type INTEGER,"
                + " show_in_client INTEGER, channel_order INTEGER, series_all TEXT, identifier TEXT,"
                + " max_items INTEGER, sub_title TEXT, style INTEGER, un_cache_type INTEGER, channel_json TEXT,"
                + " series_ids TEXT, PRIMARY KEY (book_id, kind, channel_id))");
        // The key is the group id, group identifier and channel id together, so the same channel
        // under two groups takes two rows.
        db.execSQL("CREATE TABLE group_channel (group_id INTEGER, group_identifier TEXT, channel_id INTEGER,"
                + " company_id INTEGER, company_identifier TEXT, app_identifier TEXT, type INTEGER, title TEXT,"
                + " show_type INTEGER, channel_order INTEGER, identifier TEXT, library_id INTEGER,"
                + " sub_library_id INTEGER, channel_json TEXT, PRIMARY KEY (group_id, group_identifier, channel_id))");
        // The items of a library as last fetched; in_group 1 for the items listed under its groups.
        db.execSQL("CREATE TABLE library_item (library_id INTEGER, library_identifier TEXT, in_group INTEGER,"
                + " target_id INTEGER, identify TEXT, number INTEGER, name TEXT, description TEXT,"
                + " sub_library_id INTEGER, online INTEGER, deleted INTEGER, create_time INTEGER,"
                + " update_time INTEGER, company_id INTEGER, group_id INTEGER, rel_type INTEGER,"
                + " rel_order INTEGER, owner_id INTEGER, sign_idf TEXT,"
                + " PRIMARY KEY (library_id, library_identifier, in_group, target_id))");
        // The page name of each book's (kind) page.
        db.execSQL("CREATE TABLE page_name (book_id INTEGER, kind INTEGER, name TEXT, PRIMARY KEY (book_id, kind))");
        // The book intros of the book detail (book_intr and book_intr2).
        db.execSQL("CREATE TABLE book_intro (book_id INTEGER PRIMARY KEY, intro TEXT, intro2 TEXT)");
        // The lists of getAppInfo by name and owner, as JSON, and its course groups.
        db.execSQL("CREATE TABLE app_config (name TEXT, owner_id INTEGER, data TEXT, PRIMARY KEY (name, owner_id))");
        // The only key is the autoincremented _id; neither image column is unique.
        db.execSQL("CREATE TABLE course_group (_id INTEGER PRIMARY KEY AUTOINCREMENT, image TEXT, tap_image TEXT)");
        // The user's cash and rebate totals and statement lines (kind 1 rebate, 2 cash-out).
        db.execSQL("CREATE TABLE cash_summary (user_id INTEGER PRIMARY KEY, remainder_amount REAL, rebate_total REAL,"
                + " cash_total REAL, this_month_rebate REAL)");
        // The only key is the autoincremented _id, so the same statement line stored twice becomes
        // two rows unless the old ones are deleted first.
        db.execSQL("CREATE TABLE cash_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, kind INTEGER,"
                + " item_id INTEGER, item_identifier TEXT, company_id INTEGER, company_identifier TEXT,"
                + " item_name TEXT, item_cover TEXT, item_type INTEGER, book_type INTEGER, time INTEGER,"
                + " buyer_name TEXT, amount REAL)");
        // Each opening of a theme page, with its time in milliseconds.
        db.execSQL("CREATE TABLE theme_visit (_id INTEGER PRIMARY KEY AUTOINCREMENT, company_id INTEGER,"
                + " theme_type INTEGER, theme_id INTEGER, theme_identifier TEXT, source_type INTEGER, time INTEGER)");
    }

    // The table of DbWriter's reading records (version 6).
    private static void createVersion6Tables(SQLiteDatabase db) {
        // The users' reading records on books (item_type 1) and series (2): those a message carries
        // (position, server and local ids) and those the user marks read (source id and codes);
        // changed 1 marks one not yet sent to the server.
        db.execSQL("CREATE TABLE reading_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER,"
                + " item_id INTEGER, item_type INTEGER, position INTEGER, server_id INTEGER, record_id INTEGER,"
                + " source_id INTEGER, source_code TEXT, code TEXT, content TEXT, changed INTEGER)");
    }

    /**
     * synchronized, so two threads on first use still create only one manager.
     */
    public static synchronized DbSessionManager getInstance() {
        if (instance == null) {
            // Built from the application-wide BaseApplication.instance, never from a caller's
            // context.
            instance = new DbSessionManager(BaseApplication.instance);
        }
        return instance;
    }

    /**
     * Shares the instance lock with closeDatabase, so the count and the Account always change
     * together.
     */
    public synchronized Account openDatabase() {
        if (openCount == 0) {
            // getWritableDatabase creates or upgrades the file first. If it throws, openCount is
            // not raised and no Account is handed out.
            account = new Account(helper.getWritableDatabase());
        }
        // For example, two opens give a count of 2 and the same Account; one close then leaves the
        // database open at 1.
        openCount++;
        return account;
    }

    /**
     * Each caller calls this once for each openDatabase, after its last use of the returned
     * Account.
     */
    public synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            // Dropping the reference makes the next openDatabase build a fresh Account around the
            // reopened database.
            account = null;
            // Closing the helper closes its SQLiteDatabase, so an Account a caller still holds can
            // no longer be used.
            helper.close();
        }
    }
}
