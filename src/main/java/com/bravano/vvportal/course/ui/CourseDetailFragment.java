// A plain stand-in for a screen outside the first commit: FragmentNavigator opens it, it shows an
// empty page. It is a detail page of the first commit's base (app.detail.BookDetailFragment),
// which tests for it; the course issue writes the page itself.
package com.bravano.vvportal.course.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import app.book.model.PriceDisplayContext;
import cn.touchv.aV2Goa2.R;
import com.bravano.vvportal.fragment.DetailTabFragment;

public class CourseDetailFragment extends app.detail.BookDetailFragment {

    public static CourseDetailFragment newInstance(int itemId, int groupId, String itemKey, String groupKey, long timestamp, PriceDisplayContext priceContext) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        putFragmentArgs(itemId, groupId, groupKey, itemKey, timestamp, fragment, priceContext);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }

    @Override
    protected void refreshDetailUi() {
    }

    @Override
    protected void refreshDownloadUi() {
    }

    @Override
    protected void onDetailLoaded(boolean isUpdate, int pageIndex) {
    }

    @Override
    protected void onDetailError() {
    }

    @Override
    protected void onServiceDown() {
    }

    @Override
    protected void onGoodsUpdated() {
    }

    @Override
    public boolean isLocalBook() {
        return false;
    }

    @Override
    protected DetailTabFragment getDetailFragment() {
        return null;
    }
}
