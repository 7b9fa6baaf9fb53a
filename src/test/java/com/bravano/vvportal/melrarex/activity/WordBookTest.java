/*
 * Drives the app under Robolectric, from its welcome screen to word book 501, against a local test
 * server. It checks package downloads, learning through the web page's JavaScript bridge, word
 * audio, the word list, search, the trial timer, a bought copy and the progress backup. startApp
 * resets static state and follows the launch to the main page, and each test then calls openBook.
 * follow moves the test along by building every activity the app starts: shown names the screen
 * the test is acting on, and opened keeps the screens in the order they were built. Screens are
 * saved as PNGs under target/words.
 */
package com.bravano.vvportal.melrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.melrarex.database.WordsDatabase;
import com.bravano.vvportal.personal.PersonalPages;
import com.bravano.vvportal.splash.WelcomeActivity;
import com.bravano.vvportal.store.StoreScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.prefs.AppPreferences;
import entity.WordStatus;
import event.ProbationFinishEvent;
import standin.ShadowNumericAddress;
import standin.StandInServer;
import standin.TestBackend;
import util.TrialTimer;
import util.WordBookDataUpdates;

/**
 * The word book from the app's start against the stand-in: opening book 501 (unbought, a word
 * book with a trial; or bought) downloads its packages and shows its home page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowNumericAddress.class)
public class WordBookTest {

    /** The words of book 501's package, w1 to w6. */
    private static final String[] WORDS = {"apple", "book", "cat", "dog", "egg", "fish"};

    /**
     * Started fresh before each test and stopped after it.
     */
    private StandInServer server;
    /**
     * Every activity the test built, in order: index 0 is the welcome screen and index 1 the main
     * page, which tests return to by index.
     */
    private final List<Activity> opened = new ArrayList<>();
    /**
     * The activity the test acts on. follow moves it to each newly started activity, and learn and
     * the backup test move it back.
     */
    private Activity shown;
    /**
     * Kept so that close can destroy the welcome activity.
     */
    private org.robolectric.android.controller.ActivityController<WelcomeActivity> launcher;

    @Before
    public void startApp() throws Exception {
        // Statics that outlive a test in this sandbox: the preferences of the last app, open databases,
        // the word book's package names.
        AppPreferences.prefs = BaseApplication.instance.getSharedPreferences("com.bravano.vvportal", 0);
        WordBookDataUpdates.dataFileName = WordBookDataUpdates.audioFileName = WordBookDataUpdates.styleFileName = null;
        WordsDatabase.instanceCache.evictAll();
        // The timer is a singleton. Pausing it here keeps a trial from an earlier test from still
        // running, which the bought-book test's isRunning check relies on.
        TrialTimer.getInstance().pause();
        PersonalPages.freshAccounts();
        TestBackend.freshEventBus();
        // Started before the app launches, so the app's first requests can reach it.
        server = TestBackend.start();
        launcher = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shown = launcher.get();
        opened.add(shown);
        // Builds each screen the welcome activity starts until the main page is shown. 50 steps
        // still means a one-minute limit, because follow never waits less than that.
        follow(() -> shown.getClass().getSimpleName().equals("webAppMianActivity"), 50);
    }

    /**
     * Finds book 501 with the search and taps its detail page's 阅读 (an unbought word book opens for
     * its trial): ReaderManager opens it by the kind the app parsed (29).
     */
    private void openBook() throws Exception {
        View detail = StoreScreen.openFromSearch((webAppMianActivity) shown, "核心词汇", "小学英语核心词汇");
        // With its cover and introduction as the server sends them.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(detail, "¥9.90") && StoreScreen.shows(detail, "阅读")
                && StoreScreen.shows(detail, "小学阶段的核心英语词汇，配有发音与例句。")
                && ((ImageView) detail.findViewById(R.id.book_detail_cover)).getDrawable() != null));
        detail.findViewById(R.id.book_detail_read).performClick();
        // 10 steps gives the same one-minute limit as larger counts.
        follow(() -> shown instanceof MelraRexActivity, 10);
    }

    @After
    public void close() {
        // The default bus is static and outlives the test, so any activity left registered would
        // receive the next test's events.
        for (Activity activity : opened) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
        // Only the welcome activity is destroyed here.
        launcher.destroy();
        TestBackend.stop(server);
    }

    @Test
    public void openingWordBookDownloadsItsPackagesAndShowsItsHome() throws Exception {
        openBook();
        // Packages are unpacked per user, into book/501/<user id> under the app's external files
        // directory.
        File user = new File(shown.getExternalFilesDir(null), "book/501/" + BaseApplication.instance.getCurrentUser().id);
        // The three packages arrive on threads of their own: the count shows with the words' one.
        follow(() -> "6词".equals(text(R.id.tv_wm_not_learn_words)) && new File(user, "audio/a/apple.mp3").exists() && new File(user, "web/dist/index.html").exists(), 100);
        assertTrue(new File(user, "web/dist/index.html").exists());
        assertTrue(new File(user, "audio/a/apple.mp3").exists());
        assertEquals("小学英语核心词汇", text(R.id.wm_title));
        assertEquals("0词", text(R.id.tv_wm_has_learn_words));
        // Saved as target/words/home.png.
        screen("home");
    }

    @Test
    public void learningThroughThePageBridgeIsKeptAndCounted() throws Exception {
        openBook();
        // 18 rounds over 6 words: the checks below need only some words learned, not a fixed
        // number.
        learn(18);
        List<WordStatus> kept = statuses();
        long learned = kept.stream().filter(w -> w.learnFlag).count();
        // One status per word of the package.
        assertEquals(6, kept.size());
        assertTrue(learned > 0);
        // The home page counts from the same store: with 4 learned, it shows 4词 learned and 2词
        // still to learn.
        assertEquals(learned + "词", text(R.id.tv_wm_has_learn_words));
        assertEquals((6 - learned) + "词", text(R.id.tv_wm_not_learn_words));
        screen("home-after-learning");
    }

    @Test
    public void playingAWordsSoundPlaysItsAudioFile() throws Exception {
        openBook();
        Shadows.shadowOf(BaseApplication.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer the app creates, so they can be counted and the path given to
        // them read.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Gives every data source default media info, so the shadow player accepts whatever file
        // path the app sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MelraRexJsInterface bridge = learningPage();
        // Which word plays depends on the page's state, so the check below accepts any of the six.
        bridge.playSoundClick("", "");
        idle();
        File audio = new File(shown.getExternalFilesDir(null), "book/501/" + userId() + "/audio");
        assertEquals(1, players.size());
        DataSource played = Shadows.shadowOf(players.get(0)).getDataSource();
        // Each word's file lies in a folder named by its first letter: apple is audio/a/apple.mp3.
        assertTrue(Arrays.stream(WORDS).anyMatch(word -> played.equals(DataSource.toDataSource(new File(audio, word.charAt(0) + "/" + word + ".mp3").getPath()))));
    }

    @Test
    public void learnedWordsShowInTheWordList() throws Exception {
        openBook();
        learn(18);
        shown.findViewById(R.id.view_has_learn).performClick();
        follow(() -> shown instanceof WordsBookDetailActivity, 20);
        idle();
        String texts = texts(shown.getWindow().getDecorView());
        List<String> learned = new ArrayList<>();
        for (WordStatus word : statuses()) {
            if (word.learnFlag) {
                // Word ids are w followed by a 1-based number: w3 strips to 3 and maps to
                // WORDS[2], cat.
                learned.add(WORDS[Integer.parseInt(word.wordId.substring(1)) - 1]);
            }
        }
        assertTrue(learned.size() > 0);
        for (String word : WORDS) {
            // Each word must show on a line of its own exactly when it is learned; the word itself
            // is the assertion message.
            assertEquals(word, learned.contains(word), texts.contains("\n" + word + "\n"));
        }
        screen("word-list");
    }

    @Test
    public void searchFindsAWordKeepsItAndRefusesAnEmptyKeyword() throws Exception {
        openBook();
        // Waits for the packages, so that search has words to find.
        follow(() -> "6词".equals(text(R.id.tv_wm_not_learn_words)), 100);
        shown.findViewById(R.id.wm_et_search).performClick();
        follow(() -> shown instanceof WordsMemorySearchActivity, 20);
        EditText box = shown.findViewById(R.id.et_search);
        box.setText("ca");
        idle();
        // texts lists every visible text in turn: the back label, the box's own ca, then the
        // single hit cat and its meaning.
        assertEquals("返回\nca\ncat\nn.猫\n", texts(shown.getWindow().getDecorView()));
        screen("search");
        RecyclerView results = shown.findViewById(R.id.rv_search_normal);
        results.getChildAt(0).performClick();
        // The intent is read from the search screen and not followed, so shown stays on search for
        // the steps below.
        Intent detail = Shadows.shadowOf(shown).getNextStartedActivity();
        assertEquals(WordsMemoryMainActivity.class.getName(), detail.getComponent().getClassName());
        // The chosen word travels as JSON in the detail extra.
        assertTrue(detail.getStringExtra("detail").contains("\"name\":\"cat\""));
        idle();
        // An empty keyword runs no search: the results go and the history (the word chosen) shows.
        box.setText("");
        idle();
        assertEquals(View.GONE, shown.findViewById(R.id.srl_search_normal).getVisibility());
        // The empty line is the empty search box. cat now shows as history, followed by its clear
        // button.
        assertEquals("返回\n\ncat\nn.猫\n清空历史\n", texts(shown.getWindow().getDecorView()));
        screen("search-history");
    }

    @Test
    public void trialStopsTheUnboughtBookWhenItsSecondsRunOut() throws Exception {
        openBook();
        follow(() -> "6词".equals(text(R.id.tv_wm_not_learn_words)), 100);
        // Book 501 costs 9.90 and is not bought: its trial (0.01 hours, 36 seconds) runs.
        assertTrue(TrialTimer.getInstance().isRunning());
        shown.findViewById(R.id.wm_et_search).performClick();
        // getNextStartedActivity removes the intent it returns, so the later assertNull sees only
        // what the second tap starts.
        assertEquals(WordsMemorySearchActivity.class.getName(), Shadows.shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        ProbationWatch watch = new ProbationWatch();
        EventBus.getDefault().register(watch);
        // 37 seconds of looper time runs past the 36-second trial.
        ShadowLooper.idleMainLooper(37, TimeUnit.SECONDS);
        shown.findViewById(R.id.wm_et_search).performClick();
        EventBus.getDefault().unregister(watch);
        idle();
        assertNull(Shadows.shadowOf(shown).getNextStartedActivity());
        assertTrue(watch.finished);
        // The seconds used on book 501 are stored per user, and they include at least the 37
        // idled.
        assertTrue(AppPreferences.findUserBookValue(String.valueOf(userId()), "501") >= 37);

        // The purchase is asked for: a guest logs in first, in the login window over the book.
        androidx.fragment.app.DialogFragment login = (androidx.fragment.app.DialogFragment)
                ((MelraRexActivity) shown).getSupportFragmentManager().findFragmentByTag("FRAG_LOGIN");
        // The login fields live in the dialog's own window, not in the activity's.
        View window = login.requireDialog().getWindow().getDecorView();
        ((EditText) window.findViewById(R.id.login_account)).setText("xiaoming");
        ((EditText) window.findViewById(R.id.login_password)).setText("xm123456");
        screen("trial-login", window);
        window.findViewById(R.id.login_button).performClick();
        // Waits for the login to replace the guest user.
        follow(() -> !BaseApplication.instance.getCurrentUser().isGuest(), 100);
        // The user's own trial runs out too: asked to buy, the purchase ends unpaid and the book closes.
        shown.findViewById(R.id.wm_et_search).performClick();
        // Again runs past the 36 seconds.
        ShadowLooper.idleMainLooper(37, TimeUnit.SECONDS);
        shown.findViewById(R.id.wm_et_search).performClick();
        idle();
        assertEquals(shown.getString(R.string.pay_first), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void boughtBookShowsItsWordsAndRunsNoTrial() throws Exception {
        // lihua holds the word book (the server has her purchase); logged in, she opens it.
        server.shelf.add(1002, 501, System.currentTimeMillis() / 1000);
        shown.findViewById(R.id.btn_five).performClick();
        idle();
        PersonalPages.login((webAppMianActivity) shown, "lihua", "lh123456");
        openBook();
        follow(() -> "6词".equals(text(R.id.tv_wm_not_learn_words)), 100);
        // The timer was paused in startApp, so a running timer here could only have come from this
        // book.
        assertFalse(TrialTimer.getInstance().isRunning());
        screen("bought");
    }

    @Test
    public void backupUploadedOnEachLeavingRestoresOnAnotherInstall() throws Exception {
        openBook();
        learn(18);
        long learned = statuses().stream().filter(w -> w.learnFlag).count();
        // Two idle calls give the upload 1.2 s of looper time and at least 600 ms of real time.
        shown.findViewById(R.id.wm_return).performClick();
        idle();
        idle();
        // Opened and left five times more, each leaving uploading again.
        for (int i = 0; i < 5; i++) {
            // Back to the main page, second in opened.
            shown = opened.get(1);
            openBook();
            // The learned count must come back unchanged on each reopening.
            follow(() -> (learned + "词").equals(text(R.id.tv_wm_has_learn_words)), 100);
            shown.findViewById(R.id.wm_return).performClick();
            idle();
            idle();
        }
        // Another install: no word book files, no database, no packages noted in the preferences.
        WordsDatabase.instanceCache.evictAll();
        deleteAll(new File(shown.getExternalFilesDir(null), "book"));
        AppPreferences.setWmData("");
        AppPreferences.setWmAudio("");
        AppPreferences.setWmH5("");
        shown = opened.get(1);
        openBook();
        // The home page counts the progress the backup brought back.
        follow(() -> (learned + "词").equals(text(R.id.tv_wm_has_learn_words))
                && ((6 - learned) + "词").equals(text(R.id.tv_wm_not_learn_words)), 100);
        // The restored store holds as many learned words as before the simulated reinstall.
        assertEquals(learned, statuses().stream().filter(w -> w.learnFlag).count());
        screen("restored");
    }

    /**
     * Children go first, since a directory must be empty to be deleted. listFiles gives null for a
     * plain file or a missing path, which is then just deleted.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** Sees the trial's end as the word book's screens do. */
    public static class ProbationWatch {
        /**
         * Written by onProbationFinish and read by the trial test after it unregisters the watch.
         */
        boolean finished;

        /**
         * EventBus requires subscriber methods, and the class holding them, to be public.
         */
        @Subscribe
        public void onProbationFinish(ProbationFinishEvent event) {
            finished = true;
        }
    }

    /** Taps 学习 and answers as the page would (认识, 下一词) rounds times, then ends the session. */
    private void learn(int rounds) throws Exception {
        MelraRexJsInterface bridge = learningPage();
        for (int i = 0; i < rounds; i++) {
            // Each round marks the current word as known and then asks for the next word, as the
            // page would.
            bridge.knowClick("", "");
            bridge.nextWordClick("", "");
            idle();
        }
        // Ending the session finishes the learning page.
        bridge.goBackClick("", "");
        follow(() -> shown.isFinishing(), 10);
        // Back to the activity built just before the learning page, the word book's home.
        shown = opened.get(opened.size() - 2);
        idle();
    }

    /** Taps 学习 and waits for the learning page: its bridge, as the page calls it. */
    private MelraRexJsInterface learningPage() throws Exception {
        // The home page's 6词 means the packages and words are in; until then the learning page has
        // nothing to load.
        follow(() -> "6词".equals(text(R.id.tv_wm_not_learn_words)), 100);
        shown.findViewById(R.id.wm_to_learn).performClick();
        follow(() -> shown instanceof WordsMemoryMainActivity, 50);
        WebView page = shown.findViewById(R.id.wm_webview);
        follow(() -> Shadows.shadowOf(page).getLastLoadedUrl() != null, 50);
        // The page must load this user's unpacked local copy.
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("/book/501/" + userId() + "/web/dist/index.html"));
        // The app registers its bridge under this name, so the test calls the same methods the
        // page's script would.
        return (MelraRexJsInterface) Shadows.shadowOf(page).getJavascriptInterface("WebViewJavascriptBridge");
    }

    private List<WordStatus> statuses() throws Exception {
        // Runs on a pool thread and waits for the result, so the database isn't queried on the
        // test's main thread.
        return CompletableFuture.supplyAsync(() -> WordsDatabase.getInstance(BaseApplication.instance, "501", "wb501")
                .getStudyDao().getEntries(userId())).get();
    }

    private int userId() {
        return BaseApplication.instance.getCurrentUser().id;
    }

    private void idle() throws Exception {
        // Six rounds give 600 ms of looper time and at least 300 ms of real time for the app's own
        // threads.
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The texts the screen shows, one a line. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Counts only views that are visible and at least partly on screen; a group's children are
        // then visited in order. An EditText is a TextView, so a search box's contents appear too,
        // and an empty box becomes a blank line.
        if (view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect())) {
            if (view instanceof TextView) {
                texts.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }

    private String text(int id) {
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    /** Lets the looper and the app's threads run, following the screens it opens, until done. */
    private void follow(BooleanSupplier done, int steps) throws Exception {
        // At least a minute of wall clock, as a busy CI machine may take long to answer.
        for (long end = System.currentTimeMillis() + Math.max(steps * 150L, 60_000); System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            // The deadline is at least 60 s: 100 steps give only 15 s, so every call in this class
            // waits up to a minute. Each turn runs 100 ms of looper time, then sleeps 50 ms for
            // other threads.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // Activities started from the application context are checked before those started
            // from the shown activity. A found intent is built, set up and made the new shown.
            Intent next = Shadows.shadowOf(BaseApplication.instance).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(shown).getNextStartedActivity();
            }
            if (next != null) {
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                opened.add(shown);
            }
        }
        // On a timeout, the message names the screen the test got stuck on.
        assertTrue("still on " + shown.getClass().getSimpleName(), done.getAsBoolean());
    }

    private void screen(String name) throws Exception {
        screen(name, shown.getWindow().getDecorView());
    }

    private static void screen(String name, View root) throws Exception {
        // Needs a laid-out view, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/words");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
