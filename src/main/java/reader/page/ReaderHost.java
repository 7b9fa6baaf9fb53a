/*
 * View side bound to a ReaderApi, supplying chapter count and a position's chapter index.
 */
package reader.page;

import ui.base.ViewBinder;

public interface ReaderHost extends ViewBinder<ReaderApi> {
    int getChapterIndex(int position);

    int getChapterCount();
}
