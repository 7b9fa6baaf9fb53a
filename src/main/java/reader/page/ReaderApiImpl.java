/*
 * Adapts ReaderApi onto two objects: an EpubEngine that serves book content (text, HTML,
 * resources, images, table of contents, bookmarks) and a PageLayout that holds pagination and
 * draws pages into a WebView. Both are created lazily by init; until then, methods that need them
 * return fixed defaults such as an empty string, null, 0, false or an empty range instead of
 * failing. Chapter count and chapter index come from the host, which receives this object at
 * construction. Chapter numbers arriving here are 1-based and are shifted to the layout's 0-based
 * spine index, and page numbers handed back are 1-based too.
 */
package reader.page;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.stsepub.EpubToc;
import com.stsepub.Metadata;

import java.util.ArrayList;
import java.util.List;

import app.fragments.StringUtil;

import app.book.model.AdItem;
import readermodel.PageRange;
import readermodel.SpineRange;
import readermodel.TocEntry;
import readermodel.TocNode;

import util.ListUtil;

import epub.EpubEngine;
import epub.PageLayout;

public class ReaderApiImpl implements ReaderApi {
    /**
     * Null until init; each engine-backed method checks it and falls back to a default.
     */
    private EpubEngine bookData = null;
    /**
     * Only init assigns this field, and it does so alongside bookData, so a non-null bookData
     * means a non-null pager.
     */
    private PageLayout pager = null;
    private final ReaderHost host;
    /**
     * Image URL list for renderPage, built on its first call and reused by later calls.
     */
    private ArrayList<String> pageUrls = null;

    /**
     * Hands itself to the host through attach; engine and layout still wait for init.
     */
    public ReaderApiImpl(ReaderHost host) {
        this.host = host;
        host.attach(this);
    }

    @Override
    public String buildPageText(int spineIndex, int pageInChapter, boolean includeImage, String srcDir, AdItem adItem) {
        if (bookData != null) {
            return bookData.renderText(spineIndex, pageInChapter, includeImage, false, srcDir, adItem);
        }
        return "";
    }

    @Override
    public int getPageCount() {
        // Reports 1 rather than 0 before init.
        return bookData != null ? bookData.getPageCount() : 1;
    }

    @Override
    public void setPageFlip(boolean flip) {
        if (pager != null) pager.setFlip(flip);
    }

    @Override
    public boolean isReady() {
        return bookData != null && bookData.isReady();
    }

    @Override
    public PageRange getPositionForProgress(int chapter, float fraction) {
        if (pager == null) return null;
        // chapter is 1-based while the layout counts chapters from 0.
        int pages = pager.getPageCountForChapter(chapter - 1);
        if (pages <= 0) return null;
        // Equals round(fraction × pages + 0.4): with 10 pages, fraction 0.5 gives 5.4 → 5 and 0.55
        // gives 5.9 → 6; fraction 0 gives 0, lifted to 1 below.
        int totalPages = Math.round((fraction * pages * 5.0F + 2.0F) / 5.0F);
        // Clamps into 1..pages, so fractions outside 0..1 still yield a real page.
        if (totalPages < 1) totalPages = 1;
        if (totalPages > pages) totalPages = pages;
        return new PageRange(chapter, totalPages, pages);
    }

    @Override
    public void release() {
        // Only closes and releases; both fields keep their objects, so a later init does not
        // replace them.
        if (bookData != null) bookData.close();
        if (pager != null) pager.release();
    }

    @Override
    public boolean isPaginated() {
        return bookData != null && bookData.isPaginated();
    }

    @Override
    public int getChapterIndex(int position) {
        // Answered by the host, so this works before init.
        return host.getChapterIndex(position);
    }

    @Override
    public Metadata getMetadata(int spineIndex) {
        return bookData != null ? bookData.readMetadata(spineIndex) : null;
    }

    @Override
    public void goToPosition(int chapter, float fraction) {
        if (pager != null) pager.jumpTo(true, false, chapter, fraction);
    }

    @Override
    public String getChapterHref(int number) {
        return bookData != null ? bookData.chapterHref(number) : "";
    }

    @Override
    public boolean hasResource(String url) {
        return bookData != null && bookData.hasResource(url);
    }

    @Override
    public Bitmap loadImage(String url) {
        return bookData != null ? bookData.loadImage(url) : null;
    }

    @Override
    public int getSpineSize() {
        return bookData != null ? bookData.spineSize() : 0;
    }

    @Override
    public void loadToc(int level, ArrayList<TocEntry> out) {
        if (bookData == null) return;
        ArrayList<EpubToc> toc = bookData.tocEntries();
        if (toc == null) return;
        for (int i = 0; i < toc.size(); ++i) {
            EpubToc entry = toc.get(i);
            String title = entry.m_szText;
            // A null title becomes a fallback of fixed characters around the 1-based position i+1;
            // any other title is decoded by the engine, then normalized. The result is written
            // back into the engine's entry, so its list holds the processed text afterwards.
            entry.m_szText = title != null ? StringUtil.normalizeTitle(entry.m_szText = bookData.decodeTitle(title)) : "\u7b2c" + (i + 1) + "\u7ae0";
            // Each entry carries the caller's level plus the engine entry's play order, chapter,
            // title, anchor and level field.
            out.add(new TocEntry(level, entry.m_nPlayOrder, entry.m_nChapter, entry.m_szText, entry.m_szAnchor, entry.m_nLevel));
        }
    }

    @Override
    public String getPageUrl(int index) {
        if (bookData == null) return "";
        String suffix = bookData.pageSuffix(index);
        // Appends the page's suffix to the engine's URL prefix only when it is non-empty; a null
        // or empty suffix gives the bare prefix.
        return suffix != null && !suffix.isEmpty() ? bookData.pageUrlPrefix() + suffix : bookData.pageUrlPrefix();
    }

    @Override
    public int getChapterCount() {
        return host.getChapterCount();
    }

    @Override
    public String getPageHtml(int index) {
        return bookData != null ? bookData.pageHtml(index) : "";
    }

    @Override
    public PageRange getPagePosition(int index) {
        PageRange range = new PageRange();
        if (pager == null) return range;
        int spines = pager.spineCount();
        // Linear scan with inclusive start and end pages; a null spine ends the scan with the
        // empty range.
        for (int i = 0; i < spines; ++i) {
            SpineRange spine = pager.spineRange(i);
            if (spine == null) return range;
            if (index >= spine.startPage && index <= spine.endPage) {
                // Converts to a 1-based chapter and page: chapterIndex 2 covering pages 20..29
                // with index 23 gives chapter 3, page 4, plus the spine's page count.
                range.set(spine.chapterIndex + 1, index - spine.startPage + 1, spine.pageCount);
                return range;
            }
        }
        // No spine covers index, so the default-constructed range is returned.
        return range;
    }

    @Override
    public String getAnchorText(int index) {
        return bookData != null ? bookData.anchorText(index) : "";
    }

    @Override
    public int getPageCountInChapter(int chapter) {
        // Shifts the 1-based chapter to the layout's 0-based index.
        return pager != null ? pager.getPageCountForChapter(chapter - 1) : 0;
    }

    @Override
    public int computePageIndex(int chapter, int currentPage, float fraction, String totalPages,
                                boolean includeImage, int totalPageIndex) {
        return pager != null ? pager.computeIndex(chapter, currentPage, fraction, totalPages, includeImage, totalPageIndex) : 0;
    }

    @Override
    public boolean isFirstLoad() {
        return bookData != null && bookData.isFirstLoad();
    }

    @Override
    public void goToAnchor(String anchor) {
        if (pager != null) pager.navigate(true, -1, anchor);
    }

    @Override
    public void refreshLayout() {
        if (pager != null) pager.refresh();
    }

    @Override
    public String getPageStyle(int bookId) {
        return bookData != null ? bookData.pageStyle(bookId) : "";
    }

    @Override
    public WebResourceResponse interceptRequest(String url, String hash, int index) {
        return bookData != null ? bookData.intercept(url, hash, index) : null;
    }

    @Override
    public String getBaseUrlPage(int index) {
        if (bookData == null) return "";
        String suffix = bookData.pageSuffix(index);
        // Same rule as getPageUrl, but on the engine's base URL instead of its URL prefix.
        return suffix != null && !suffix.isEmpty() ? bookData.baseUrl() + suffix : bookData.baseUrl();
    }

    @Override
    public String getPageTextWithOptions(int bookId, String currentIndex, boolean keepImgText,
                                         String replaceRegex, AdItem adItem) {
        return bookData != null ? bookData.renderTextWithOptions(bookId, currentIndex, keepImgText, false, replaceRegex, adItem) : "";
    }

    @Override
    public void renderPage(String html, String baseUrl, boolean enableImage, boolean enablePopup,
                           WebView webView, int fontSize, int pageIndex, float lineMargin,
                           String pageText, boolean limitText, int totalPageIndex,
                           boolean isDark, int textIndent, int imgTopMargin) {
        if (bookData == null) return;
        // Built only while pageUrls is null: the limitText and totalPageIndex of later calls are
        // not applied again.
        if (pageUrls == null) {
            pageUrls = new ArrayList<>();
            ArrayList<String> imgUrls = bookData.imageUrls();
            // Keeps only the first totalPageIndex image URLs, and only when limitText is set and
            // that count is below the list size; for example 10 URLs and totalPageIndex 4 keep 4.
            if (limitText && imgUrls != null && totalPageIndex < imgUrls.size()) {
                for (int i = 0; i < imgUrls.size() && i < totalPageIndex; ++i) {
                    String imgUrl = imgUrls.get(i);
                    pageUrls.add(imgUrl);
                }
            } else {
                // Otherwise takes the list exactly as imageUrls returned it; if that is null, the
                // next call builds again.
                pageUrls = imgUrls;
            }
        }
        int totalCount = bookData.getPageCount();
        // pager is non-null here because bookData is; bind runs before every draw with the current
        // dark flag and the engine.
        pager.bind(isDark, bookData);
        pager.draw(webView, fontSize, pageUrls, totalCount, enableImage, enablePopup,
                pageIndex, lineMargin, pageText, textIndent, imgTopMargin, html);
    }

    @Override
    public void setFontSize(int index, float fontSize) {
        if (pager != null) pager.applyFontSize(true, index, fontSize);
    }

    @Override
    public PageRange getChapterRange(int chapter) {
        if (pager == null) return null;
        SpineRange spine = pager.spineRange(chapter - 1);
        // Unlike getPositionForProgress, this range holds the spine's start and end pages rather
        // than a page and a count; a missing spine gives null.
        return spine != null ? new PageRange(chapter, spine.startPage, spine.endPage) : null;
    }

    @Override
    public void init(int imgWidth, int imgHeight) {
        // Each part is made once: later calls, even with other image sizes, keep the first engine.
        if (bookData == null) bookData = new EpubEngine(imgWidth, imgHeight);
        if (pager == null) pager = new PageLayout();
    }

    @Override
    public List<TocNode> buildTree(int level, ArrayList<TocEntry> tocEntries) {
        // One list per depth remembers the nodes seen so far; a depth 1, 2 or 3 entry becomes a
        // child of the latest node one level up, e.g. levels 0,1,2,0,1 give two roots, the first
        // with a child that has a child, the second with one child.
        ArrayList<TocNode> level0 = new ArrayList<>();
        ArrayList<TocNode> level1 = new ArrayList<>();
        ArrayList<TocNode> level2 = new ArrayList<>();
        if (ListUtil.isNotEmpty(tocEntries)) {
            for (TocEntry entry : tocEntries) {
                TocNode node = TocNode.from(entry);
                if (entry.level == 0) {
                    level0.add(node);
                } else if (entry.level == 1 && level0.size() > 0) {
                    TocNode parent = level0.get(level0.size() - 1);
                    if (parent != null) parent.children.add(node);
                    level1.add(node);
                } else if (entry.level == 2 && level1.size() > 0) {
                    TocNode parent = level1.get(level1.size() - 1);
                    if (parent != null) parent.children.add(node);
                    level2.add(node);
                } else if (entry.level == 3 && level2.size() > 0) {
                    TocNode parent = level2.get(level2.size() - 1);
                    if (parent != null) parent.children.add(node);
                }
            }
        }
        // Copies the roots into a new list; deeper nodes reach the caller only through their
        // children.
        List<TocNode> result = new ArrayList<>();
        int size = level0.size();
        for (int i = 0; i < size; ++i) {
            result.add(level0.get(i));
        }
        return result;
    }

    @Override
    public void addBookmark(String position, String label, String text, String note) {
        if (bookData != null) bookData.addBookmarkEntry(position, label, text, note);
    }

    /** The end of the host's load (LoadListener): nothing of the engine waits on it. */
    @Override
    public void onLoaded() {
    }

    /**
     * Like onLoaded, a no-op: a load failure reported through LoadListener changes nothing here.
     */
    @Override
    public void onError() {
    }
}
