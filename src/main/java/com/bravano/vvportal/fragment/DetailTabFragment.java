/*
 * Shows a book's introduction text. The detail may be bound before or after the view is inflated,
 * and whichever comes second draws it.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.book.model.BookDetail;
import cn.touchv.aV2Goa2.R;

/**
 * The introduction tab of a detail page: the detail page binds the loaded detail and the tab
 * shows the item's introduction.
 */
public class DetailTabFragment extends Fragment {
    private TextView introView;
    /**
     * Holds the last bound detail, so a detail that arrives before onCreateView is still shown.
     */
    private BookDetail bookDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_tab, container, false);
        introView = view.findViewById(R.id.detail_tab_intro);
        if (bookDetail != null) bindBookDetail(bookDetail);
        return view;
    }

    public void bindBookDetail(BookDetail detail) {
        bookDetail = detail;
        // A null detail is still stored, replacing the one kept for the next view, but the text
        // already shown stays as it was.
        if (introView == null || detail == null || detail.book == null) return;
        // An intro that is null or empty falls back to simpleIntro.
        introView.setText(TextUtils.isEmpty(detail.book.intro) ? detail.book.simpleIntro : detail.book.intro);
    }
}
