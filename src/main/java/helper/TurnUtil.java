/*
 * Picks the page a link belongs to: currentPage in single-column mode, otherwise the state's
 * secondPage.
 */
package helper;

import book.BookState;

/**
 * The page a link shown on screen belongs to: the current page, or in a two-page spread the
 * second one.
 */
public class TurnUtil {

    public static int getLinkPage(boolean singleColumn, BookState state) {
        return singleColumn ? state.currentPage : state.secondPage;
    }
}
