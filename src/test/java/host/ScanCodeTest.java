/*
 * Drives the scanner flow end to end under Robolectric. TestBackend.start brings up a local server
 * and points the app at it, then MainScreen.open opens the main activity. Each scan builds
 * ScanActivity from the intent that openScanner started for a result, then hands the scanner's
 * result back with receiveResult. A typed foreign URL must give the refusal toast, and a URL
 * passed in through the intent must give the activation toast. After that, the shelf must list two
 * items with item 202 first. The finally block ends the activity before the server stops,
 * whichever step failed.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.webapp.activity.MainScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import bookshelf.BookshelfAdapter;
import cn.touchv.aV2Goa2.R;
import examtools.ScanActivity;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The scanner opened from the main screen: a QR code of the app is handled by QrCodeHelper and its
 * code activated on the server, which puts its book on the user's shelf; any other code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScanCodeTest {

    @Test
    public void scannedAppCodeActivatesAndForeignCodeIsRefused() throws Exception {
        StandInServer server = TestBackend.start();
        // Stays null if MainScreen.open throws, so the finally block destroys only an activity
        // that was actually created.
        ActivityController<webAppMianActivity> screen = null;
        try {
            screen = MainScreen.open();
            webAppMianActivity main = screen.get();

            // Typed: a QR code of another site.
            main.openScanner();
            // Taking the next started intent consumes it, so each openScanner call needs its own
            // fetch, as the second scan does; the same intent is later passed to receiveResult to
            // match the request.
            ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
            ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
            ((EditText) scanner.findViewById(R.id.et_scan_code)).setText("https://shop.example.com/item?id=5");
            MainScreen.savePng(scanner, "scan/scanner");
            // After the click, the result code and intent the scanner holds are delivered to the
            // main activity, as Android would deliver them when the scanner finishes.
            scanner.findViewById(R.id.btn_scan_confirm).performClick();
            shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            // ShadowToast keeps only the latest toast of the whole app, so this reads whatever was
            // shown last.
            assertEquals(main.getString(R.string.scan_not_app_code), ShadowToast.getTextOfLatestToast());

            // Read from the camera (handed in): the app's QR code with activation code A202.
            main.openScanner();
            scan = shadowOf(main).getNextStartedActivityForResult();
            // The code goes into the "data" extra before ScanActivity is built from the intent, so
            // the scanner has it from the start and no typing or click follows; every parameter
            // after the path is joined with '?'.
            scan.intent.putExtra("data", server.getBaseUrl() + "/qr?qr_code=1?itemid=202?itemtype=1?compyid=88"
                    + "?compyidentifier=vvportal-demo?itemidentifier=b202?opentype=3?code=A202");
            scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
            shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            String activated = main.getString(R.string.scan_activated);
            // Activation needs a round trip to the server, so the toast may come later; waitFor
            // waits on the condition instead of asserting once.
            assertTrue(MainScreen.waitFor(() -> activated.equals(ShadowToast.getTextOfLatestToast())));

            main.findViewById(R.id.btn_two).performClick();
            RecyclerView shelf = main.findViewById(R.id.rv_book_shelf);
            // The adapter may still be null just after the click, hence the null check before
            // counting; the list must reach exactly 2 items.
            assertTrue(MainScreen.waitFor(() -> shelf.getAdapter() != null && shelf.getAdapter().getItemCount() == 2));
            // 202 is the itemid carried in the scanned URL, so the activated book must be the
            // first row.
            assertEquals(202, ((BookshelfAdapter) shelf.getAdapter()).getItems().get(0).item.id);
            MainScreen.savePng(main, "scan/shelf-after-activation");
        } finally {
            if (screen != null) {
                // The activity's lifecycle is ended before the server is stopped and
                // vvportal.baseUrl is cleared.
                screen.pause().stop().destroy();
            }
            TestBackend.stop(server);
        }
    }
}
