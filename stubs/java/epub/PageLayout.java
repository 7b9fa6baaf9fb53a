// Stand-in for the vendor's native EPUB page layout (epub.PageLayout over a JNI library that is
// not available): the members the reader API calls, for a layout with no pages laid out: no
// spines, no pages in any chapter; drawing shows the page's HTML in the WebView as it is.
package epub;

import android.webkit.WebView;

import java.util.ArrayList;

import readermodel.SpineRange;

public class PageLayout {

    public void setFlip(boolean flip) {
    }

    public int getPageCountForChapter(int chapter) {
        return 0;
    }

    public void release() {
    }

    public void jumpTo(boolean animate, boolean fromUser, int chapter, float fraction) {
    }

    public int spineCount() {
        return 0;
    }

    public SpineRange spineRange(int index) {
        return null;
    }

    public int computeIndex(int chapter, int currentPage, float fraction, String totalPages, boolean includeImage, int totalPageIndex) {
        return 0;
    }

    public void navigate(boolean animate, int index, String anchor) {
    }

    public void refresh() {
    }

    public void bind(boolean isDark, EpubEngine engine) {
    }

    public void draw(WebView webView, int fontSize, ArrayList<String> pageUrls, int totalCount, boolean enableImage,
                     boolean enablePopup, int pageIndex, float lineMargin, String pageText, int textIndent,
                     int imgTopMargin, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void applyFontSize(boolean apply, int index, float fontSize) {
    }
}
