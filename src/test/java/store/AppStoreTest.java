/*
 * Checks AppStore against databases opened through DbSessionManager and ExtraDbManager. saveBook
 * alone must leave the book off the shelf, while addBook puts it there. Saving again afterwards
 * must keep the shelf entry and the name. Both databases are closed in finally, in reverse order
 * of opening.
 */
package store;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.book.model.Book;
import app.dao.BookshelfDao;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    @Test
    public void bookAddedToTheShelfIsFoundByTheBookshelfQueryAndStaysWhenSavedAgain() {
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext context = ExtraDbManager.getInstance().openDatabase();
        try {
            Book book = new Book();
            book.id = 42;
            book.name = "Reader";
            AppStore.getInstance().saveBook(account, context, book);
            // -1 from findItemId means no shelf row matched: saving a book does not shelve it.
            assertEquals(-1, BookshelfDao.getInstance().findItemId(account, 7, 42, 1));

            AppStore.getInstance().addBook(account, context, book);
            AppStore.getInstance().saveBook(account, context, book);
            // After addBook, a further saveBook must keep the shelf row, found under the book's id
            // 42.
            assertEquals(42, BookshelfDao.getInstance().findItemId(account, 7, 42, 1));
            assertEquals("Reader", AppStore.getInstance().getBook(account, context, 42).name);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
