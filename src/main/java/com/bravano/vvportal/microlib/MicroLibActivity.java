/*
 * Shows one micro-library as lists that are drawn only when the matching bean arrives on the
 * EventBus main thread. Each request goes out through ApiClient, and a callback hands the raw
 * answer to ResponseParser. The single LinearLayout list is rebuilt by whichever answer came last:
 * groups, one category's items or search results. The web view and the list's scroll view swap
 * visibility between the list and an item's page. The screen registers in onCreate before
 * loadPage, so the first answers are not missed, and onDestroy unregisters it and cancels the
 * requests tagged with TAG.
 */
package com.bravano.vvportal.microlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.room.RoomDatabase;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.database.StatisticDatabase;
import com.bravano.vvportal.microlib.detail.ScrollWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;

import app.db.Account;
import app.db.DbSessionManager;
import app.db.MicroLibSearchDaoImpl;
import app.db.StudyRecord;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import bean.ChapterItem;
import bean.FlagSet;
import bean.GroupHolder;
import bean.ItemGroup;
import bean.LabelItem;
import bean.PageGroup;
import bean.PageList;
import cn.touchv.aV2Goa2.R;
import content.PageInfo;
import course.CourseGroup;
import io.reactivex.schedulers.Schedulers;
import kinds.ExtendFieldItem;
import kinds.KindItem;
import search.TextHolder;

/**
 * Micro-library screen opened through ReaderManager (extras IS_PURE, KEY_BOOK_ID, KEY_BOOK_TYPE
 * and KEY_MICRO_LIB_BOOK_*): the library's pages (getPageData), its page data (getMicroLibPage),
 * then its groups (getKindsCategory) each with its items (getGroupItem), a group's heading lists
 * its items alone (getScSearchData); an item opens its page
 * (getItem) in a ScrollWebView; the hot keywords (getKeyword) and the search box search the library
 * (getSearchData), each search kept in the micro_lib_search history. ResponseParser parses every
 * answer and posts the bean holders this screen subscribes to.
 */
public class MicroLibActivity extends Activity {
    /**
     * Tag given to the callback-based requests so onDestroy can cancel them together; the two
     * RxJava requests below are not given it.
     */
    private static final String TAG = "MicroLibActivity";

    private boolean isPure;
    /**
     * -1 when the extra is missing, and also the fallback for libId.
     */
    private int bookId;
    private int bookType;
    private String bookName;
    /** The library (KEY_MICRO_LIB_BOOK_ID), sent as orgId. */
    private String libId;

    private LinearLayout list;
    private ScrollWebView itemPage;
    private EditText searchText;
    /** The category whose items were asked for last. */
    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_lib);
        isPure = getIntent().getBooleanExtra("IS_PURE", false);
        bookId = getIntent().getIntExtra("KEY_BOOK_ID", -1);
        bookType = getIntent().getIntExtra("KEY_BOOK_TYPE", -1);
        bookName = getIntent().getStringExtra("KEY_MICRO_LIB_BOOK_NAME");
        // Without KEY_MICRO_LIB_BOOK_ID the library falls back to bookId: bookId 42 gives libId
        // "42", and with neither extra libId becomes "-1".
        libId = String.valueOf(getIntent().getIntExtra("KEY_MICRO_LIB_BOOK_ID", bookId));
        ((TextView) findViewById(R.id.micro_lib_title)).setText(bookName);
        list = findViewById(R.id.micro_lib_list);
        itemPage = findViewById(R.id.micro_lib_item_page);
        searchText = findViewById(R.id.micro_lib_search_text);
        // The button searches whatever the box holds; search trims the text and refuses it when
        // empty.
        findViewById(R.id.micro_lib_search).setOnClickListener(v -> search(searchText.getText().toString()));
        // Registered before loadPage, so events posted from the first answers reach the
        // subscribers below.
        EventBus.getDefault().register(this);
        loadPage();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps answers that arrive late from drawing into views being torn
        // down.
        EventBus.getDefault().unregister(this);
        BaseApplication.instance.cancelRequests(TAG);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back from an item's page or a search goes back to the library's page.
        if (itemPage.getVisibility() == View.VISIBLE || !TextUtils.isEmpty(searchText.getText())) {
            itemPage.setVisibility(View.GONE);
            findViewById(R.id.micro_lib_list_scroll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.micro_lib_title)).setText(bookName);
            // Clearing the box matters, because back treats non-empty text as an open search;
            // loadPage then reloads pages, groups and keywords rather than restoring an earlier
            // list.
            searchText.setText(null);
            loadPage();
            return;
        }
        super.onBackPressed();
    }

    private void loadPage() {
        // The three requests that follow are independent and may answer in any order, so each
        // answer draws only its own area.
        list.removeAllViews();
        try {
            ApiClient.fetchMicroPage(TAG, libId, String.valueOf(bookId), callback((raw, params) ->
                    ResponseParser.submitCourseAsync(raw, bookId, libId, 0)));
            ApiClient.fetchMicroLibPage(TAG, String.valueOf(bookId), libId, callback((raw, params) ->
                    ResponseParser.loadCourseAsync(raw, bookId, libId, 0, bookId, bookType)));
            // Keywords are parsed on the app executor because parseKeywords takes an open database
            // session. The finally closes that session even when parsing throws, and only the
            // drawing goes back to the UI thread.
            ApiClient.fetchKeywords(TAG, bookId, callback((raw, params) -> BaseApplication.instance.executor.execute(() -> {
                Account account = DbSessionManager.getInstance().openDatabase();
                try {
                    List<String> words = ResponseParser.parseKeywords(account, raw);
                    runOnUiThread(() -> showKeywords(words));
                } catch (Exception e) {
                    Logger.logError(e);
                } finally {
                    DbSessionManager.getInstance().closeDatabase();
                }
            })));
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /** The library's pages, named in the bar above the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageInfoEvent(ItemGroup event) {
        // A disabled event carries nothing to show, so the bar keeps its previous text.
        if (!event.enabled) {
            return;
        }
        StringBuilder names = new StringBuilder();
        for (PageInfo page : event.items) {
            // A separator goes only between names: pages "A" and "B" give "A  |  B".
            names.append(names.length() == 0 ? "" : "  |  ").append(page.pageName);
        }
        ((TextView) findViewById(R.id.micro_lib_pages)).setText(names);
    }

    /** The page data is stored: its groups (the library's categories) are asked for next. */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageDataEvent(FlagSet event) {
        try {
            // The subscribe result is dropped, hence the CheckResult suppression. The answer is
            // handed to ResponseParser on the io thread, and errors are only logged.
            ApiClient.fetchKindsCategory(String.valueOf(bookType), libId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(pair -> ResponseParser.handleCategoryResult(bookId, libId, pair.first), Logger::logError);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /** Each group gets a heading, and its items are asked for. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicroLibCateDataEvent(GroupHolder event) {
        // A null list means the categories failed to load, and the list already drawn stays as it
        // is.
        if (event.models == null) {
            Toast.makeText(this, R.string.micro_lib_load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every group answer replaces the whole list.
        list.removeAllViews();
        for (KindItem kind : event.models) {
            LinearLayout group = new LinearLayout(this);
            group.setOrientation(LinearLayout.VERTICAL);
            // The kind's id tags the container, so onGroupDetailData can find it with
            // findViewWithTag whatever order the item answers come back in.
            group.setTag(kind.id);
            group.addView(row(kind.name, 17, Color.parseColor("#2E6DA4"), v -> openCategory(kind)));
            list.addView(group);
            try {
                // One items request goes out per group with the same fixed arguments, plus the
                // current user's id and the book.
                ApiClient.fetchGroupItem(TAG, callback((raw, params) ->
                                ResponseParser.loadAsync(raw, kind.id, kind.code)),
                        String.valueOf(kind.id), 20, 1, String.valueOf(BaseApplication.instance.getCurrentUser().id),
                        "0", String.valueOf(bookId));
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    /** A group's items, under its heading. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDetailData(ChapterItem event) {
        // Events that are not visible are ignored.
        if (!event.visible) {
            return;
        }
        CourseGroup chapter = event.chapter;
        LinearLayout group = list.findViewWithTag(chapter.id);
        // No group with that tag means the list was rebuilt by a search or a category since the
        // request went out, so these items are dropped.
        if (group == null || chapter.items == null) {
            return;
        }
        for (TextHolder item : chapter.items) {
            group.addView(row("  " + item.name + " - " + item.description, 15, Color.DKGRAY, v -> openItem(item)));
        }
    }

    /** A group heading lists that category's items alone (getScSearchData). */
    @SuppressLint("CheckResult")
    private void openCategory(KindItem kind) {
        // Kept for onGetData's heading. If the user taps a second heading before the first answer
        // arrives, both answers show the newer name.
        categoryName = kind.name;
        try {
            // The last two arguments are empty strings, and the parsed result is posted on the
            // EventBus from the io thread.
            ApiClient.fetchScSearch(libId, String.valueOf(kind.id), String.valueOf(bookId), "", "")
                    .subscribeOn(Schedulers.io())
                    .subscribe(pair -> EventBus.getDefault().post(ResponseParser.parseSearchResult(pair.first, bookId, libId)),
                            Logger::logError);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /** The items of the category asked for. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetData(PageList event) {
        // An inactive answer is reported as a load failure, and the current list stays.
        if (!event.active) {
            Toast.makeText(this, R.string.micro_lib_load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        list.removeAllViews();
        // The heading gets a null listener, so it has no click action.
        list.addView(row(categoryName, 17, Color.parseColor("#2E6DA4"), null));
        for (TextHolder item : event.pages) {
            list.addView(row("  " + item.name + " - " + item.description, 15, Color.DKGRAY, v -> openItem(item)));
        }
    }

    private void openItem(TextHolder item) {
        try {
            // The tapped item and its subLibraryId, groupId and identify go to the parser along
            // with the raw answer.
            ApiClient.fetchMicroLibItem(TAG, callback((raw, params) ->
                    ResponseParser.loadItemsInBackground(raw, item, item.subLibraryId, item.groupId, item.identify)),
                    String.valueOf(item.targetId), libId, bookType);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /** An item's page: its name and its content fields. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemDetalData(PageGroup event) {
        // Events that are not marked are skipped.
        if (!event.marked) {
            return;
        }
        // The name and each field name are escaped with htmlEncode, while contentHtml is appended
        // unchanged so that its markup renders.
        StringBuilder html = new StringBuilder("<h3>").append(TextUtils.htmlEncode(event.chapters.name)).append("</h3>");
        if (event.chapters.itemContents != null) {
            for (ExtendFieldItem field : event.chapters.itemContents) {
                html.append("<h4>").append(TextUtils.htmlEncode(field.extendFieldName)).append("</h4>").append(field.contentHtml);
            }
        }
        // A null base URL loads the built string as a standalone page.
        itemPage.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
        itemPage.setVisibility(View.VISIBLE);
        // The list is hidden while the page shows; onBackPressed and onResultReady swap them back.
        findViewById(R.id.micro_lib_list_scroll).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.micro_lib_title)).setText(event.chapters.name);
    }

    /** A search; an empty text is refused. */
    void search(String text) {
        // The text is trimmed first, so "  " counts as empty, and the trimmed word is what gets
        // saved and sent.
        String keyword = text.trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, R.string.micro_lib_search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The history row is written before the request and whether or not the request succeeds.
        saveSearch(keyword);
        try {
            // The keyword is passed to the parser twice, and TAG lets onDestroy cancel this
            // request.
            ApiClient.fetchSearchData(TAG, callback((raw, params) ->
                            ResponseParser.loadCardDetailAsync(raw, bookType, libId, keyword, keyword, TAG)),
                    libId, String.valueOf(bookId), keyword, 1, 20, 0);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /** The items found, in place of the library's groups. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultReady(LabelItem event) {
        // A null entries list gets only a toast. An empty list still draws a heading that says
        // nothing was found.
        if (event.entries == null) {
            Toast.makeText(this, getString(R.string.micro_lib_search_none, event.label), Toast.LENGTH_SHORT).show();
            return;
        }
        // A result can arrive while an item's page is open, so the list and the title are restored
        // first.
        itemPage.setVisibility(View.GONE);
        findViewById(R.id.micro_lib_list_scroll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.micro_lib_title)).setText(bookName);
        list.removeAllViews();
        list.addView(row(event.entries.isEmpty() ? getString(R.string.micro_lib_search_none, event.label)
                : getString(R.string.micro_lib_results, event.label), 17, Color.parseColor("#2E6DA4"), null));
        for (TextHolder item : event.entries) {
            list.addView(row("  " + item.name + " - " + item.description, 15, Color.DKGRAY, v -> openItem(item)));
        }
    }

    private void showKeywords(List<String> words) {
        LinearLayout box = findViewById(R.id.micro_lib_keywords);
        // New keywords replace the old chips. Tapping a chip fills the box and then searches, so
        // back afterwards returns to the library's page.
        box.removeAllViews();
        for (String word : words) {
            TextView chip = row(word, 14, Color.parseColor("#B05A00"), v -> {
                searchText.setText(word);
                search(word);
            });
            chip.setPadding(0, 4, 24, 4);
            box.addView(chip);
        }
    }

    /** Keeps the search in the micro_lib_search history (keyword, library and book). */
    private void saveSearch(String keyword) {
        // Runs on the executor because it opens the database; any failure is only logged.
        BaseApplication.instance.executor.execute(() -> {
            try {
                RoomDatabase db = StatisticDatabase.getInstance(BaseApplication.instance);
                // The table is created on demand, so the insert works even where it never existed,
                // and IF NOT EXISTS makes repeated calls do nothing.
                db.getOpenHelper().getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS micro_lib_search ("
                        + "targetCompanyId INTEGER, bookId INTEGER, bookViewNo INTEGER, isPurchase INTEGER, keyword TEXT, "
                        + "adv INTEGER, advType TEXT, searchScope TEXT, pageNo INTEGER, pageCount INTEGER, componentId INTEGER, "
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, openAppId TEXT, userId INTEGER, userType INTEGER, "
                        + "oldVerName TEXT, actTime INTEGER)");
                app.book.model.User user = BaseApplication.instance.getCurrentUser();
                // The time is stored in seconds (currentTimeMillis / 1000), and libId is stored
                // both parsed as a number and as text.
                new MicroLibSearchDaoImpl(db).insert(new StudyRecord(null, user.id, user.userType, null,
                        System.currentTimeMillis() / 1000, Integer.parseInt(libId), bookId, 0, 0, keyword, 0, null,
                        libId, 1, 1, 0));
            } catch (Exception e) {
                Logger.logError(e);
            }
        });
    }

    /**
     * Row builder shared by headings, items and keyword chips; a null listener leaves the row
     * without a click action.
     */
    private TextView row(String text, int sp, int color, View.OnClickListener click) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setPadding(0, 8, 0, 8);
        view.setOnClickListener(click);
        return view;
    }

    /**
     * Like ApiCallback's success method but allowed to throw, so the lambdas can call parsers that
     * throw checked exceptions.
     */
    private interface Success {
        void onSuccess(String raw, Map<String, String> params) throws Exception;
    }

    /**
     * Any exception from the success lambda and every request error are logged instead of reaching
     * the caller; the user sees nothing in either case.
     */
    private static ApiCallback callback(Success success) {
        return new ApiCallback() {
            @Override
            public void onSuccess(String response, Map<String, String> params) {
                try {
                    success.onSuccess(response, params);
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.logError(throwable);
            }
        };
    }
}
