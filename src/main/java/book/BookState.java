/*
 * Carries the read state of one open book as a single Serializable object with public fields and
 * no methods, so whoever fills it sets the fields directly and the reader reads them back. Only
 * fullTextMap and pageNumMap start non-null, and singleColumn starts true; every other field keeps
 * its Java default until set, so an unfilled state reads as page 0, no trial and no prompt.
 */
package book;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import app.book.model.BannerTarget;
import app.book.model.Book;
import page.PageNum;

/**
 * The read state of the book open in the PDF viewer: the book and its file, the page shown, how
 * many pages may be read (a trial book only its trial pages), the turning mode and the tool bar
 * state. The loading screen fills it and hands it over in BookActivity.bookStateCache.
 */
public class BookState implements Serializable {
    /**
     * Serializing this state also serializes everything held here (Book, BannerTarget, the lists
     * and maps and their PageNum values), so each must itself be Serializable or writing the state
     * throws NotSerializableException.
     */
    public Book book;
    public BannerTarget parentTarget;
    public int bookId;
    public int sourceType;
    public int userId;
    public int statisticId;
    public int statisticSource;
    /** The downloaded PDF of the book. */
    public String filePath;
    public int pageCount;
    /** Pages that may be read: all of them, or the trial pages of a trial book. */
    public int readablePageCount;
    public boolean isTrial;
    /** Page shown (0-based), the second page of a two-page spread, and the page opened first. */
    public int currentPage;
    public int secondPage;
    public int startPage;
    public int pageMode;
    public boolean verticalScroll;
    public boolean singleColumn = true;
    public boolean autoPlayMedia;
    public boolean isToolBarShown;
    public boolean isSubMenuShown;
    /** Which prompt the viewer shows on opening (0 none, 1 member, 2 access, 3 login, 4 either). */
    public int promptType;
    public boolean needLogin;
    public ArrayList<Integer> menuPageList;
    /**
     * Created with the object, so these two maps can be queried without a null check, unlike
     * menuPageList, which stays null until assigned.
     */
    public HashMap<Integer, Boolean> fullTextMap = new HashMap<>();
    public HashMap<String, PageNum> pageNumMap = new HashMap<>();
}
