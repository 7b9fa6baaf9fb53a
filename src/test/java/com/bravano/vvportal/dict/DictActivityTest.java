/*
 * Runs DictActivity in Robolectric against a backend started fresh in setUp; tearDown stops it
 * along with any activity the test built. open sets the current user and waits for getDictBook,
 * because the answer about the licence arrives asynchronously. type fills the search box and
 * clicks search. texts gathers the visible text of a view tree, so assertions can look for words
 * without knowing the adapter layout. screen writes the drawn window to a PNG under target/dict.
 * Every asynchronous step depends on the waitFor polling loop.
 */
package com.bravano.vvportal.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.webapp.activity.MainScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.book.model.User;
import app.bookdetail.ReaderManager;
import app.fragments.CachePathUtil;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The dictionary as a user meets it: the screen installs the shipped dictionary, the stand-in
 * server says whether the user's dictionary book may be searched, and the search page searches,
 * opens entries, keeps favourites and history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DictActivityTest {

    /**
     * Created per test in setUp; grantDictLicence on it decides whether a user's dictionary book
     * may be searched.
     */
    private StandInServer server;
    /**
     * Set by open or directly by a test, so tearDown can destroy whichever DictActivity was built;
     * it stays null if none was.
     */
    private ActivityController<DictActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // What utilcode's provider (UtilsFileProvider) does as the app starts on a device.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestBackend.stop(server);
    }

    /** Opens the dictionary for user id and waits until the server's answer about the book is in. */
    private DictActivity open(int userId) {
        // Only the user id varies between tests; every other constructor argument is zero or an
        // empty string.
        BaseApplication.instance.setCurrentUser(new User(userId, 1, 0, 0, 0, "", "", "", "", "", "", "", 0, 0, 0, 0, "", 0, 0, 0, "", 0));
        // setup drives the activity to resumed, and the book is expected to arrive later, hence
        // the wait that follows.
        controller = Robolectric.buildActivity(DictActivity.class).setup();
        DictActivity activity = controller.get();
        waitFor(() -> activity.getDictBook() != null);
        return activity;
    }

    /**
     * Polls done for up to 60 seconds, each round running the main looper for 50 ms and then
     * sleeping 50 ms so background threads can post results. On timeout or interruption it returns
     * quietly after one last full idle, so callers assert the condition again themselves.
     */
    private static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void type(DictActivity activity, String word) {
        ((EditText) activity.findViewById(R.id.et_dict_search)).setText(word);
        activity.findViewById(R.id.btn_dict_search).performClick();
    }

    /**
     * Depth-first collection of the non-empty TextView texts. A view that is not VISIBLE is
     * skipped together with all its descendants. Example: a visible list whose rows read apple and
     * apply yields [apple, apply].
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static void screen(DictActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; createBitmap throws on a zero width or height, so
        // the window must have been laid out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the images land under the test run's working directory; mkdirs does
        // nothing if the folder exists.
        File dir = new File("target/dict");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void searchShowsTheMatchingEntries() throws Exception {
        // The licence must be granted before open, because open waits for the book whose
        // searchability depends on the server's answer.
        server.grantDictLicence(1001);
        DictActivity activity = open(1001);
        type(activity, "app");
        View root = activity.findViewById(R.id.container_dict);
        // Waits until apply appears, then checks both words; the first assertion's message lists
        // everything found.
        waitFor(() -> texts(root).contains("apply"));
        screen(activity, "search-app");
        assertTrue(texts(root).toString(), texts(root).contains("apple"));
        assertTrue(texts(root).contains("apply"));
    }

    @Test
    public void theShippedDictionaryIsInstalled() {
        open(1001);
        // No licence is granted here, yet opening must still leave the lock file, the database
        // file and the abs folder's data and style files beside the lock file.
        File dictDir = CachePathUtil.getDictLockFile().getParentFile();
        assertTrue(CachePathUtil.getDictLockFile().exists());
        assertTrue(CachePathUtil.getDictDbFile().length() > 0);
        assertTrue(new File(dictDir, "abs/entries.dat").length() > 0);
        assertTrue(new File(dictDir, "abs/dict.css").exists());
    }

    @Test
    public void anEntryOpensAndShowsInFavouritesAndHistory() throws Exception {
        server.grantDictLicence(1001);
        DictActivity activity = open(1001);
        View root = activity.findViewById(R.id.container_dict);
        type(activity, "apple");
        waitFor(() -> texts(root).contains("apple"));
        // vp_dict_search's first child is a RecyclerView whose first item view is the search page
        // holding the results list; the chain of casts depends on that layout.
        RecyclerView results = (RecyclerView) ((ViewGroup) ((RecyclerView) ((ViewGroup) activity.findViewById(R.id.vp_dict_search)).getChildAt(0))
                .getChildAt(0)).findViewById(R.id.rv_dict_search_result);
        results.getChildAt(0).performClick();
        TextView entry = activity.findViewById(R.id.tv_dict_entry);
        // The entry's text fills later, so the test waits for the Chinese meaning before checking
        // that the text starts with the headword.
        waitFor(() -> entry.getText().toString().contains("苹果"));
        screen(activity, "entry-apple");
        assertTrue(entry.getText().toString(), entry.getText().toString().startsWith("apple"));

        // Favourites and history share rv_dict_fav_his; after the favourite is added that list
        // must contain apple.
        activity.findViewById(R.id.btn_dict_entry_fav).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_dict_fav_his);
        waitFor(() -> texts(list).contains("apple"));
        screen(activity, "favourites");
        assertTrue(texts(list).toString(), texts(list).contains("apple"));

        activity.findViewById(R.id.tv_dict_history).performClick();
        // Because && binds tighter than ||, the wait ends when 今天 is shown, or when apple is shown
        // without the meaning n. 苹果.
        waitFor(() -> texts(list).contains("今天") || texts(list).contains("apple") && !texts(list).contains("n. 苹果"));
        screen(activity, "history");
        assertTrue(texts(list).toString(), texts(list).contains("apple"));
    }

    @Test
    public void emptySearchAndUnauthorisedDictionaryAreRefused() throws Exception {
        // No test granted user 1001 the licence: no data file does.
        DictActivity activity = open(1001);
        // Without the licence the book still loads but refuses searching; a search then only shows
        // a toast and leaves the results group GONE.
        assertTrue(!activity.getDictBook().canSearch());
        View results = activity.findViewById(R.id.group_dict_result);
        type(activity, "apple");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.dict_unauthorized), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, results.getVisibility());

        // Spaces alone get the empty-input toast instead; it is read without idling, so it must be
        // shown during the click itself.
        type(activity, "   ");
        assertEquals(activity.getString(R.string.dict_empty_input), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void theTimesShowTheSeriesArticleAndTheReportPageIsServed() throws Exception {
        // From the app's start: a guest opens the dictionary book as the shelf does.
        ActivityController<webAppMianActivity> screen = MainScreen.open();
        try {
            // openBook starts DictActivity from the main screen; the test builds it from the
            // recorded Intent instead of calling open, so no user is set here.
            ReaderManager.getInstance().openBook(screen.get(), 7, 22);
            controller = Robolectric.buildActivity(DictActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup();
            DictActivity activity = controller.get();
            waitFor(() -> activity.getDictBook() != null);
            activity.findViewById(R.id.tv_dict_times).performClick();
            ShadowLooper.idleMainLooper();
            Fragment times = activity.getSupportFragmentManager().findFragmentByTag("FRAG_DICT_TIMES");
            WebView page = (WebView) ((ViewGroup) times.requireView().findViewById(R.id.container_web_view)).getChildAt(0);
            // The series' newest article of the time of day: 朝读 until 12:59, 夕读 from 13:00.
            String article = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) > 12
                    ? "Knowledge is power." : "Practice makes perfect.";
            // The shadow records the last loadDataWithBaseURL call; it stays null until the
            // fragment has loaded its HTML.
            waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                    && shadowOf(page).getLastLoadDataWithBaseURL().data.contains(article));
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(article));
            // The progress bar must be GONE once the article is in.
            assertEquals(View.GONE, times.requireView().findViewById(R.id.pb_dict_times).getVisibility());
            screen(activity, "times");
            // What the page shows (Robolectric draws no web content).
            java.nio.file.Files.write(new File("target/dict/times.html").toPath(),
                    shadowOf(page).getLastLoadDataWithBaseURL().data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // Return removes the times fragment, so after the looper runs its tag must no longer
            // resolve.
            activity.findViewById(R.id.btn_dict_return).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("FRAG_DICT_TIMES"));

            activity.findViewById(R.id.tv_dict_report).performClick();
            ShadowLooper.idleMainLooper();
            Fragment report = activity.getSupportFragmentManager().findFragmentByTag("FRAG_DICT_REPORT");
            WebView feedback = (WebView) ((ViewGroup) report.requireView().findViewById(R.id.container_dict_web)).getChildAt(0);
            // The report page is loaded by URL, not by data; TestBackend.page gives what the
            // server serves at that URL, which must be the feedback page.
            assertTrue(TestBackend.page(shadowOf(feedback).getLastLoadedUrl()).contains("<h1>反馈</h1>"));
        } finally {
            // Only the main screen is destroyed here; DictActivity's controller is left to
            // tearDown.
            screen.pause().stop().destroy();
        }
    }
}
