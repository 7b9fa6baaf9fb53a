/*
 * Shows a PDF book one page per screen in a ViewPager2, drawing each page into a bitmap at screen
 * width and laying its link boxes over it. The BookState taken from the BookActivity holds the
 * current page, the file path and the trial limits. Each page selection passes through showPage to
 * the tool bar, the page listener and the activity. Turns started by taps, media or the menu all
 * end in goToPage, which moves only to readable pages. The PDFDocument is opened lazily on first
 * bind and dropped by refreshPages or reloadPage, so the next bind opens the file again.
 */
package turning;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bravano.vvportal.activity.BookActivity;
import com.bravano.vvportal.viewer.pdf.mediacontroll.ui.PageBox;
import com.bravano.vvportal.viewer.pdf.mediacontroll.ui.PageLinkBox;
import com.bravano.vvportal.viewer.pdf.toolbar.BookToolBarFragment;
import com.bravano.vvportal.viewer.pdf.turning.ViewerBookGestureDetectorView;
import com.stspdf.PDFDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import book.BookInfo;
import book.BookState;
import event.MenuLink;
import helper.PageRules;
import link.PageState;
import media.PageAction;
import pagedata.PageData;
import viewer.PdfPageListener;

/**
 * Pages of a PDF book turned sideways, one page a screen: each page of the downloaded file drawn
 * to the screen's width with its links over it. Only the readable pages are there: a trial book
 * stops at its last trial page, where turning on shows the trial tip.
 */
public class LeftRightFragment extends Fragment {

    /** Told when a page has been drawn. */
    public interface PageCallback {
        void onPageDrawn(int pageIndex);
    }

    public PageAdapter pageAdapter;
    protected ViewPager2 pager;
    protected BookState bookState;
    protected PdfPageListener pageListener;
    private PDFDocument document;
    private int turnMode = 1;
    /**
     * Link data keyed by page index and replaced by showLink. Binds read it, so pages bound before
     * showLink show no links.
     */
    private HashMap<Integer, PageData> pageLinks = new HashMap<>();

    public static LeftRightFragment newInstance() {
        return new LeftRightFragment();
    }

    /**
     * This is protected and overridable; onCreateView reads it once when it builds the pager.
     */
    protected int orientation() {
        return ViewPager2.ORIENTATION_HORIZONTAL;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The state is taken from the activity when the view is created, which replaces any state
        // passed earlier to setBookState.
        bookState = viewer().bookState;
        pager = new ViewPager2(requireContext());
        pager.setOrientation(orientation());
        pager.setBackgroundColor(Color.LTGRAY);
        pageAdapter = new PageAdapter();
        pager.setAdapter(pageAdapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Opens at the saved page with no animation. ViewPager2 clamps a value past the adapter's
        // count to the last page.
        pager.setCurrentItem(bookState.currentPage, false);
        return pager;
    }

    private BookActivity viewer() {
        return (BookActivity) requireActivity();
    }

    /**
     * The page is stored in bookState first, because turnToNext, getCachePages and isPageVisible
     * read it from there. Then the tool bar found by its tag, the page listener and the activity
     * are told, and the listener gets the single page as both the set and the list.
     */
    private void showPage(int position) {
        bookState.currentPage = position;
        BookToolBarFragment toolBar = (BookToolBarFragment) getParentFragmentManager().findFragmentByTag("tag_frag_viewer_tool_bar");
        if (toolBar != null) {
            toolBar.setProgress(position);
        }
        if (pageListener != null) {
            ArrayList<Integer> visible = new ArrayList<>();
            visible.add(position);
            pageListener.onPagesChanged(new HashSet<>(visible), visible);
        }
        viewer().onPageShown();
    }

    /** The file's renderer, opened once the file is there. */
    private PDFDocument document() {
        // The document is opened once and kept. A nonzero result from open leaves the field null,
        // so the next call tries again, and a null filePath gives null until a path is set.
        if (document == null && bookState.filePath != null) {
            PDFDocument doc = new PDFDocument(false);
            if (doc.open(bookState.filePath) == 0) {
                document = doc;
            }
        }
        return document;
    }

    public ViewerBookGestureDetectorView.ViewerBookGestureListener getGestureListener() {
        return new ViewerBookGestureDetectorView.ViewerBookGestureListener() {
            @Override
            public boolean onTapLink(float rawX, float rawY) {
                // Finds the current page's view through the "page" + index tag set when binding,
                // then clicks the first PageBox child whose hitTest accepts the raw point. Returns
                // false when no box is hit or the page has no view.
                View page = pager == null ? null : pager.findViewWithTag("page" + bookState.currentPage);
                if (page instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) page;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        View child = group.getChildAt(i);
                        if (child instanceof PageBox && ((PageBox) child).hitTest(rawX, rawY)) {
                            return child.performClick();
                        }
                    }
                }
                return false;
            }

            @Override
            public void onTapLeft() {
                turnToPrevious();
            }

            @Override
            public void onTapRight() {
                turnToNext();
            }

            @Override
            public void onTapCenter() {
                // A center tap is passed on as a menu key press with a null event.
                viewer().onKeyDown(android.view.KeyEvent.KEYCODE_MENU, null);
            }
        };
    }

    public void setPageListener(PdfPageListener listener) {
        this.pageListener = listener;
    }

    public void setBookState(BookState state, boolean refresh) {
        this.bookState = state;
        // Without refresh, the new state is used only by later binds and turns. With refresh, the
        // document is dropped and every page is rebound.
        if (refresh) refreshPages();
    }

    /** Turns on; at the last readable page of a trial book, the trial tip instead. */
    public void turnToNext() {
        int next = bookState.currentPage + 1;
        // next must be readable and below pageCount. For example, a full 10-page book on page 9
        // tries 10, fails next < pageCount, and nothing happens. A trial book that fails either
        // check shows the trial tip instead.
        if (PageRules.isPageReadable(bookState.readablePageCount, next, bookState.isTrial) && next < bookState.pageCount) {
            goToPage(next);
        } else if (bookState.isTrial) {
            viewer().showTrialTip(bookState);
        }
    }

    public void turnToPrevious() {
        if (bookState.currentPage > 0) {
            goToPage(bookState.currentPage - 1);
        }
    }

    public void goToPage(int pageIndex) {
        // Calls for pages that PageRules rejects, and any call made before the pager exists, are
        // silently ignored.
        if (pager != null && PageRules.isPageReadable(bookState.readablePageCount, pageIndex, bookState.isTrial)) {
            pager.setCurrentItem(pageIndex, false);
        }
    }

    public void seekPage(int pageIndex) {
        goToPage(pageIndex);
    }

    public void refreshPages() {
        // Dropping the document makes the next bind reopen the file. notifyDataSetChanged also
        // rereads getItemCount, so a changed trial state or readable count takes effect.
        document = null;
        if (pageAdapter != null) pageAdapter.notifyDataSetChanged();
    }

    public void refreshPage(int pageIndex) {
        if (pageAdapter != null) pageAdapter.notifyItemChanged(pageIndex);
    }

    public void reloadPage(int pageIndex) {
        document = null;
        refreshPage(pageIndex);
    }

    public void showTrialPages() {
        refreshPages();
    }

    /**
     * reloadPage drops the open document, so this page and every page bound after it draw from the
     * newly downloaded file.
     */
    public void onPdfDownloaded(int pageNo) {
        reloadPage(pageNo);
    }

    public void onImageDownloaded(int pageNo, int mediaId) {
        refreshPage(pageNo);
    }

    /** Puts the links of the pages over them. */
    public void showLink(PageBox pageBox, HashMap<Integer, PageData> pageMap, HashSet<Integer> selectedPages) {
        pageLinks = pageMap;
        for (Integer page : selectedPages) {
            refreshPage(page);
        }
    }

    public PageBox getPageBox(PageState pageState) {
        View page = pager == null ? null : pager.findViewWithTag("page" + pageState.pageNo);
        if (page instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) page;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // The match is by identity: the box must hold the very PageState object that was
                // passed in.
                if (child instanceof PageBox && ((PageBox) child).pageData == pageState) {
                    return (PageBox) child;
                }
            }
        }
        return null;
    }

    public boolean isAnimating() {
        return pager != null && pager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE;
    }

    /** 1 turns freely; 2 holds the page while a media item plays on it. */
    public void setTurnMode(int mode) {
        turnMode = mode;
        // Mode 2 turns off swiping only. Taps still turn pages through goToPage, which this does
        // not block.
        if (pager != null) pager.setUserInputEnabled(mode != 2);
    }

    public void stopTurning() {
        setTurnMode(1);
    }

    public void startSpeech() {
    }

    public void onMediaJump() {
        turnToNext();
    }

    public void onMediaStateChanged(PageState pageState) {
        PageBox box = getPageBox(pageState);
        if (box != null) box.refresh();
    }

    public void onMediaStopped() {
        setTurnMode(1);
    }

    public void onMediaAction(PageState pageState, boolean isImmediate, PageAction pageAction) {
        // Jumps only when the action names a page other than the current one, and the jump must
        // still pass the readable check.
        if (pageAction != null && pageAction.pageNo != bookState.currentPage) {
            goToPage(pageAction.pageNo);
        }
    }

    /**
     * With one page per screen, only the current page counts as cached or visible.
     */
    public HashSet<Integer> getCachePages() {
        HashSet<Integer> pages = new HashSet<>();
        pages.add(bookState.currentPage);
        return pages;
    }

    public boolean isPageVisible(int page) {
        return page == bookState.currentPage;
    }

    /** The pages of the pager: the readable pages, each drawn with its links. */
    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final HashMap<Integer, PageCallback> callbacks = new HashMap<>();

        @Override
        public int getItemCount() {
            // A trial book shows at most its readable pages, so 5 readable pages of 40 gives 5. A
            // full book shows all pageCount pages.
            return bookState.isTrial ? Math.min(bookState.readablePageCount, bookState.pageCount) : bookState.pageCount;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Each page is a FrameLayout whose child 0 is the page image; link boxes are added
            // after it.
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout page = (FrameLayout) holder.itemView;
            // The tag lets getPageBox and onTapLink find this page's view by its index.
            page.setTag("page" + position);
            // Removes the link boxes left from this view's previous use, keeping only the image at
            // index 0.
            while (page.getChildCount() > 1) {
                page.removeViewAt(1);
            }
            ImageView image = (ImageView) page.getChildAt(0);
            PDFDocument doc = document();
            // With no document yet, or a position past the file's pages, the page is shown blank
            // and links and callbacks are skipped.
            if (doc == null || position >= doc.getPageCount()) {
                image.setImageBitmap(null);
                return;
            }
            int width = getResources().getDisplayMetrics().widthPixels;
            // The height keeps the page's aspect ratio at screen width: a 600 by 800 page on a
            // 1080-pixel screen gives 1440. The renderer numbers pages from 1, hence position + 1.
            int height = Math.round(width * doc.getPageHeight(position + 1) / (float) doc.getPageWidth(position + 1));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            doc.openPage(position + 1);
            doc.drawPage(position + 1, 255, 0, 0, bitmap);
            image.setImageBitmap(bitmap);
            addLinks(page, position, width, height);
            // Each callback is used once. It is removed when its page is drawn, so a later redraw
            // does not call it again.
            PageCallback callback = callbacks.remove(position);
            if (callback != null) callback.onPageDrawn(position);
            if (pageListener != null) pageListener.onPageRendered();
        }

        private void addLinks(FrameLayout page, int position, int width, int height) {
            PageData data = pageLinks.get(position);
            if (data == null) return;
            // top is where the page starts when it is centered in a taller pager; a page taller
            // than the pager gives 0.
            int top = Math.max(0, (pager.getHeight() - height) / 2);
            BookInfo info = new BookInfo();
            info.book = bookState.book;
            info.bookId = bookState.bookId;
            info.bookType = bookState.book.bookType;
            info.pageWidth = width;
            info.pageHeight = height;
            info.pageTop = top;
            // Adds one PageLinkBox per link, each bound to the activity and the page geometry and
            // shown at once.
            for (PageState link : data.links) {
                PageLinkBox box = new PageLinkBox(page.getContext());
                box.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
                box.bind(link, viewer(), info, false, page);
                page.addView(box);
                box.show();
            }
        }

        public void setPageCallback(int pageIndex, PageCallback callback) {
            callbacks.put(pageIndex, callback);
        }

        public void notifyPage(int position) {
            notifyItemChanged(position);
        }

        /**
         * Any media start holds the current page; onMediaStopped or stopTurning releases it.
         */
        public void onMediaPageStart(int pageNo) {
            setTurnMode(2);
        }

        public void notifyMenuChapter(int position) {
            notifyItemChanged(position);
        }

        public void notifyMenuStatus(int status) {
        }

        public void notifyMenuLink(MenuLink link) {
            goToPage(link.pageNo);
        }

        public void notifyMenuPage(int pageNo) {
            goToPage(pageNo);
        }
    }
}
