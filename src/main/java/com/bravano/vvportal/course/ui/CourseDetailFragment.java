package com.bravano.vvportal.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.book.model.BookDetail;
import app.book.model.PriceDisplayContext;
import app.course.CourseMenu;
import app.fragments.BroadcastHelper;
import app.material.store.BookHelper;
import cn.touchv.aV2Goa2.R;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseFragmentActivity2;
import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.datasource.bean.OrgBean;
import com.bravano.vvportal.course.ui.ppt.CoursePPTActivity;
import com.bravano.vvportal.fragment.DetailTabFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A course's detail page (a detail page of the base app.detail.BookDetailFragment, which loads the
 * detail): the card template CourseDetailUIModelCard, or for a MOOC course the template
 * CourseDetailUIModelMuke, shows the course, its buttons and, under its tabs, the course menu. A lesson of the menu opens when it is free or a trial lesson
 * (folderNormalStyle); any other lesson of a course not bought is refused.
 */
public class CourseDetailFragment extends app.detail.BookDetailFragment implements CourseDetailCallback {
    private FrameLayout page;
    private CourseDetailView detailView;
    private int currentTab;

    public static CourseDetailFragment newInstance(int itemId, int groupId, String itemKey, String groupKey, long timestamp, PriceDisplayContext priceContext) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        putFragmentArgs(itemId, groupId, groupKey, itemKey, timestamp, fragment, priceContext);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        page = new FrameLayout(inflater.getContext());
        page.setBackgroundColor(0xFFFFFFFF);
        page.setClickable(true);
        EventBus.getDefault().register(this);
        loadOnFirstOpen(savedInstanceState);
        return page;
    }

    /**
     * The course's template, chosen once its detail is in: a course whose view type
     * (book_view_type) is 2 shows the MOOC template, any other the card template.
     */
    private void createTemplate() {
        if (bookDetail.book.bookViewType == 2) {
            OrgBean org = BaseApplication.instance.getOrg();
            detailView = new CourseDetailUIModelMuke(page.getContext(), org == null ? -1 : org.getOrgId());
        } else {
            detailView = new CourseDetailUIModelCard(page.getContext(), 0);
        }
        detailView.setCallback(this);
        bindTitleBars(detailView.getNSLLView(), detailView.getTitleBgView(), detailView.getSTBView());
        page.addView((View) detailView);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public BookDetail getBookDetail() {
        return bookDetail;
    }

    /**
     * A lesson that may be studied opens: one with a card group (lessonGroup) in the course
     * player, others in the reader; a locked one is refused.
     */
    void onMenuClick(CourseMenu menu) {
        if (menu.lesson == null) return;
        if (!menu.folderNormalStyle) {
            Toast.makeText(getContext(), R.string.course_lesson_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        if (menu.lesson.lessonGroup > 0) {
            CoursePPTActivity.start(hostActivity, bookDetail.book, menu.lesson);
            return;
        }
        hostActivity.openBookReader(bookDetail.book, menu.lesson, true);
    }

    @Override
    protected void refreshDetailUi() {
        if (bookDetail == null || bookDetail.book == null || detailView == null) return;
        detailView.updateButtons(bookDetail, toolbarState);
    }

    @Override
    protected void refreshDownloadUi() {
        refreshDetailUi();
    }

    @Override
    protected void onDetailLoaded(boolean isUpdate, int pageIndex) {
        if (bookDetail == null || bookDetail.book == null || page == null) return;
        if (detailView == null) createTemplate();
        detailView.bindData(bookDetail, toolbarState, goodsInfo);
    }

    @Override
    protected void onDetailError() {
        if (hostActivity != null) hostActivity.runOnUiThread(hostActivity::showLoadError);
    }

    @Override
    protected void onServiceDown() {
    }

    @Override
    protected void onGoodsUpdated() {
        refreshShelf();
    }

    @Override
    public boolean isLocalBook() {
        return false;
    }

    @Override
    protected DetailTabFragment getDetailFragment() {
        return null;
    }

    @Override
    public FragmentManager getPagerFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onTabSelected(int position) {
        currentTab = position;
    }

    @Override
    public void loadProgress(BookDetail detail) {
        detail.book.progress = BookHelper.getProgress(detail.book);
    }

    /** 立即学习 opens the course where it was left; a guest logs in, others are asked to buy. */
    @Override
    public void onRightButtonClicked() {
        if (toolbarState == 0) {
            reportRead();
            openDownloadedBook();
        } else if (toolbarState == 1 && hostActivity instanceof BaseFragmentActivity2) {
            ((BaseFragmentActivity2) hostActivity).openLogin();
        } else if (hostActivity instanceof BookStoreActivity) {
            ((BookStoreActivity) hostActivity).showPayTip();
        }
    }

    @Override
    public void onReturnClick() {
        handleBackClick();
    }

    @Override
    public void onShareClick() {
        showShareDialog();
    }

    /** The MOOC template's 联系老师: the teacher's QR code. */
    @Override
    public void onTeacherClick() {
        TeacherQRFragment.showDialog(getChildFragmentManager(), bookDetail.teacherQrUrl);
    }

    @Override
    public void onLeftButtonClicked() {
        if (bookDetail == null || bookDetail.collectState == 1) return;
        BroadcastHelper.send(new Intent("add_coll_to_bs"));
    }
}
