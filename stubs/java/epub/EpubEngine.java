// Stand-in for the vendor's native EPUB engine (epub.EpubEngine over a JNI library that is not
// available): the members the reader API calls, for an engine with no book open: no pages, no
// chapters, no table of contents, no resources; texts are empty and titles come back as given.
package epub;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;

import com.stsepub.EpubToc;
import com.stsepub.Metadata;

import java.util.ArrayList;

import app.book.model.AdItem;

public class EpubEngine {
    private final ArrayList<EpubToc> toc = new ArrayList<>();

    public EpubEngine(int imageWidth, int imageHeight) {
    }

    public String renderText(int spineIndex, int pageInChapter, boolean includeImage, boolean plain, String srcDir, AdItem adItem) {
        return "";
    }

    public String renderTextWithOptions(int bookId, String currentIndex, boolean keepImgText, boolean plain, String replaceRegex, AdItem adItem) {
        return "";
    }

    public int getPageCount() {
        return 0;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isPaginated() {
        return false;
    }

    public boolean isFirstLoad() {
        return true;
    }

    public void close() {
    }

    public Metadata readMetadata(int spineIndex) {
        return new Metadata();
    }

    public String chapterHref(int number) {
        return "";
    }

    public boolean hasResource(String url) {
        return false;
    }

    public Bitmap loadImage(String url) {
        return null;
    }

    public int spineSize() {
        return 0;
    }

    public ArrayList<EpubToc> tocEntries() {
        return toc;
    }

    public String decodeTitle(String title) {
        return title;
    }

    public String pageSuffix(int index) {
        return "";
    }

    public String pageUrlPrefix() {
        return "";
    }

    public String baseUrl() {
        return "";
    }

    public String pageHtml(int index) {
        return "";
    }

    public String anchorText(int index) {
        return "";
    }

    public String pageStyle(int bookId) {
        return "";
    }

    public WebResourceResponse intercept(String url, String hash, int index) {
        return null;
    }

    public ArrayList<String> imageUrls() {
        return new ArrayList<>();
    }

    public void addBookmarkEntry(String position, String label, String text, String note) {
    }
}
