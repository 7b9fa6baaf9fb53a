/*
 * Builds a course detail card as a ConstraintLayout that inflates its template into itself, hands
 * its sticky header and title bars to the controlling code, and fills every view from a
 * BookDetail, a buy state and a PriceDisplayContext. bindData drives one full pass: title styling,
 * cover, bottom buttons, course info (price, counts, favorite, ISBN, progress, custom fields),
 * then the tab pager. Clicks go to the CourseDetailCallback set through setCallback, and the click
 * handlers check it for null. updateProgress and setupPager call it without that check, so
 * setCallback must run before bindData.
 */
package com.bravano.vvportal.course.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager.widget.ViewPager;

import app.holder.BooleanCtorHolder;

import cn.touchv.aV2Goa2.R;

import com.android.volley.toolbox.NetworkImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.RoundRectProgressBar;
import com.bravano.vvportal.customview.StickyHeaderLayout;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.entry.CoursePriceUtil;
import app.entry.TabLayoutUtil;

import image.ImageLoader;

import app.fragments.CollectionUtils;
import app.fragments.BookTextUtil;

import com.blankj.utilcode.util.SizeUtils;
import res.ResourceHelper;

import app.material.store.BookHelper;

import app.book.model.PriceDisplayContext;
import app.book.model.BookDetail;
import app.book.model.CustomField;

import app.data.entity.BaseEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Views are looked up once, in the constructor, so every bind and update method works on the same
 * view references for the card's lifetime.
 */
public class CourseDetailUIModelCard extends ConstraintLayout implements CourseDetailView {
    /**
     * Guideline percent used while the bookshelf (left) button is shown, splitting the button row
     * at its middle.
     */
    private static final float BTN_MID_LINE = 0.5F;
    /**
     * Guideline percent used while the bookshelf button is hidden, moving the guideline to the
     * row's start edge.
     */
    private static final float BTN_MID_LINE_HIDE = 0F;

    /**
     * Null until setCallback runs; the four click handlers ignore clicks while it is null.
     */
    private CourseDetailCallback callback;

    private SuperTitleBar stbCourseDetailMain;
    private StickyHeaderLayout nslCourseDetailMain;
    private SlidingTabLayout tlCourseDetailMain;
    private ViewPager pagerCourseDetail;
    private Guideline guideCourseDetailBtn;

    private NetworkImageView ivCourseDetailCover;
    private TextView tvCourseDetailBookName;
    private TextView tvCourseDetailCustomSaleCount;
    private TextView tvBookDetailRecordPro;
    private RoundRectProgressBar rrpbBookDetailRecordPro;
    private View vBotCourseDetail;

    private View btnCourseDetailVip;
    private View btnCourseDetailFav;
    private TextView tvCourseDetailCustom1;
    private TextView tvCourseDetailCustom2;
    private TextView tvCourseDetailCustom3;
    private TextView tvCourseDetailCustom4;
    private TextView tvCourseDetailIsbn;
    private TextView btnCourseDetailLeft;
    private TextView btnCourseDetailRight;
    private TextView tvCourseDetailOriPrice;
    private TextView tvCourseDetailCurPrice;
    private SuperTitleBar vCourseDetailTitleBg;

    // 界面的类型
    private int cardType;

    /**
     * The type is only stored here and later handed to the pager adapter; inflating right away
     * means all fields are bound before any bind or update call.
     */
    public CourseDetailUIModelCard(Context context, int type) {
        super(context);
        this.cardType = type;
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated template to this card, so findViewById on
        // the result searches the card's own views.
        View v = View.inflate(context, R.layout.layout_course_detail_type_card_template, this);
        bindViews(v);
    }

    private void bindViews(View v) {
        tvCourseDetailIsbn = v.findViewById(R.id.tv_course_detail_isbn);
        stbCourseDetailMain = v.findViewById(R.id.stb_course_detail);
        nslCourseDetailMain = v.findViewById(R.id.ns_layout_course_detail);
        vCourseDetailTitleBg = v.findViewById(R.id.view_course_detail_title_bg);
        btnCourseDetailLeft = v.findViewById(R.id.btn_course_detail_left);
        btnCourseDetailRight = v.findViewById(R.id.btn_course_detail_right);
        ivCourseDetailCover = v.findViewById(R.id.iv_course_detail_cover);
        tvCourseDetailBookName = v.findViewById(R.id.tv_course_detail_book_name);
        tvCourseDetailCustomSaleCount = v.findViewById(R.id.tv_course_detail_custom_sale_count);
        tvBookDetailRecordPro = v.findViewById(R.id.tv_book_detail_record_pro);
        rrpbBookDetailRecordPro = v.findViewById(R.id.rrpb_book_detail_record_pro);
        btnCourseDetailFav = v.findViewById(R.id.btn_course_detail_fav);
        tvCourseDetailCustom1 = v.findViewById(R.id.tv_course_detail_custom_1);
        tvCourseDetailCustom2 = v.findViewById(R.id.tv_course_detail_custom_2);
        tvCourseDetailCustom3 = v.findViewById(R.id.tv_course_detail_custom_3);
        tvCourseDetailCustom4 = v.findViewById(R.id.tv_course_detail_custom_4);
        tvCourseDetailOriPrice = v.findViewById(R.id.tv_course_detail_ori_price);
        tvCourseDetailCurPrice = v.findViewById(R.id.tv_course_detail_cur_price);
        tlCourseDetailMain = v.findViewById(R.id.stl_course_detail);
        pagerCourseDetail = v.findViewById(R.id.pager_course_detail);
        btnCourseDetailVip = v.findViewById(R.id.btn_course_detail_vip);
        vBotCourseDetail = v.findViewById(R.id.bot_view_course_detail);
        guideCourseDetailBtn = v.findViewById(R.id.guide_course_detail_btn);

        // The handlers read the callback at click time, not at registration, so setCallback may
        // come after construction.
        btnCourseDetailVip.setOnClickListener(this::onVipClick);
        btnCourseDetailFav.setOnClickListener(this::onFavClick);
        btnCourseDetailLeft.setOnClickListener(this::onLeftClick);
        btnCourseDetailRight.setOnClickListener(this::onRightClick);
    }

    private void onVipClick(View v) {
        if (callback != null) {
            callback.onVipClicked();
        }
    }

    private void onFavClick(View v) {
        if (callback != null) {
            callback.onFavClicked();
        }
    }

    private void onLeftClick(View v) {
        if (callback != null) {
            callback.onLeftButtonClicked();
        }
    }

    private void onRightClick(View v) {
        if (callback != null) {
            callback.onRightButtonClicked();
        }
    }

    @Override
    public StickyHeaderLayout getNSLLView() {
        return nslCourseDetailMain;
    }

    @Override
    public SuperTitleBar[] getSTBView() {
        // A new array is built on each call, with the main title bar first and the title
        // background bar second.
        return new SuperTitleBar[]{stbCourseDetailMain, vCourseDetailTitleBg};
    }

    @Override
    public View getTitleBgView() {
        return vCourseDetailTitleBg;
    }

    @Override
    public void setCallback(CourseDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void bindData(final BookDetail bookDetail, final int buyState, PriceDisplayContext priceContext) {
        // 设置标题背景
        if (bookDetail.book.hasCustomTitleStyle()) {
            // With a custom title style the background bar gets false and the main bar gets true;
            // otherwise both fall back to their default style.
            vCourseDetailTitleBg.applyCustomStyle(false);
            stbCourseDetailMain.applyCustomStyle(true);
        } else {
            vCourseDetailTitleBg.applyDefaultStyle();
            stbCourseDetailMain.applyDefaultStyle();
        }
        // Set after the style calls, so the theme's main color is the last background color this
        // method gives the title background bar.
        vCourseDetailTitleBg.setBackgroundColor(BaseApplication.instance.theme.mainColor);
        // 加载封面
        String cover = ImageLoader.getCoverUrl(bookDetail.book);
        // The same cover view is passed as both arguments.
        ImageLoader.load(ivCourseDetailCover, ivCourseDetailCover, cover);
        updateButtons(bookDetail, buyState);
        bindCourse(bookDetail, buyState, priceContext);
        setupPager(bookDetail, true);
        vCourseDetailTitleBg.setTitle(bookDetail.book.name);
    }

    //滑动头部
    @Override
    public void scrollToTop() {
        // Posting queues scrollToHeader behind work already posted to the view, instead of running
        // it inside the caller's frame.
        nslCourseDetailMain.post(this::scrollHeaderToTop);
    }

    @Override
    public void updateButtons(final BookDetail bookDetail, int buyState) {
        // When the bookshelf is not shown, the left button's text is not updated and the guideline
        // moves to 0, so only the right button's layout changes.
        boolean displayFav = BaseApplication.instance.appInfo.isBookshelfShown();
        // The params object is changed in place and set again on the right button at the end,
        // which makes the new start margin take effect.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) btnCourseDetailRight.getLayoutParams();
        if (displayFav) {
            updateLeftButton(bookDetail, buyState);
            guideCourseDetailBtn.setGuidelinePercent(BTN_MID_LINE);
            params.setMarginStart(SizeUtils.dp2px(5));
        } else {
            params.setMarginStart(SizeUtils.dp2px(10));
            guideCourseDetailBtn.setGuidelinePercent(BTN_MID_LINE_HIDE);
        }

        // The right button and the VIP views are refreshed whether or not the bookshelf button is
        // shown.
        updateRightButton(bookDetail, buyState);
        btnCourseDetailRight.setLayoutParams(params);
    }

    @Override
    public void onEvent(BaseEvent event) {

    }

    private void scrollHeaderToTop() {
        nslCourseDetailMain.scrollToHeader();
    }

    /**
     * The text and color depend only on whether the book is already on the bookshelf; both strings
     * are formatted with the application's bookshelfName. The second parameter is not read.
     */
    private void updateLeftButton(BookDetail bookDetail, int remindLocalState) {
        if (bookDetail.isInBookshelf()) {
            BookTextUtil.setText(btnCourseDetailLeft, ResourceHelper.getString(R.string.sts_11025, BaseApplication.instance.bookshelfName));
            btnCourseDetailLeft.setTextColor(getResources().getColor(R.color.book_detail_has_add_bookshelf_text));
        } else {
            BookTextUtil.setText(btnCourseDetailLeft, ResourceHelper.getString(R.string.s1001, BaseApplication.instance.bookshelfName));
            btnCourseDetailLeft.setTextColor(getResources().getColor(R.color.book_detail_add_bookshelf_text));
        }
        btnCourseDetailLeft.setBackgroundResource(R.drawable.bg_corner_goods_detail_btn_left);
    }

    /**
     * The VIP button and the bottom view are hidden first and shown again only for a VIP book
     * while the current user is not a VIP.
     */
    private void updateRightButton(BookDetail bookDetail, int buyState) {
        //vip按钮隐掉
        btnCourseDetailVip.setVisibility(View.GONE);
        vBotCourseDetail.setVisibility(View.GONE);

        //判断按钮显示
        int drawable = R.drawable.bg_corner_goods_detail_btn_right_blue;
        // buyState 0 shows study_now, 1 shows sts_12006, and both use the blue background; 2 shows
        // sts_12058 on the orange background. Any other value leaves the text and background from
        // the previous bind.
        if (buyState == 0) {
            BookTextUtil.setTextRes(btnCourseDetailRight, R.string.study_now);
            btnCourseDetailRight.setBackgroundResource(drawable);

        } else if (buyState == 1) {
            BookTextUtil.setTextRes(btnCourseDetailRight, R.string.sts_12006);
            btnCourseDetailRight.setBackgroundResource(drawable);
        } else if (buyState == 2) {
            BookTextUtil.setTextRes(btnCourseDetailRight, R.string.sts_12058);
            drawable = R.drawable.bg_corner_goods_detail_btn_right_orange_course;
            btnCourseDetailRight.setBackgroundResource(drawable);
        }

        // Example: a VIP book viewed by a non-VIP user shows both views; a free book or a VIP user
        // keeps both hidden.
        if (bookDetail.book.isVipBook() && !BaseApplication.instance.getCurrentUser().isVip()) {
            btnCourseDetailVip.setVisibility(View.VISIBLE);
            vBotCourseDetail.setVisibility(View.VISIBLE);
        } else {
            vBotCourseDetail.setVisibility(View.GONE);
        }
    }

    private void bindCourse(BookDetail bookDetail, int buyState, PriceDisplayContext priceContext) {
        // Prices are hidden for free books and for chargeType 3 when buyState is 0. Example: a
        // paid chargeType 3 course shows both prices at buyState 1 but hides them at buyState 0.
        if (!bookDetail.book.isFree() && !(buyState == 0 && bookDetail.book.chargeType == 3)) {
            tvCourseDetailOriPrice.setVisibility(View.VISIBLE);
            tvCourseDetailCurPrice.setVisibility(View.VISIBLE);
            CoursePriceUtil.showPrice(bookDetail.book, tvCourseDetailOriPrice, tvCourseDetailCurPrice, priceContext);
        } else {
            tvCourseDetailOriPrice.setVisibility(View.GONE);
            tvCourseDetailCurPrice.setVisibility(View.GONE);
        }
        //名字
        BookTextUtil.setText(tvCourseDetailBookName, bookDetail.book.name);
        //销量
        if (buyState == 0) {
            // At buyState 0 the line shows readCount with sts_11001_2; every other state shows
            // saleCount with sts_11001.
            BookTextUtil.setText(tvCourseDetailCustomSaleCount, ResourceHelper.getString(R.string.sts_11001_2, bookDetail.readCount));
        } else {
            BookTextUtil.setText(tvCourseDetailCustomSaleCount, ResourceHelper.getString(R.string.sts_11001, bookDetail.saleCount));
        }
        BookTextUtil.setText(tvCourseDetailCustom1, bookDetail.book.intro);

        // The favorite button needs both the settings to be active and the favorite setting to be
        // open.
        if (bookDetail.settings.isActive() && bookDetail.settings.favoriteSetting.isOpen()) {
            btnCourseDetailFav.setVisibility(View.VISIBLE);
        } else {
            btnCourseDetailFav.setVisibility(View.GONE);
        }

        if (bookDetail.isbn.isEmpty()) {
            tvCourseDetailIsbn.setVisibility(View.GONE);
        } else {
            // The prefix is added here, so bookDetail.isbn holds only the number itself.
            final String isbnText = "ISBN:" + bookDetail.isbn;
            BookTextUtil.setText(tvCourseDetailIsbn, isbnText);
            tvCourseDetailIsbn.setVisibility(View.VISIBLE);
        }
        // Passing false lets a missing progress value trigger callback.loadProgress.
        updateProgress(bookDetail, false);
        setCustomFields(bookDetail);
    }

    /**
     * Custom field lines use views 2 to 4; view 1 already holds the intro.
     */
    private void setCustomFields(BookDetail bookDetail) {
        int showCustomListSize = 0;
        // Entries with empty values are removed from bookDetail.customFields itself, so the
        // caller's list is changed. Iterator.remove avoids a ConcurrentModificationException while
        // looping.
        if (CollectionUtils.isNotEmpty(bookDetail.customFields)) {
            Iterator<CustomField> customFieldIterator = bookDetail.customFields.iterator();
            while (customFieldIterator.hasNext()) {
                final CustomField cf = customFieldIterator.next();
                if (TextUtils.isEmpty(cf.value)) {
                    customFieldIterator.remove();
                }
            }
            showCustomListSize = bookDetail.customFields.size();
        }
        // All three custom views are hidden first, so lines from an earlier bind do not stay
        // visible when fewer fields arrive.
        tvCourseDetailCustom2.setVisibility(View.GONE);
        tvCourseDetailCustom3.setVisibility(View.GONE);
        tvCourseDetailCustom4.setVisibility(View.GONE);

        // Example: five fields with one empty value leave four; indices 0 to 2 fill views 2 to 4
        // and the loop stops, so the fourth field is not shown.
        for (int i = 0; i < showCustomListSize; i++) {
            final CustomField cf = bookDetail.customFields.get(i);

            String customText;
            if (TextUtils.isEmpty(cf.value)) {
                customText = cf.name + "：";
            } else {
                customText = cf.name + "：" + cf.value;
            }
            TextView tvTarget = null;

            if (i == 0) {
                tvTarget = tvCourseDetailCustom2;
            } else if (i == 1) {
                tvTarget = tvCourseDetailCustom3;
            } else if (i == 2) {
                tvTarget = tvCourseDetailCustom4;
            }
            if (tvTarget != null) {
                BookTextUtil.setText(tvTarget, customText);
                tvTarget.setVisibility(View.VISIBLE);
                // Stops once the last view is filled; later indices would have no target view
                // anyway.
                if (tvTarget == tvCourseDetailCustom4) {
                    break;
                }
            }
        }
    }

    @Override
    public void updateProgress(final BookDetail bookDetail, boolean isFromOther) {
        // Returns without doing anything when the inflated layout lacks either progress view.
        if (tvBookDetailRecordPro == null || rrpbBookDetailRecordPro == null) return;
        // With no progress, both views are hidden. Only a call with isFromOther false asks the
        // callback to load progress, so a call with true cannot start another request.
        if ((bookDetail.book.progress <= 0)) {
            tvBookDetailRecordPro.setVisibility(View.GONE);
            rrpbBookDetailRecordPro.setVisibility(View.GONE);
            if (!isFromOther) {
                callback.loadProgress(bookDetail);
            }
        } else {
            tvBookDetailRecordPro.setVisibility(View.VISIBLE);
            rrpbBookDetailRecordPro.setVisibility(View.VISIBLE);
            //进度
            BookHelper.showProgress(bookDetail.book.progress, tvBookDetailRecordPro);
            //设置百分比进度条
            rrpbBookDetailRecordPro.setProgress((float) (bookDetail.book.progress * 100));
        }
    }

    /**
     * 设置viewPager
     *
     * @param bookDetail bookDetail
     * @param isNeedInit 是否需要初始化
     */
    @Override
    public void setupPager(final BookDetail bookDetail, boolean isNeedInit) {
        // pagerList stays null when isNeedInit is false, and then the method changes nothing.
        List<Object> pagerList = null;
        if (isNeedInit) {
            pagerList = new ArrayList<>();
            // The four content tabs are added in fixed order, and only those for which hasContent
            // is true.
            if (bookDetail.hasContent(bookDetail.firstTab)) pagerList.add(bookDetail.firstTab);
            if (bookDetail.hasContent(bookDetail.secondTab)) pagerList.add(bookDetail.secondTab);
            if (bookDetail.hasContent(bookDetail.thirdTab)) pagerList.add(bookDetail.thirdTab);
            if (bookDetail.hasContent(bookDetail.fourthTab)) pagerList.add(bookDetail.fourthTab);

            final boolean hasCatalog;
            // hasCatalog is true only when at least one content tab exists. With none, a page made
            // from the intro title and introUrl is added if the URL is non-empty.
            if (pagerList.isEmpty()) {
                hasCatalog = false;
                if (!TextUtils.isEmpty(bookDetail.introUrl)) {
                    pagerList.add(new String[]{ResourceHelper.getString(R.string.s0069), bookDetail.introUrl});
                }
            } else {
                hasCatalog = true;
            }

            if (bookDetail.hasDiscussion()) {
                // The discussion page carries a null second element, unlike the intro page, which
                // carries its URL.
                pagerList.add(new String[]{ResourceHelper.getString(R.string.discuss), null});
            }

            // The course flag is stored on the application and also sent through EventBus.getDefault().post, in
            // both branches, so both always receive the same value.
            if (bookDetail.isCourseFlagSet()) {
                EventBus.getDefault().post(new BooleanCtorHolder(true));
                BaseApplication.instance.courseFlag = true;
            } else {
                BaseApplication.instance.courseFlag = false;
                EventBus.getDefault().post(new BooleanCtorHolder(false));
            }

            // Example: no content tabs, an intro URL and a discussion give two pages with
            // hasCatalog false. The adapter also receives the fragment manager and pager option
            // from the callback, plus cardType.
            CourseDetailPagerAdapter pagerAdapter =
                    new CourseDetailPagerAdapter(callback.getPagerFragmentManager(), pagerList,
                            ResourceHelper.getString(R.string.s0032),
                            hasCatalog, bookDetail,
                            callback.getPagerOption(), cardType);
            pagerCourseDetail.setAdapter(pagerAdapter);
            // Each selected page's position goes to the callback, which keeps the tab state that
            // getCurrentTab returns later.
            pagerCourseDetail.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    callback.onTabSelected(position);
                }
            });
        }

        if (pagerList != null) {
            // One tab is set up per page in pagerList, then the current tab from the callback is
            // selected without a smooth scroll.
            TabLayoutUtil.setupTabs(pagerList.size(), tlCourseDetailMain);
            tlCourseDetailMain.setViewPager(pagerCourseDetail);
            pagerCourseDetail.setCurrentItem(callback.getCurrentTab(), false);
        }
    }
}
