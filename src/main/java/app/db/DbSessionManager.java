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
    private static final String DATABASE_NAME = "account.db";
    private static final int DATABASE_VERSION = 2;

    private static DbSessionManager instance;

    private final SQLiteOpenHelper helper;
    private Account account;
    private int openCount;

    private DbSessionManager(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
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
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Version 1 had no tables.
                if (oldVersion < 2) {
                    onCreate(db);
                }
            }
        };
    }

    public static synchronized DbSessionManager getInstance() {
        if (instance == null) {
            instance = new DbSessionManager(BaseApplication.instance);
        }
        return instance;
    }

    public synchronized Account openDatabase() {
        if (openCount == 0) {
            account = new Account(helper.getWritableDatabase());
        }
        openCount++;
        return account;
    }

    public synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            account = null;
            helper.close();
        }
    }
}
