/*
 * Robolectric tests of ExamInvigilateStartActivity against a TestBackend server, with a fresh
 * server and activity for each test. The @Before runs WelcomeActivity until it starts its next
 * screen, grants the camera permission, and opens the exam entry; @After destroys that activity
 * and stops the server. Each test goes through scan, which clicks a button, waits for the
 * ScanActivity request, and answers it with a link built from the server's base URL and a code.
 * The tests then wait with await for tagged fragments and their texts. fragment returns null until
 * a tagged fragment has a view, so await conditions can poll it safely before the screen exists.
 */
package exam.invigilate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.splash.WelcomeActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.touchv.aV2Goa2.R;
import examtools.ScanActivity;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The exam entry against the stand-in backend, after the app's start has made its user: a student
 * scans the exam code and reaches the exam; a closed exam and no network are refused; a teacher
 * scans the session code, signs a student in and sees the signed list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class ExamInvigilateTest {
    private StandInServer server;
    private ActivityController<ExamInvigilateStartActivity> controller;
    private ExamInvigilateStartActivity activity;

    @Before
    public void openExamEntry() throws Exception {
        server = TestBackend.start();
        // The app's start makes the user and opens the main screen.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The main screen is never built here; waiting for its start intent only lets the
        // launcher's init finish making the user.
        await(() -> shadowOf(welcome).getNextStartedActivity() != null);
        // Granted on the application before the entry activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(ExamInvigilateStartActivity.class).setup();
        activity = controller.get();
        idle();
        // The entry fragment must be present, with a view, before any test begins.
        assertNotNull(fragment("frag_exam_invigilate_entry"));
    }

    @After
    public void close() {
        if (controller != null) {
            // Null when @Before failed early, and the server is still stopped.
            controller.destroy();
        }
        TestBackend.stop(server);
    }

    @Test
    public void studentScansTheExamCodeAndStartsTheExam() throws Exception {
        // A type=5 code leads to the prepare page, which shows the user the app's start made.
        scan(R.id.exam_invigilate_entry_action_act, "k501?type=5");
        await(() -> fragment("frag_exam_invigilate_prepare") != null);
        assertEquals("王小明", text(fragment("frag_exam_invigilate_prepare"), R.id.exam_invigilate_prepare_name));
        // The exam needs airplane mode and the volume up.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        click(fragment("frag_exam_invigilate_prepare").getView().findViewById(R.id.exam_invigilate_prepare_start));
        await(() -> fragment("frag_exam_invigilate_act_warning") != null);
        assertEquals(activity.getString(R.string.exam_invigilate_act_warning_airplane),
                text(fragment("frag_exam_invigilate_act_warning"), R.id.exam_invigilate_act_warning_message));
        // Both conditions now hold, airplane mode on and the music stream at its maximum, so the
        // retry goes on to the exam page.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        click(fragment("frag_exam_invigilate_act_warning").getView().findViewById(R.id.exam_invigilate_act_warning_retry));
        // The exam page has to exist and its time comment has to begin with the not-yet-begun
        // text.
        await(() -> fragment("frag_exam_invigilate_act") != null
                && text(fragment("frag_exam_invigilate_act"), R.id.exam_invigilate_fragment_exam_invigilate_act_time_comment)
                .startsWith(activity.getString(R.string.exam_invigilate_act_time_delay_to_begin)));
        assertEquals("钢琴", text(fragment("frag_exam_invigilate_act"), R.id.exam_invigilate_fragment_exam_invigilate_act_subject));
        screenshot("exam-act");
    }

    @Test
    public void aClosedExamShowsTheClosedPage() throws Exception {
        // Same type as the student's code, but the backend's exam for this code leads to the
        // closed page.
        scan(R.id.exam_invigilate_entry_action_act, "k503?type=5");
        await(() -> fragment("frag_exam_invigilate_closed") != null);
        assertTrue(fragment("frag_exam_invigilate_closed").isAdded());
    }

    @Test
    public void withoutNetworkTheExamIsNotFetched() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the network info and the capabilities are cleared, so neither the older nor the
        // newer connectivity query finds a network.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
        scan(R.id.exam_invigilate_entry_action_act, "k501?type=5");
        // The refusal is checked only as a toast with that string; no fragment change is awaited.
        await(() -> activity.getString(R.string.sts_14022).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void teacherSignsAStudentInAndSeesTheSignedList() throws Exception {
        // An exam screen opened and left before hears none of this one's broadcasts.
        Robolectric.buildActivity(ExamInvigilateStartActivity.class).setup().pause().stop().destroy();
        // A type=6 code opens the teacher's prepare page, which has to load two students with none
        // signed in yet.
        scan(R.id.exam_invigilate_entry_action_act, "s601?type=6");
        await(() -> fragment("frag_exam_invigilate_teacher_prepare") != null
                && "已签到： 0 / 2".equals(text(fragment("frag_exam_invigilate_teacher_prepare"), R.id.exam_invigilate_teacher_prepare_signed)));
        assertEquals("第一考场", text(fragment("frag_exam_invigilate_teacher_prepare"), R.id.exam_invigilate_teacher_prepare_text_place));
        // The prepare page's own scan button now reads the second student's code, which signs that
        // student in.
        scan(R.id.exam_invigilate_teacher_prepare_scan_button, "k502?type=5");
        await(() -> fragment("frag_exam_invigilate_teacher_act_warning") != null
                && "李华".equals(text(fragment("frag_exam_invigilate_teacher_act_warning"), R.id.exam_invigilate_teacher_warning_ok_name)));
        // The signed count on the prepare page updates after the warning page shows, going from 0
        // / 2 to 1 / 2.
        await(() -> "已签到： 1 / 2".equals(text(fragment("frag_exam_invigilate_teacher_prepare"), R.id.exam_invigilate_teacher_prepare_signed)));
        // Back leaves the warning page and returns to the prepare page, whose signed view is
        // clicked next.
        activity.onBackPressed();
        idle();
        click(fragment("frag_exam_invigilate_teacher_prepare").getView().findViewById(R.id.exam_invigilate_teacher_prepare_signed));
        await(() -> fragment("frag_exam_invigilate_teacher_signd_student_list") != null);
        androidx.recyclerview.widget.RecyclerView list = fragment("frag_exam_invigilate_teacher_signd_student_list").getView()
                .findViewById(R.id.exam_invigilate_teacher_signed_students_body_list);
        // Waits for both the adapter's two items and two laid-out rows, since rows are read by
        // child index.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // Each row adds its name, its sign flag and a semicolon, as in 李华已签到; the check uses
        // contains, so the order of the rows does not matter.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.exam_invigilate_teacher_signed_student_name)).getText())
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.exam_invigilate_teacher_signed_student_sign_flag)).getText()).append(';');
        }
        assertTrue(rows.toString(), rows.toString().contains("李华已签到") && rows.toString().contains("王小明未签到"));
        // The warning about signed students must never have been toasted during this flow.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.exam_invigilate_warning_signed_students)));
        screenshot("exam-signed-list");
    }

    /** Taps button, which opens the scanner, and answers it with the short link of code as a QR would hold it. */
    private void scan(int button, String code) throws Exception {
        View view = activity.findViewById(button);
        click(view);
        // A one-element array lets the lambda keep the last request it read, for use after the
        // wait.
        ShadowActivity.IntentForResult[] scanner = new ShadowActivity.IntentForResult[1];
        // Skips the main screen the app's start may have opened twice (its init answers twice).
        await(() -> (scanner[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && ScanActivity.class.getName().equals(scanner[0].intent.getComponent().getClassName()));
        // Answers with result code 2 and a data extra of the base URL plus /e/ plus the code, for
        // example base + /e/k501?type=5.
        shadowOf(activity).receiveResult(scanner[0].intent, 2, new Intent().putExtra("data", server.getBaseUrl() + "/e/" + code));
        // Idling delivers the result to the activity before the caller's next wait.
        idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private Fragment fragment(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null until the fragment has a view, so callers never reach into a view that has
        // not been created.
        return fragment != null && fragment.getView() != null ? fragment : null;
    }

    private static String text(Fragment fragment, int id) {
        // An absent fragment reads as an empty string, which lets await conditions compare texts
        // without null checks.
        return fragment == null ? "" : ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper while the backend answers, until done holds (a minute at most: a busy CI machine may take long). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Checked once before the loop, so a condition that already holds costs no sleep.
        boolean held = done.getAsBoolean();
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !held; ) {
            // Runs the main looper while advancing its clock by 50 ms, then sleeps 50 ms of real
            // time for the backend's threads.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            held = done.getAsBoolean();
        }
        // Fails with "timed out" once the minute passes without the condition holding.
        assertTrue("timed out", held);
    }

    private void screenshot(String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Screenshots are written under target/exam, which is created when it is missing.
        new File("target/exam").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/exam/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
