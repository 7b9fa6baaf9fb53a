/*
 * Declares what a reading screen asks of an open book: page text, HTML, style and URLs, images and
 * resources, the table of contents as a flat list or a tree, conversions between chapters, pages
 * and progress fractions, navigation, font size, bookmarks, and drawing a page into a WebView. As
 * a LoadListener it also receives the end of a load. In ReaderApiImpl, chapter numbers given to
 * these methods are 1-based and mapped to the layout's 0-based spines.
 */
package reader.page;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.stsepub.Metadata;

import java.util.ArrayList;
import java.util.List;

import app.book.model.AdItem;
import readermodel.PageRange;
import readermodel.TocEntry;
import readermodel.TocNode;

import ui.base.LoadListener;

public interface ReaderApi extends LoadListener {
    String buildPageText(int spineIndex, int pageInChapter, boolean includeImage, String srcDir, AdItem adItem);

    int getPageCount();

    void setPageFlip(boolean flip);

    boolean isReady();

    /**
     * In ReaderApiImpl, returns the chapter, a page clamped to 1..the chapter's page count, and
     * that count, or null when no pagination is available.
     */
    PageRange getPositionForProgress(int chapter, float progress);

    void release();

    boolean isPaginated();

    int getChapterIndex(int position);

    Metadata getMetadata(int spineIndex);

    void goToPosition(int chapter, float progress);

    String getChapterHref(int number);

    boolean hasResource(String url);

    Bitmap loadImage(String url);

    int getSpineSize();

    void loadToc(int level, ArrayList<TocEntry> out);

    String getPageUrl(int index);

    int getChapterCount();

    String getPageHtml(int index);

    PageRange getPagePosition(int index);

    String getAnchorText(int index);

    int getPageCountInChapter(int chapter);

    int computePageIndex(int chapter, int currentPage, float progress, String totalPages, boolean includeImage, int totalPageIndex);

    boolean isFirstLoad();

    void goToAnchor(String anchor);

    void refreshLayout();

    String getPageStyle(int bookId);

    WebResourceResponse interceptRequest(String url, String hash, int index);

    String getBaseUrlPage(int index);

    String getPageTextWithOptions(int bookId, String currentIndex, boolean keepImgText, String replaceRegex, AdItem adItem);

    void renderPage(String html, String baseUrl, boolean enableImage, boolean enablePopup, WebView webView,
                    int fontSize, int pageIndex, float lineMargin, String pageText, boolean limitText,
                    int totalPageIndex, boolean isDark, int textIndent, int imgTopMargin);

    void setFontSize(int index, float fontSize);

    /**
     * In ReaderApiImpl, the range holds the chapter's start and end pages, a different use of
     * PageRange from the progress lookup above.
     */
    PageRange getChapterRange(int chapter);

    /**
     * In ReaderApiImpl, the book-backed methods return defaults until this runs, and later calls
     * keep the first image sizes.
     */
    void init(int imgWidth, int imgHeight);

    List<TocNode> buildTree(int level, ArrayList<TocEntry> tocEntries);

    void addBookmark(String position, String label, String text, String note);
}
