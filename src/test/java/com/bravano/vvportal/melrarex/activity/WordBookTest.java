package com.bravano.vvportal.melrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.melrarex.database.WordsDatabase;
import com.bravano.vvportal.splash.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.bookdetail.ReaderManager;
import app.book.model.Book;
import standin.ShadowNumericAddress;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The word book from the app's start against the stand-in: opening book 501 (an unbought word
 * book with a trial) downloads its packages and shows its home page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowNumericAddress.class)
public class WordBookTest {

    private StandInServer server;
    private final List<Activity> opened = new ArrayList<>();
    private Activity shown;

    @Before
    public void openWordBook() throws Exception {
        WordsDatabase.instanceCache.evictAll();
        server = TestBackend.start();
        shown = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        opened.add(shown);
        follow(() -> shown.getClass().getSimpleName().equals("webAppMianActivity"), 50);
        Book book = new Book();
        book.id = 501;
        book.identifier = "wb501";
        book.name = "小学英语核心词汇";
        book.type = 29;
        book.price = 9.9;
        ReaderManager.getInstance().openBookFromItem(shown, book);
        follow(() -> shown instanceof MelraRexActivity, 10);
    }

    @After
    public void close() {
        for (Activity activity : opened) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
        TestBackend.stop(server);
    }

    @Test
    public void openingWordBookDownloadsItsPackagesAndShowsItsHome() throws Exception {
        follow(() -> "6词".equals(text(R.id.tv_wm_not_learn_words)), 100);
        File user = new File(shown.getExternalFilesDir(null), "book/501/" + BaseApplication.instance.getCurrentUser().id);
        assertTrue(new File(user, "web/dist/index.html").exists());
        assertTrue(new File(user, "audio/a/apple.mp3").exists());
        assertEquals("小学英语核心词汇", text(R.id.wm_title));
        assertEquals("0词", text(R.id.tv_wm_has_learn_words));
        screen("home");
    }

    private String text(int id) {
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    /** Lets the looper and the app's threads run, following the screens it opens, until done. */
    private void follow(BooleanSupplier done, int steps) throws Exception {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            Intent next = Shadows.shadowOf(BaseApplication.instance).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(shown).getNextStartedActivity();
            }
            if (next != null) {
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                opened.add(shown);
            }
        }
        assertTrue("still on " + shown.getClass().getSimpleName(), done.getAsBoolean());
    }

    private void screen(String name) throws Exception {
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/words");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
