/*
 * Pins the numeric rules in KindChecks and CoursePriceUtil. These cover which kind numbers count
 * as charged and how kinds are normalized and mapped out and back. They also cover how price,
 * charge type and purchase state choose the open, free and toolbar values and the displayed price.
 * Several tests write shared application state (the settings and the current user), so each one
 * sets what it relies on before asserting.
 */
package app.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravano.vvportal.BaseApplication;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.book.model.Book;
import app.book.model.User;

@RunWith(RobolectricTestRunner.class)
public class KindChecksTest {

    @Test
    public void onlyKinds4_22_10_11_13AreCharged() {
        // Exactly these five kinds are charged; the second list samples other kind numbers,
        // including neighbours of charged ones, that must not be.
        for (int kind : new int[]{4, 22, 10, 11, 13}) {
            assertTrue("kind " + kind, KindChecks.isChargedType(kind));
        }
        for (int kind : new int[]{0, 1, 2, 8, 9, 12, 26, 29}) {
            assertFalse("kind " + kind, KindChecks.isChargedType(kind));
        }
    }

    @Test
    public void bookKindsCountAsBooksAndSeriesStaysSeries() {
        // keepKind29 decides whether 29 is folded into 1; it is set explicitly because the
        // settings object is shared application state and outlives a single test.
        BaseApplication.instance.getSettings().keepKind29 = false;
        for (int kind : new int[]{13, 10, 11, 8, 9, 22, 29}) {
            assertEquals("kind " + kind, 1, KindChecks.normalizeKind(kind));
        }
        assertEquals(2, KindChecks.normalizeKind(2));
        assertTrue(KindChecks.isKind2(KindChecks.normalizeKind(2)));
        // With keepKind29 switched on, 29 passes through normalizeKind unchanged instead of
        // becoming 1.
        BaseApplication.instance.getSettings().keepKind29 = true;
        assertEquals(29, KindChecks.normalizeKind(29));
    }

    @Test
    public void kind4IsSentAs8AndReadBackAs4() {
        // resolveKind(4, 1) gives 8, and mapKindToBase turns that 8 back into 4, so the round trip
        // keeps the kind; here 3 with 1 resolves to 1.
        assertEquals(8, KindChecks.resolveKind(4, 1));
        assertEquals(4, KindChecks.mapKindToBase(KindChecks.resolveKind(4, 1)));
        assertEquals(1, KindChecks.resolveKind(3, 1));
    }

    @Test
    public void aBookOfAChargedKindIsChargedAndNoSeries() {
        // The charged flag follows bookType: 22 is in the charged list above and makes the book an
        // item kind, while 1 is neither.
        Book book = new Book();
        book.bookType = 22;
        assertTrue(book.isCharged());
        assertTrue(KindChecks.isAnyItemKind(book));
        assertFalse(book.isSeries());
        book.bookType = 1;
        assertFalse(book.isCharged());
        assertFalse(KindChecks.isAnyItemKind(book));
    }

    @Test
    public void anUnboughtPaidBookIsNeitherOpenedNorUnlocked() {
        Book book = new Book();
        // Price 5 with chargeType 3 and no purchase gives open type 1 and free type 2; after
        // setPurchased(true) the same book gives 2 and 0, so the purchase state alone moves both
        // values.
        book.price = 5;
        book.chargeType = 3;
        assertEquals(1, CoursePriceUtil.getOpenType(book));
        assertEquals(2, CoursePriceUtil.getFreeType(book, book.chargeType, book.getPurchaseState()));
        book.setPurchased(true);
        assertEquals(2, CoursePriceUtil.getOpenType(book));
        assertEquals(0, CoursePriceUtil.getFreeType(book, book.chargeType, book.getPurchaseState()));
    }

    @Test
    public void theBarOffersStudyOnlyForAnUsableBookAndAGuestLogsInFirst() {
        Book book = new Book();
        book.price = 5;
        // Only the second User argument differs between the two users: with 2 the toolbar state is
        // 1, with 1 it is 2, and once the book is bought it is 0.
        BaseApplication.instance.setCurrentUser(new User(7, 2, 0, 0, 0, "", "", "", "", "", "", "", 0, 0, 0, 0, "", 0, 0, 0, "", 0));
        assertEquals(1, CoursePriceUtil.resolveToolbarState(0, book));
        BaseApplication.instance.setCurrentUser(new User(7, 1, 0, 0, 0, "", "", "", "", "", "", "", 0, 0, 0, 0, "", 0, 0, 0, "", 0));
        assertEquals(2, CoursePriceUtil.resolveToolbarState(0, book));
        book.setPurchased(true);
        assertEquals(0, CoursePriceUtil.resolveToolbarState(0, book));
    }

    @Test
    public void theDiscountPriceShowsOnlyWhileTheDiscountRuns() {
        TextView ori = new TextView(BaseApplication.instance);
        TextView cur = new TextView(BaseApplication.instance);
        Book book = new Book();
        book.price = 10;
        book.rating = 20;
        book.discountPrice = 5;
        // Discount times are compared in seconds, so the window is built from the current
        // milliseconds divided by 1000, running from 100 seconds before now to 100 after.
        long now = System.currentTimeMillis() / 1000L;
        book.discountStart = now - 100;
        book.discountEnd = now + 100;
        CoursePriceUtil.showPrice(book, ori, cur, null);
        assertEquals("¥5.00", cur.getText().toString());
        // Inside the window cur shows discountPrice 5 while ori shows the rating value 20, not
        // price; once discountEnd lies in the past, cur falls back to price 10.
        assertEquals("¥20.00", ori.getText().toString());
        book.discountEnd = now - 10;
        CoursePriceUtil.showPrice(book, ori, cur, null);
        assertEquals("¥10.00", cur.getText().toString());
    }
}
