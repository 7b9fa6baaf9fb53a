/*
 * Checks that DbSessionManager counts its opens: after two opens the database stays open until the
 * second close, and a row committed in a transaction can be read after a full close and a reopen.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbSessionManagerTest {

    @Test
    public void committedRowIsReadBackAfterTheLastCloseAndReopen() {
        Account account = DbSessionManager.getInstance().openDatabase();
        // The second open raises the count, so two closes are needed later.
        DbSessionManager.getInstance().openDatabase();
        account.beginTransaction();
        try {
            account.database.execSQL("CREATE TABLE note (text TEXT)");
            account.database.execSQL("INSERT INTO note (text) VALUES (?)", new Object[]{"kept"});
            // Without setTransactionSuccessful, endTransaction would roll back both the table and
            // the row.
            account.setTransactionSuccessful();
        } finally {
            account.endTransaction();
        }
        DbSessionManager.getInstance().closeDatabase();
        // One open is still outstanding, so the first close must leave the database open.
        assertTrue(account.database.isOpen());
        DbSessionManager.getInstance().closeDatabase();
        // The last close actually closes the database.
        assertFalse(account.database.isOpen());

        Account reopened = DbSessionManager.getInstance().openDatabase();
        // Reading "kept" through a new open shows that the commit reached storage, not only the
        // connection that was closed.
        try (Cursor c = reopened.database.rawQuery("SELECT text FROM note", null)) {
            c.moveToFirst();
            assertEquals("kept", c.getString(0));
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
