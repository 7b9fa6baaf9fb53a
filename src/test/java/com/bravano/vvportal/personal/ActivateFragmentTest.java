/*
 * Opens the activation page from the personal tab's item 4 and submits three codes through one
 * field and one result label. An empty field gets activate_hint at once, with no wait. X999 and
 * A202 go to the server, and the test waits for the label to read scan_activate_fail, then
 * scan_activated. After the title's back view removes the page, the shelf tab must list book 202
 * first.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import bookshelf.BookshelfAdapter;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * 激活码 from the personal page (menu id 4): an empty field is refused, an unknown code fails, code
 * A202 activates its book, which the shelf then shows; the title's back returns to 我的.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivateFragmentTest {

    @Test
    public void activatesATypedCode() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            PersonalPages.tapItem(main, 4);
            View page = main.getSupportFragmentManager().findFragmentByTag("FRAG_ACTIVATE").requireView();
            EditText code = page.findViewById(R.id.et_activate_code);
            TextView result = page.findViewById(R.id.tv_activate_result);
            // No wait before the assert: the empty field is answered at once, without a server
            // round trip.
            page.findViewById(R.id.btn_activate).performClick();
            assertEquals(main.getString(R.string.activate_hint), result.getText().toString());

            code.setText("X999");
            page.findViewById(R.id.btn_activate).performClick();
            String failed = main.getString(R.string.scan_activate_fail);
            // contentEquals compares the label's CharSequence directly, so each poll needs no
            // toString.
            PersonalPages.waitFor(() -> failed.contentEquals(result.getText()));
            assertEquals(failed, result.getText().toString());

            // The same field and label are reused. The failure text stays until the new answer
            // replaces it, which is why the wait looks for the success string.
            code.setText("A202");
            page.findViewById(R.id.btn_activate).performClick();
            String activated = main.getString(R.string.scan_activated);
            PersonalPages.waitFor(() -> activated.contentEquals(result.getText()));
            assertEquals(activated, result.getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "activate");

            ((ViewGroup) page.findViewById(R.id.pft_activate)).getChildAt(0).performClick();
            PersonalPages.idle();
            // A null lookup shows the back tap removed the page rather than hiding it.
            assertNull(main.getSupportFragmentManager().findFragmentByTag("FRAG_ACTIVATE"));
            main.findViewById(R.id.btn_two).performClick();
            RecyclerView shelf = main.findViewById(R.id.rv_book_shelf);
            // Two items are expected, with the activated book at position 0; the other item is not
            // checked.
            PersonalPages.waitFor(() -> shelf.getAdapter() != null && shelf.getAdapter().getItemCount() == 2);
            assertEquals(202, ((BookshelfAdapter) shelf.getAdapter()).getItems().get(0).item.id);
            PersonalPages.screenshot(main.getWindow().getDecorView(), "activate-shelf");
        } finally {
            TestBackend.stop(server);
        }
    }
}
