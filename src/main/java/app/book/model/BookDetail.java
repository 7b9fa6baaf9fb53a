/*
 * Wraps a Book with the detail-only values the long constructor sets. The tab pairs, courseFlag,
 * openParams, teacher QR fields and itemState are set after construction. The boolean helpers test
 * int flags for exactly 1, and they come in alias pairs (isValidTab and hasContent, hasSpecialTab
 * and isCourseFlagSet, isOnBookshelf and isInBookshelf), so callers may use either name. settings
 * is created with the object and never replaced, so its switches are changed in place.
 */
package app.book.model;

import app.course.Course;

import com.bravano.vvportal.datasource.bean.BookBuySetting;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page of a book: the book itself plus what only the detail response carries (ISBN, label
 * tags, counts, related books, custom fields, the extra intro pages, discussion and print settings).
 * result is the server status; any other value than 1 means the detail failed and the rest is empty.
 */
public class BookDetail {
    public Book book;
    public String isbn;
    public String bookMarks;
    public long openTime;
    public String size;
    public int categoryId;
    public String categoryText;
    public int saleCount;
    public int readCount;
    public ArrayList<Book> relatedBooks;
    public int collectState;
    public int result;
    public int wordCount;
    public Course course;
    public int columnBanner;
    public String backgroundUrl;
    public String introUrl;
    public List<CustomField> customFields;
    public String intro3;
    public String intro4;
    public String intro5;
    public String intro6;
    public int discussStatus;
    public int discussApproveStatus;
    public String discussUrl;
    public List<BookBuySetting> buySettings;
    public int appWebStatus;
    public String appWebUrl;
    public int isResourcePrint;
    /**
     * Kept as an org.json JSONArray, not mapped to objects, so readers parse its entries
     * themselves.
     */
    public JSONArray lessonArray;
    public String saleTel;
    /** The lesson the viewer or reader opens the book at; null opens it where it was left. */
    public app.course.Lesson openParams;
    // From the course's expand block.
    public int teacherQrStatus;
    public String teacherQrUrl;
    // The user's state of the book item, as for a series' PayResponse.itemState.
    public int itemState;

    /**
     * Stores every argument as given, with no checks; lists and the JSONArray are kept by
     * reference.
     */
    public BookDetail(Book book, String isbn, String bookMarks, long openTime, String size, int categoryId, String
                      categoryText, int saleCount, int readCount, ArrayList<Book> relatedBooks, int collectState, int
                      result, int wordCount, Course course, int columnBanner, String backgroundUrl, String
                      introUrl, List<CustomField> customFields, String intro3, String intro4, String intro5, String
                      intro6, int discussStatus, int discussApproveStatus, String discussUrl, List<BookBuySetting>
                      buySettings, int appWebStatus, String appWebUrl, int isResourcePrint, JSONArray lessonArray, String
                      saleTel) {
        this.book = book;
        this.isbn = isbn;
        this.bookMarks = bookMarks;
        this.openTime = openTime;
        this.size = size;
        this.categoryId = categoryId;
        this.categoryText = categoryText;
        this.saleCount = saleCount;
        this.readCount = readCount;
        this.relatedBooks = relatedBooks;
        this.collectState = collectState;
        this.result = result;
        this.wordCount = wordCount;
        this.course = course;
        this.columnBanner = columnBanner;
        this.backgroundUrl = backgroundUrl;
        this.introUrl = introUrl;
        this.customFields = customFields;
        this.intro3 = intro3;
        this.intro4 = intro4;
        this.intro5 = intro5;
        this.intro6 = intro6;
        this.discussStatus = discussStatus;
        this.discussApproveStatus = discussApproveStatus;
        this.discussUrl = discussUrl;
        this.buySettings = buySettings;
        this.appWebStatus = appWebStatus;
        this.appWebUrl = appWebUrl;
        this.isResourcePrint = isResourcePrint;
        this.lessonArray = lessonArray;
        this.saleTel = saleTel;
    }

    /** The detail's extra tabs, each {label, url}; a template shows those with content. */
    public String[] firstTab, secondTab, thirdTab, fourthTab;
    /** 1 when the course page marks its tabs as the course's own. */
    public int courseFlag;
    /** The detail page's switches (the favourite button); off unless the server turns them on. */
    public final Settings settings = new Settings();

    /** Switches of a detail page. */
    public static class Settings {
        public boolean active;
        /**
         * Final too, and its open flag starts false.
         */
        public final Switch favoriteSetting = new Switch();

        public boolean isActive() {
            return active;
        }
    }

    /** One on/off switch. */
    public static class Switch {
        public boolean open;

        public boolean isOpen() {
            return open;
        }
    }

    public boolean hasContent(String[] tab) {
        // Only the url slot is tested. {"Intro", ""} and {"Intro"} give false, {"Intro", "x"}
        // gives true, and so does {null, "x"}.
        return tab != null && tab.length > 1 && tab[1] != null && !tab[1].isEmpty();
    }

    public boolean isValidTab(String[] tab) {
        return hasContent(tab);
    }

    public boolean isCourseFlagSet() {
        // Only exactly 1 counts; 0, 2 and any other value give false.
        return courseFlag == 1;
    }

    public boolean hasSpecialTab() {
        return isCourseFlagSet();
    }

    public boolean isInBookshelf() {
        // Only collectState 1 counts as on the bookshelf.
        return collectState == 1;
    }

    public boolean isOnBookshelf() {
        return isInBookshelf();
    }

    public boolean hasDiscussion() {
        // Only discussStatus 1 counts; discussApproveStatus is not consulted.
        return discussStatus == 1;
    }
}
