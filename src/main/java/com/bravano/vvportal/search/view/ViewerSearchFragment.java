/*
 * Runs a keyword search over the open book on the book executor and shows the hits in a list under
 * a search field. Each search takes a new number from searchId, and the background loop checks
 * that number before every page and again before posting. A newer search, stopSearch or
 * onViewerExit therefore makes an older run stop early and drop its results. The text comes from a
 * PDFDocument of its own, opened on state.filePath, and the hits reach the adapter on the UI
 * thread in one setResults call.
 */
package com.bravano.vvportal.search.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BookActivity;
import com.stspdf.PDFDocument;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Locale;

import book.BookState;
import cn.touchv.aV2Goa2.R;
import search.ui.SearchResultAdapter;
import searchdata.SearchItem;

/**
 * Search in the open book's text: the lines of the readable pages (a trial book only its trial
 * pages) that hold the keyword, listed with their page (SearchResultAdapter, or its empty row);
 * a hit chosen closes the search and takes the viewer to its page (Listener).
 */
public class ViewerSearchFragment extends Fragment {
    private SearchResultAdapter adapter;
    /**
     * Generation of the latest search. It is volatile because the background loop reads it while
     * the UI thread bumps it in search and stopSearch.
     */
    private volatile int searchId;
    private boolean bookLoaded = true;

    /** Opens the page of a hit. */
    public interface Listener {
        void onMenuSelectPage(int page);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Clickable so that touches on the panel are consumed here and do not reach the views
        // beneath it.
        root.setClickable(true);
        EditText keyword = new EditText(requireContext());
        keyword.setHint(R.string.viewer_search_hint);
        keyword.setSingleLine(true);
        keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returning true marks the search action as handled. The text is trimmed first, so "  cat
        // " searches for "cat".
        keyword.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString().trim());
            return true;
        });
        RecyclerView results = new RecyclerView(requireContext());
        results.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new SearchResultAdapter(requireContext());
        results.setAdapter(adapter);
        root.addView(keyword, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 makes the list fill whatever height the keyword field
        // leaves.
        root.addView(results, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** A hit was chosen: the search closes and the viewer goes to its page. */
    public void onResultSelected(SearchItem item) {
        // The search is popped from the back stack before the listener is told. The page goes to
        // the activity only when it implements Listener; otherwise the search just closes.
        getParentFragmentManager().popBackStack();
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onMenuSelectPage(item.pageNo);
        }
    }

    private void search(String keyword) {
        // An empty keyword, including one of only spaces after the trim, starts nothing and leaves
        // the current results shown.
        if (keyword.isEmpty() || !bookLoaded) {
            return;
        }
        BookState state = ((BookActivity) requireActivity()).bookState;
        // Taking a new id first makes any run still going see a mismatch and end. clearResults
        // empties the list until this run posts.
        int id = ++searchId;
        adapter.clearResults();
        BaseApplication.instance.bookExecutor.execute(() -> {
            ArrayList<SearchItem> hits = new ArrayList<>();
            PDFDocument document = new PDFDocument(false);
            if (document.open(state.filePath) == 0) {
                // A trial book is cut to its readable pages: readablePageCount 10 in a 120-page
                // file searches pages 0 to 9.
                int pages = state.isTrial ? Math.min(state.readablePageCount, document.getPageCount()) : document.getPageCount();
                // The id check ends the loop as soon as a newer search or stopSearch has bumped
                // searchId.
                for (int page = 0; page < pages && id == searchId; page++) {
                    try {
                        // extractTextJSON numbers pages from 1, while the loop and the stored hit
                        // use the 0-based index. A page whose text fails to extract or parse is
                        // skipped.
                        JSONArray lines = new JSONArray(document.extractTextJSON(page + 1));
                        for (int i = 0; i < lines.length(); i++) {
                            String line = lines.optString(i);
                            // Case is ignored with Locale.ROOT on both sides, so the match does
                            // not depend on the device language.
                            if (line.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                                // Hits are numbered 1, 2, 3 in the order found, page by page.
                                hits.add(new SearchItem(hits.size() + 1, page, line));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // The document is freed only when it opened. A failed open leaves hits empty, and
                // that empty list is still posted.
                document.free();
            }
            // Results are posted only for the current search and while the fragment is attached,
            // since requireActivity would throw otherwise.
            if (id == searchId && isAdded()) {
                requireActivity().runOnUiThread(() -> adapter.setResults(hits, keyword));
            }
        });
    }

    public void onBookLoaded() {
        bookLoaded = true;
    }

    public void stopSearch() {
        // Makes the id of any running search stale, so it stops at its next page and posts
        // nothing.
        searchId++;
    }

    public void onViewerExit() {
        stopSearch();
    }
}
