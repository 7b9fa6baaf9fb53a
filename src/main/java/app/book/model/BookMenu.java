/*
 * A plain record filled once by its constructor. It is Serializable as a whole, so every field,
 * including beOutTime, travels with it.
 */
package app.book.model;

import java.io.Serializable;

/**
 * One entry of a book's own menu (book_menu): its level, page, order, text and anchor, and the
 * book's use period (beOutTime, -1 when not sent).
 */
public class BookMenu implements Serializable {
    public int menuId;
    public int menuBookId;
    public int menuLevel;
    public int menuPage;
    public int menuOrder;
    public String menuValue;
    public String menuAnchor;
    public long beOutTime;

    public BookMenu(int menuId, int menuBookId, int menuLevel, int menuPage, int menuOrder, String menuValue,
                    String menuAnchor, long beOutTime) {
        this.menuId = menuId;
        this.menuBookId = menuBookId;
        this.menuLevel = menuLevel;
        this.menuPage = menuPage;
        this.menuOrder = menuOrder;
        this.menuValue = menuValue;
        this.menuAnchor = menuAnchor;
        this.beOutTime = beOutTime;
    }

    @Override
    public String toString() {
        // Prints only id, level, page and value. menuBookId, menuOrder, menuAnchor and beOutTime
        // are left out, so a log line cannot tell entries of two books apart.
        return "BookMenu{" +
                "menuId=" + menuId +
                ", menuLevel=" + menuLevel +
                ", menuPage=" + menuPage +
                ", menuValue='" + menuValue + '\'' +
                '}';
    }
}
