/*
 * Builds the viewer's two tool bars in code and keeps them in step with the host BookActivity's
 * shared BookState. It reads the book, current page, trial flag and page counts from that state,
 * and writes whether the bars and sub menu are shown. The activity drives it through the public
 * setters, which may run before onCreateView or after the view is gone, so each one checks its
 * view for null. The shown flag is stored in BookState either way and applied when the view is
 * next built. The buttons call straight back into the activity to leave, turn pages or open the
 * search.
 */
package com.bravano.vvportal.viewer.pdf.toolbar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bravano.vvportal.activity.BookActivity;
import com.bravano.vvportal.search.view.ViewerSearchFragment;

import book.BookState;
import cn.touchv.aV2Goa2.R;

/**
 * The PDF viewer's tool bar: at the top the back button, the book's name (with a trial mark for a
 * trial book) and the book search, at the bottom the previous / next buttons and the page shown of the pages
 * readable. A tap in the page's middle shows or hides it.
 */
public class BookToolBarFragment extends Fragment {
    /**
     * Set in onCreateView and null before it; showBars uses topBar to tell whether the views exist
     * yet.
     */
    private View topBar;
    private View bottomBar;
    private TextView title;
    private TextView trial;
    private TextView progress;
    private TextView prev;
    private TextView next;
    private boolean menuOpen;

    public static BookToolBarFragment newInstance() {
        return new BookToolBarFragment();
    }

    /**
     * Casts the host, so the fragment must sit in a BookActivity; requireActivity throws while the
     * fragment is detached.
     */
    private BookActivity viewer() {
        return (BookActivity) requireActivity();
    }

    private BookState state() {
        // BookState lives on the activity, so the fragment keeps no copy and always sees the
        // activity's latest values.
        return viewer().bookState;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        LinearLayout top = new LinearLayout(requireContext());
        top.setBackgroundColor(0xEE2B5F8A);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = bar(getString(R.string.viewer_back));
        back.setOnClickListener(v -> viewer().onExitRequested());
        // A book that is not loaded yet gives an empty title.
        title = bar(state().book != null ? state().book.name : "");
        trial = bar(getString(R.string.viewer_trial));
        trial.setBackgroundColor(0xFFE0882A);
        top.addView(back);
        // Width 0 with weight 1 lets the title take all the width the back, trial and search items
        // leave, so those keep their natural size at the edges.
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView search = bar(getString(R.string.viewer_search));
        search.setOnClickListener(v -> openSearch());
        top.addView(trial);
        top.addView(search);
        LinearLayout bottom = new LinearLayout(requireContext());
        bottom.setBackgroundColor(0xEE2B5F8A);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        prev = bar(getString(R.string.viewer_prev));
        prev.setOnClickListener(v -> viewer().pageBackward());
        next = bar(getString(R.string.viewer_next));
        next.setOnClickListener(v -> viewer().pageForward());
        progress = bar("");
        progress.setGravity(Gravity.CENTER);
        bottom.addView(prev);
        // The same weighting in the bottom bar lets progress fill the middle between prev and
        // next.
        bottom.addView(progress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(next);
        root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        topBar = top;
        bottomBar = bottom;
        // Applies what BookState already holds, since setters called before this point found null
        // views and changed nothing on screen.
        showTrialState();
        setProgress(state().currentPage);
        showBars(state().isToolBarShown);
        return root;
    }

    /** The book search opens over the pages; back closes it. */
    private void openSearch() {
        // The bars are hidden, and that is recorded in BookState, before the search is laid over
        // the pages.
        showBars(false);
        // addToBackStack lets back pop the search fragment; commitAllowingStateLoss lets the
        // commit go through even after the activity saved its state, though the search is then not
        // restored with it.
        requireActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                .add(R.id.container_fullscreen_book_base, new ViewerSearchFragment(), "tag_frag_viewer_search")
                .commitAllowingStateLoss();
    }

    /**
     * Text size 16 is in sp, while the padding of 24 is in pixels.
     */
    private TextView bar(String text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    /**
     * Records the flag first so it survives a view that does not exist yet; bottomBar is set
     * together with topBar, so one null check covers both.
     */
    private void showBars(boolean shown) {
        state().isToolBarShown = shown;
        if (topBar != null) {
            topBar.setVisibility(shown ? View.VISIBLE : View.GONE);
            bottomBar.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Toggles from BookState rather than from the views' visibility, so a toggle before the view
     * exists still flips the stored flag.
     */
    public void toggleToolBar() {
        showBars(!state().isToolBarShown);
    }

    public void dismissToolBar() {
        showBars(false);
    }

    public void closeSubMenu() {
        state().isSubMenuShown = false;
    }

    public void closeMenu() {
        menuOpen = false;
        closeSubMenu();
    }

    public void clearMenuState() {
        menuOpen = false;
    }

    /**
     * Copies BookState.menuPageList into a new array: a null list gives an empty array, and a list
     * [3, 8] gives {3, 8}.
     */
    public int[] getMenuPages() {
        BookState state = state();
        if (state.menuPageList == null) {
            return new int[0];
        }
        int[] pages = new int[state.menuPageList.size()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = state.menuPageList.get(i);
        }
        return pages;
    }

    public void onBookLoaded() {
        showTrialState();
        setProgress(state().currentPage);
    }

    public void onZoomChanged() {
        dismissToolBar();
    }

    /**
     * Only refresh=true writes the loading text; false leaves whatever the progress shows until
     * setProgress replaces it.
     */
    public void setLoading(boolean refresh) {
        if (progress != null && refresh) {
            progress.setText(R.string.viewer_loading);
        }
    }

    /** The trial mark is shown while only the trial pages may be read. */
    public void showTrialState() {
        if (trial != null) {
            trial.setVisibility(state().isTrial ? View.VISIBLE : View.GONE);
        }
    }

    public void setPlaying(boolean playing) {
    }

    /**
     * page is zero-based: page 0 of a trial book with readablePageCount 10 passes 1 and 10 to
     * viewer_page_of, while a full book passes pageCount instead.
     */
    public void setProgress(int page) {
        if (progress != null) {
            BookState state = state();
            progress.setText(getString(R.string.viewer_page_of, page + 1, state.isTrial ? state.readablePageCount : state.pageCount));
        }
    }

    /**
     * A disabled TextView ignores taps, so pageBackward is not called while prev is off.
     */
    public void setPrevEnabled(boolean enabled) {
        if (prev != null) prev.setEnabled(enabled);
    }

    public void setNextEnabled(boolean enabled) {
        if (next != null) next.setEnabled(enabled);
    }

    public void setSeekEnabled(boolean enabled) {
    }
}
