/*
 * Opens a micro-library book from the main screen's store search and drives its MicroLibActivity.
 * Robolectric only records the read button's intent, so the test builds the activity from that
 * intent. It then checks the page through the texts of visible views: the groups, a group
 * heading's filtered list, an item's WebView page and a search's results. waitFor, texts and find
 * are local helpers over the view tree, and shot saves each screen as a PNG under target.
 */
package com.bravano.vvportal.microlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravano.vvportal.store.StoreScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * A micro-library book (kind 11) from the app's start: found by the search, its detail page's 阅读
 * opens it through ReaderManager (the book read back from the store) against the stand-in: its page
 * shows the two groups with their items, a group's heading lists its items alone, a tap opens an
 * item's page, a search finds items, and an empty search is refused. Screens in target/microlib/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MicroLibActivityTest {

    private StandInServer server;
    private webAppMianActivity main;

    @Before
    public void setUp() throws Exception {
        // The server starts first, then the main screen, which loads against it.
        server = TestBackend.start();
        main = StoreScreen.startMain();
    }

    @After
    public void tearDown() {
        // main is registered with the default EventBus, which outlives the test. clearCaches also
        // drops the subscriber lookups kept in EventBus's statics.
        EventBus.getDefault().unregister(main);
        TestBackend.stop(server);
        EventBus.clearCaches();
    }

    @Test
    public void libraryPageItemAndSearch() throws Exception {
        View detail = StoreScreen.openFromSearch(main, "微图书馆", "诗文微图书馆");
        // The detail page has loaded once both texts show.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(detail, "VV Portal") && StoreScreen.shows(detail, "阅读")));
        detail.findViewById(R.id.book_detail_read).performClick();
        Intent[] opened = new Intent[1];
        // A one-element array lets the lambda keep the intent it read, because a local variable
        // assigned inside a lambda is not allowed.
        assertTrue(StoreScreen.waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(MicroLibActivity.class.getName(), opened[0].getComponent().getClassName());
        // The activity is built from the recorded intent, so it sees the book it was started for.
        MicroLibActivity activity = Robolectric.buildActivity(MicroLibActivity.class, opened[0]).setup().get();
        View root = activity.getWindow().getDecorView();
        // waitFor returns without asserting, so the assertion on the page text below catches a
        // time-out.
        waitFor(() -> texts(root).contains("The river crossing"));
        String page = texts(root);
        assertTrue(page, page.contains("Home  |  Search") && page.contains("Poems") && page.contains("Stories")
                && page.contains("Spring rain") && page.contains("river"));
        shot(root, "microlib/page");

        // Tapping a group's heading leaves only that group's items, so the other group's name
        // drops out.
        find(root, "Stories").performClick();
        waitFor(() -> !texts(root).contains("Poems"));
        String stories = texts(root);
        assertTrue(stories, stories.contains("The river crossing") && !stories.contains("Spring rain"));
        // Items show as two spaces, the title, a dash and a description, and find needs the exact
        // text.
        View item = find(root, "  The river crossing - A ferryman's tale");
        assertTrue(page, item != null);
        item.performClick();
        waitFor(() -> activity.findViewById(R.id.micro_lib_item_page).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.micro_lib_item_page).getVisibility());
        assertEquals("The river crossing", ((TextView) activity.findViewById(R.id.micro_lib_title)).getText().toString());
        // The item's page is HTML loaded with a base URL, and its data must hold the item's text.
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) activity.findViewById(R.id.micro_lib_item_page))
                .getLastLoadDataWithBaseURL().data.contains("An old ferryman carries travellers across the river."));
        shot(root, "microlib/item");

        // Whitespace alone counts as an empty search: nothing is searched and only the
        // micro_lib_search_empty toast shows.
        activity.search("   ");
        assertEquals(activity.getString(R.string.micro_lib_search_empty), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.micro_lib_search_text)).setText("river");
        activity.findViewById(R.id.micro_lib_search).performClick();
        waitFor(() -> texts(root).contains("Results for \"river\""));
        String results = texts(root);
        // The keyword matches items in both groups and leaves out those without it.
        assertTrue(results, results.contains("Moon over the river") && results.contains("The river crossing")
                && !results.contains("Spring rain"));
        shot(root, "microlib/search");
        activity.finish();
    }

    private static void waitFor(java.util.function.BooleanSupplier shown) throws InterruptedException {
        // Waits up to a minute of wall clock, each pass running the looper for 50 ms and sleeping
        // 50 ms for background work.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !shown.getAsBoolean(); ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static String texts(View view) {
        // A hidden view and all of its children give no text. Unlike the word book test's helper,
        // views that are off screen still count.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView adds its text and a line break, and a group adds its children's texts in
        // order.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static View find(View view, String text) {
        // Searches depth-first and returns the first match. contentEquals compares the
        // CharSequence text exactly.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the screen into target/<name>.png. */
    public static void shot(View root, String name) throws Exception {
        File file = new File("target/" + name + ".png");
        // Creates the folder under target for names that include a path, such as microlib/page.
        file.getParentFile().mkdirs();
        // The bitmap takes the root view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
