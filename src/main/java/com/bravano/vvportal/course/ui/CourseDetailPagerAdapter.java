/*
 * Builds the tab pages of a course detail. Position 0 is always the catalogue
 * (CourseMenuFragment), and position p ≥ 1 is tabs[p-1]; each element is a String array whose
 * first entry is the title and second the address. Titles and pages use the same shift, so with
 * two tabs getCount is 3 and position 2 reads tabs.get(1). Tab pages keep their content in
 * fragment arguments, which lets the state adapter recreate them after it has released them.
 */
package com.bravano.vvportal.course.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.book.model.BookDetail;

/**
 * The pages under a course detail's tab strip: the course menu (catalogue) first, then one page
 * per {label, url} tab the template chose (a null url is the discussion, shown from the detail's
 * discussion address).
 */
public class CourseDetailPagerAdapter extends FragmentStatePagerAdapter {
    private final List<?> tabs;
    private final String catalogTitle;
    private final BookDetail bookDetail;

    public CourseDetailPagerAdapter(FragmentManager fm, List<?> tabs, String catalogTitle, boolean hasCatalog,
                                    BookDetail bookDetail, int option, int cardType) {
        // Only the page shown is resumed; the other pages stop at started, so work tied to
        // onResume runs for the visible tab alone.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        this.catalogTitle = catalogTitle;
        this.bookDetail = bookDetail;
    }

    /** The MOOC template's form: the page's context and the organisation the course is shown for. */
    public CourseDetailPagerAdapter(FragmentManager fm, List<?> tabs, String catalogTitle, boolean hasCatalog,
                                    BookDetail bookDetail, android.content.Context context, int orgId) {
        this(fm, tabs, catalogTitle, hasCatalog, bookDetail, 0, orgId);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) return new CourseMenuFragment();
        // The cast requires every element of tabs to be a String array with at least two entries.
        String[] tab = (String[]) tabs.get(position - 1);
        // A null address falls back to the detail's discussUrl.
        return TabPageFragment.newInstance(tab[1] != null ? tab[1] : bookDetail.discussUrl);
    }

    @Override
    public int getCount() {
        return tabs.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? catalogTitle : ((String[]) tabs.get(position - 1))[0];
    }

    /** A tab's page: its address opened, or its text shown as a page. */
    public static class TabPageFragment extends Fragment {

        static TabPageFragment newInstance(String content) {
            TabPageFragment fragment = new TabPageFragment();
            Bundle args = new Bundle();
            // Putting the content in the arguments, not a field, lets the fragment be rebuilt with
            // it after the adapter destroys and restores it.
            args.putString("content", content);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(inflater.getContext());
            // When discussUrl was null too, getString with a default returns the empty string, so
            // the page shows empty HTML instead of failing.
            String content = getArguments().getString("content", "");
            // Text that begins with http is opened as an address; anything else, including the
            // empty default, is rendered as HTML with no base address.
            if (content.startsWith("http")) {
                webView.loadUrl(content);
            } else {
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
            return webView;
        }
    }
}
