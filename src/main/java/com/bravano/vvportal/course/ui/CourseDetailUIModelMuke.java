/*
 * A detail screen for a course, built as a ConstraintLayout that inflates a fixed template and
 * implements CourseDetailView. A host sets a CourseDetailCallback, then calls bindData, which
 * fills the title bar, cover, bottom buttons, price and info block, custom fields and the
 * ViewPager tabs. Clicks, tab changes and touches are all forwarded to that callback. As the
 * AppBarLayout scrolls, the title bar fades from a transparent, light-button state to a white,
 * dark-button state. The view is also an EventBus subscriber whose registration follows its
 * attach/detach cycle, and a TopBarHideEvent collapses the app bar.
 */
package com.bravano.vvportal.course.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager.widget.ViewPager;

import app.holder.BooleanCtorHolder;

import cn.touchv.aV2Goa2.R;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.StickyHeaderLayout;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;
import com.bravano.vvportal.multimedia.video.TouchHelperView;
import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;

import app.json.ApiClient;
import app.json.ApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.entry.AccountUtil;
import app.entry.CoursePriceUtil;
import app.entry.TabLayoutUtil;

import image.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.fragments.BookTextUtil;

import org.greenrobot.eventbus.EventBus;

import res.ColorResources;
import com.blankj.utilcode.util.SizeUtils;
import util.ListUtil;
import res.ResourceHelper;

import app.book.model.BookDetail;
import app.book.model.CustomField;
import app.book.model.PriceDisplayContext;

import app.ppt.model.TopBarHideEvent;
import app.data.entity.BaseEvent;

import app.log.Logger;

import app.json.ResponseParser;

import common.AppContextHolder;

public class CourseDetailUIModelMuke extends ConstraintLayout implements CourseDetailView {

    /**
     * Computed once per instance from the account and app settings. It picks between the two
     * bottom-bar layouts in updateActionButtons and the left text in updateTeacherText, so
     * changing it later only takes effect on the next updateActionButtons call.
     */
    public boolean vipEnabled = AccountUtil.isVipSupported() && BaseApplication.instance.appInfo.isVipOpen();

    /**
     * Receives every user action. bindData and setupTabs dereference it without a null check, so
     * setCallback must run before bindData.
     */
    private CourseDetailCallback callback;
    /**
     * True only when the left button has been turned into the contact-teacher button (non-VIP
     * layout with a teacher answer). It then routes onLeftButtonClick to onTeacherClick instead of
     * onLeftActionClick.
     */
    private boolean teacherOpened = false;


    private View titleBarView;

    private ImageView coverImage;
    private View btnReturnLight;
    private View btnShareLight;
    private View btnReturnDark;
    private View btnShareDark;
    private TextView titleText;

    private TextView curPriceText;
    private TextView oriPriceText;
    private TextView readCountText;
    private TextView nameText;
    private TextView authorText;
    private TextView isbnText;
    private ViewGroup customFieldsContainer;

    private SlidingScaleTabLayout tabLayout;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;
    private View pagerLayout;

    private View vipButton;// VIP 按钮
    private View leftButton;// 左侧按钮
    private TextView leftText;
    private View leftIcon;
    private TextView rightButton;// 右侧按钮

    private Guideline buttonGuideline;// 比例
    private View teacherButton;// 联系老师
    private View teacherCloseButton;// 关闭老师按钮
    // 班级名称
    private TextView classroomText;
    // '研修记录'按钮
    private View recordText;
    //新增班级名称
    private TextView classroomNewText;

    private RelativeLayout classContainer;
    private TextView recordNewText;
    private ImageView recordNewReturnIcon;
    //触摸层
    private TouchHelperView touchLayer;
    private Group shareGroup;// 分享按钮组

    /**
     * Given by the constructor and passed through to CourseDetailPagerAdapter.
     */
    private int orgId;

    private int trainingId;//跳转到任务详情传入的参数标志

    /**
     * Set only when onDetachedFromWindow actually unregistered this view, so onAttachedToWindow
     * re-registers just in that case.
     */
    private boolean busReleasedOnDetach = false;


    /*
    AppBarLayout 的高度在第一次偏移回调时测量，之后用于计算标题栏的渐变范围
     */
    private int measuredHeight = -1;
    /**
     * Pixel distance over which the title bar fades: the app bar height minus scrollOffsetPx.
     * Stays -1 until the first offset callback.
     */
    private int scrollRange = -1;

    /**
     * Start and end colours blended by colorEvaluator for the title bar background.
     */
    int transparentColor = ColorResources.getColor(R.color.transparent);
    int whiteColor = ColorResources.getColor(R.color.white);

    /**
     * 94 dp converted to pixels with the app display metrics; at density 3 this is 282 px.
     * Subtracted from the app bar height so the fade completes before the bar is fully collapsed.
     */
    private final int scrollOffsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 94, AppContextHolder.getDisplayMetrics());

    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * Kept as a field so the same listener instance is passed to addOnOffsetChangedListener.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private AppBarLayout.OnOffsetChangedListener offsetListener = (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout,verticalOffset);

    /**
     * orgId is stored for the pager adapter; the layout is inflated and every view bound before
     * the constructor returns.
     */
    public CourseDetailUIModelMuke(Context context,int orgId) {
        super(context);
        // Registers for bus events at construction. It unregisters in setExpanded or on detach.
        EventBus.getDefault().register(this);
        this.orgId = orgId;
        initView(context);
    }

    /**
     * Every id must exist in the inflated template, because later methods use these fields without
     * null checks. The new-style class row and its return icon start hidden until
     * updateClassroomInfo decides to show them.
     */
    private void bindViews(View view) {
        isbnText = view.findViewById(R.id.tv_muke_detail_isbn_num);

        touchLayer = view.findViewById(R.id.touch_layer_course_muke_detail);
        coverImage = view.findViewById(R.id.iv_muke_detail_bg);
        curPriceText = view.findViewById(R.id.tv_muke_detail_cur_price);
        oriPriceText = view.findViewById(R.id.tv_muke_detail_ori_price);
        readCountText = view.findViewById(R.id.tv_muke_detail_read_count);
        nameText = view.findViewById(R.id.tv_muke_detail_name);
        authorText = view.findViewById(R.id.tv_muke_detail_author);
        customFieldsContainer = view.findViewById(R.id.container_muke_detail_custom_fields);
        classroomText = view.findViewById(R.id.tv_muke_detail_classroom);
        recordText = view.findViewById(R.id.tv_muke_detail_record);
        tabLayout = view.findViewById(R.id.stl_training_detail);
        viewPager = view.findViewById(R.id.pager_muke_detail);
        titleBarView = view.findViewById(R.id.title_bar_muke_detail);
        titleText = view.findViewById(R.id.tv_title_muke_detail);
        btnReturnLight = view.findViewById(R.id.btn_return_light_muke_detail);
        btnReturnDark = view.findViewById(R.id.btn_return_dark_muke_detail);
        btnShareLight = view.findViewById(R.id.btn_share_light_muke_detail);
        btnShareDark = view.findViewById(R.id.btn_share_dark_muke_detail);
        shareGroup = view.findViewById(R.id.cg_muke_detail_share);
        appBarLayout = view.findViewById(R.id.appbar_muke_detail);
        pagerLayout = view.findViewById(R.id.bl_muke_detail_pager);
        vipButton = view.findViewById(R.id.btn_muke_detail_vip);
        leftButton = view.findViewById(R.id.btn_muke_detail_left);
        leftText = view.findViewById(R.id.tv_muke_detail_left);
        leftIcon = view.findViewById(R.id.iv_muke_detail_left);
        rightButton = view.findViewById(R.id.btn_muke_detail_right);
        buttonGuideline = view.findViewById(R.id.guide_muke_detail_btn);
        teacherButton = view.findViewById(R.id.btn_muke_detail_teacher);
        teacherCloseButton = view.findViewById(R.id.btn_muke_detail_teacher_close);

        classroomNewText = view.findViewById(R.id.tv_muke_detail_classroomnew);
        recordNewText = view.findViewById(R.id.tv_muke_detail_recordnew);
        classContainer = view.findViewById(R.id.container_muke_detail_class);
        recordNewReturnIcon = view.findViewById(R.id.tv_muke_detail_recordnew_return);

        classContainer.setVisibility(GONE);
        recordNewReturnIcon.setVisibility(GONE);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the template directly under this ConstraintLayout.
        View view = View.inflate(context, R.layout.layout_course_detail_type_muke_template, this);
        Log.e("12004", " >>> initView -- MuKe  <<<");
        bindViews(view);
    }

    // AppBarLayout 垂直方向滚动的偏移值
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        int offsetPx = Math.abs(verticalOffset);

        // The height is read only once, so a later change in the app bar height does not change
        // scrollRange.
        if (measuredHeight == -1) {
            measuredHeight = this.appBarLayout.getMeasuredHeight(); // 只在第一次回调时测量
            scrollRange = measuredHeight - scrollOffsetPx;
        }

        if (scrollRange != -1) {
            float alpha = offsetPx * 1.0f / scrollRange;
            if (alpha > 1) {
                alpha = 1;
            }
            int color = (int) colorEvaluator.evaluate(alpha, transparentColor, whiteColor);
            titleBarView.setBackgroundColor(color);
            pagerLayout.setAlpha(alpha);
            // Light and dark controls cross-fade, so their alphas always sum to 1.
            setTitleLightAlpha(1 - alpha);
            setTitleDarkAlpha(alpha);
        }
    }

    /**
     * 左边按钮事件
     *
     * @param view 点击的view
     */
    private void onLeftButtonClick(View view) {
        // Does nothing until a callback is set.
        if (callback != null) {
            if (teacherOpened) {
                callback.onTeacherClick();
            } else {
                callback.onLeftActionClick();
            }
        }
    }


    /**
     * 右边按钮事件
     *
     * @param view 点击的view
     */
    private void onRightButtonClick(View view) {
        if (callback != null) {
            callback.onRightActionClick();
        }
    }

    /**
     * 左边按钮事件(老师联系按钮)
     *
     * @param view 点击的view
     */

    private void onTeacherButtonClick(View view) {
        if (callback != null) {
            callback.onTeacherClick();
        }
    }

    /**
     * 隐藏老师联系按钮
     *
     * @param view 点击的view
     */
    private void hideTeacherButton(View view) {
        teacherButton.setVisibility(GONE);
    }

    /**
     * VIP 按钮事件
     *
     * @param view 点击的view
     */
    private void onVipButtonClick(View view) {
        if (callback != null) {
            callback.onVipClick();
        }
    }


    private void onShareLightClick(View v) {
        notifyShareClick();
    }

    private void onShareDarkClick(View v) {
        notifyShareClick();
    }

    private void onRecordNewClick(View v) {
        onClassroomNameClick();
    }

    /**
     * Sends the full displayed label (the joined class name string), not the raw class name.
     */
    private void onClassroomNameClick() {
        String text = classroomNewText.getText().toString();
        callback.onClassroomClick(text);
    }

    private void notifyReturnClick() {
        if (callback != null) {
            callback.onReturnClick();
        }
    }

    private void notifyShareClick() {
        if (callback != null) {
            callback.onShareClick();
        }
    }

    /**
     * A classroom whose status equals this value has its record link hidden in
     * updateClassroomInfo.
     */
    private int selectedStatus = 2;


    /**
     * Runs the training-stat request on the application executor, off the main thread. It uses the
     * trainingId field and the application's current org rather than the orgId field. A successful
     * response is handed to ResponseParser.parseTrainingStat, and the user-training list is then
     * read back from the application. Errors from the callback are only logged, and exceptions
     * thrown while starting the request go to Logger.
     */
    private void loadTrainingDetail() {
        int userId = BaseApplication.instance.getCurrentUser().id;
        String trainingIdStr = trainingId + "";
        String orgIdStr = BaseApplication.instance.getOrg().getOrgId() + "";
        Log.i("进入任务详情页面", "userId: " + userId + "   trainingId==" + trainingIdStr + "   orgId==" + orgIdStr);
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiClient.fetchTrainingStat(userId, orgIdStr, trainingIdStr, new ApiCallback() {
                        @Override
                        public void onSuccess(String result, Map<String, String> map) {
                            Log.i("进入任务详情页面", "将请求回来的数据保存在获取UserGradeTrainingBean中" + result);
                            // 数据处理
                            ResponseParser.parseTrainingStat(result);
                            List<UserGradeTrainingWithLessons> userGradeModels = BaseApplication.instance.getUserTrainings().getValue();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("Account_system", " CallBack onError.");
                        }
                    });
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });

    }


    /**
     * 设置左侧按钮文本
     * vip: 书架上已经存在该书，显示已添加至书架的文本
     * vip: 否则显示 s1001 文本
     * 普通: 显示 联系老师
     *
     * @param bookDetail course detail
     * @param mode       状态值
     */
    private void updateTeacherText(BookDetail bookDetail, int mode) {
        TextView textView;
        Resources resources;
        int textColorId = R.color.course_blue;
        if (vipEnabled) {
            if (bookDetail.isOnBookshelf()) {
                String hasAddText = ResourceHelper.getString(R.string.sts_11025, BaseApplication.instance.appName);
                BookTextUtil.setText(leftText, hasAddText);
                textView = leftText;
                resources = getResources();
                textColorId = R.color.book_detail_has_add_bookshelf_text;
            } else {
                String mstTeacherText = ResourceHelper.getString(R.string.s1001, BaseApplication.instance.appName);
                BookTextUtil.setText(leftText, mstTeacherText);
                textView = leftText;
                resources = getResources();
            }
        } else {
            String friendText = ResourceHelper.getString(R.string.contact_teacher);
            BookTextUtil.setText(leftText, friendText);
            textView = leftText;
            resources = getResources();
        }
        textView.setTextColor(resources.getColor(textColorId));
    }

    /**
     * 绑定底部按钮点击事件
     */
    private void bindClickListeners() {
        // setOnClickListener replaces any earlier listener, so calling this again on every
        // updateActionButtons does not stack handlers.
        leftButton.setOnClickListener(v -> onLeftButtonClick(v));
        rightButton.setOnClickListener(v -> onRightButtonClick(v));
        teacherButton.setOnClickListener(v -> onTeacherButtonClick(v));
        teacherCloseButton.setOnClickListener(v -> hideTeacherButton(v));
        vipButton.setOnClickListener(v -> onVipButtonClick(v));
    }

    /**
     * 根据状态设置右侧按钮的文字与背景
     * 状态 0、1 使用蓝色背景，状态 2 使用橙色背景
     * 课程支持 VIP 且用户不是 VIP 时显示 VIP 按钮
     *
     * @param bookDetail course detail
     * @param mode       状态值
     */
    private void updateBuyButton(BookDetail bookDetail, int mode) {
        vipButton.setVisibility(GONE);
        int id = R.drawable.bg_muke_detail_btn_blue;

        switch (mode) {
            case 0:
                BookTextUtil.setTextRes(rightButton, R.string.study_now);
                rightButton.setBackgroundResource(id);
                break;
            case 1:
                BookTextUtil.setTextRes(rightButton, R.string.sts_12006);
                rightButton.setBackgroundResource(id);
                break;
            case 2:
                BookTextUtil.setTextRes(rightButton, R.string.sts_12058);
                id = R.drawable.bg_muke_detail_btn_orange;
                rightButton.setBackgroundResource(id);
                break;
        }

        // Shown only when the book is VIP-only and the current user is not a VIP.
        if (bookDetail.book.isVipBook() && !BaseApplication.instance.getCurrentUser().isVip()) {
            vipButton.setVisibility(VISIBLE);
        }
    }

    /**
     * @param bookDetail  课程 Detail
     * @param dealStatus  状态值
     * @param sourceBean 课程原价与折扣价展示数据类
     */
    private void updateBaseInfo(BookDetail bookDetail, int dealStatus, PriceDisplayContext sourceBean) {
        // Prices are hidden for a free book, and also when dealStatus is 0 and chargeType is 3,
        // even if the book is not free.
        if (bookDetail.book.isFree() || (dealStatus == 0 && bookDetail.book.chargeType == 3)) {
            curPriceText.setVisibility(GONE);
            oriPriceText.setVisibility(GONE);
        } else {
            curPriceText.setVisibility(VISIBLE);
            oriPriceText.setVisibility(VISIBLE);
            CoursePriceUtil.showPrice(bookDetail.book, oriPriceText, curPriceText,sourceBean);
        }

        BookTextUtil.setText(nameText, bookDetail.book.name);
        String authorString = ResourceHelper.getString(R.string.course_muke_author, bookDetail.book.author);
        BookTextUtil.setText(authorText, authorString);

        if (dealStatus == 0) {
            BookTextUtil.setText(readCountText, ResourceHelper.getString(R.string.sts_11001_2, bookDetail.readCount));
        } else {
            BookTextUtil.setText(readCountText, ResourceHelper.getString(R.string.sts_11001, bookDetail.saleCount));
        }
        // 设置ISBN号
        if (bookDetail.isbn.isEmpty()) {
            isbnText.setVisibility(GONE);
        } else {
            String isbnNum = "ISBN:" + bookDetail.isbn;
            BookTextUtil.setText(isbnText, isbnNum);
            isbnText.setVisibility(VISIBLE);
        }
        setCustomFields(bookDetail);
    }

    /**
     * 设置自定义字段
     *
     * @param bookDetail 课程 Detail
     */
    private void setCustomFields(BookDetail bookDetail) {
        List<CustomField> fields = bookDetail.customFields;

        // Clearing first keeps repeated bindData calls from duplicating rows.
        customFieldsContainer.removeAllViews();

        if (ListUtil.isNotEmpty(fields)) {

            int textColor = ColorResources.parseColor("#666666");
            int padding = SizeUtils.dp2px(5);

            for (CustomField field : fields) {
                if (!TextUtils.isEmpty(field.value)) {
                    TextView textView = new TextView(getContext());
                    textView.setTextSize(15);
                    textView.setTextColor(textColor);
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, padding, 0, 0);

                    String friendText = field.name + "：" + field.value;

                    textView.setText(friendText);
                    customFieldsContainer.addView(textView, lp);
                }
            }
        }
    }

    /**
     * 设置分享
     *
     * @param bookDetail 课程 Detail
     */
    private void setTitleBar(BookDetail bookDetail) {
        //分享设置
        shareGroup.setVisibility(bookDetail.book.isShared() ? VISIBLE : GONE);

        setTitleLightAlpha(1f);
        pagerLayout.setAlpha(0.0f);
        setTitleDarkAlpha(0.0f);

        titleText.setText(bookDetail.book.name);

        btnReturnLight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global detail-opened flag is cleared before the host is told about the
                // return.
                BaseApplication.instance.detailOpened = false;
                notifyReturnClick();
            }
        });

        btnReturnDark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.instance.detailOpened = false;
                notifyReturnClick();
            }
        });
        btnShareLight.setOnClickListener(v -> onShareLightClick(v));

        btnShareDark.setOnClickListener(v -> onShareDarkClick(v));

        appBarLayout.addOnOffsetChangedListener(offsetListener);
        recordNewText.setOnClickListener(v -> onRecordNewClick(v));
        classContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTrainingDetail();

            }
        });
    }

    private void setTitleDarkAlpha(float alpha) {
        btnShareDark.setAlpha(alpha);
        btnReturnDark.setAlpha(alpha);
        titleText.setAlpha(alpha);
    }

    private void setTitleLightAlpha(float alpha) {
        btnShareLight.setAlpha(alpha);
        btnReturnLight.setAlpha(alpha);
    }

    @Override
    public void onPartialUpdate(BookDetail bookDetail, boolean isFav) {

    }

    @Override
    public void setupTabs(BookDetail bookDetail, boolean isFav) {
        if (isFav) {
            List<String[]> labelsAndUrls = new ArrayList<>();
            if (bookDetail.isValidTab(bookDetail.firstTab)) {
                labelsAndUrls.add(bookDetail.firstTab);
            }
            if (bookDetail.isValidTab(bookDetail.secondTab)) {
                labelsAndUrls.add(bookDetail.secondTab);
            }
            if (bookDetail.isValidTab(bookDetail.thirdTab)) {
                labelsAndUrls.add(bookDetail.thirdTab);
            }
            if (bookDetail.isValidTab(bookDetail.fourthTab)) {
                labelsAndUrls.add(bookDetail.fourthTab);
            }

            boolean use = true;
            if (labelsAndUrls.isEmpty()) {
                use = false;

                if (!TextUtils.isEmpty(bookDetail.introUrl)) {
                    labelsAndUrls.add(new String[]{ResourceHelper.getString(R.string.s0069), bookDetail.introUrl});
                }
            }

            if (bookDetail.hasDiscussion()) {
                labelsAndUrls.add(new String[]{ResourceHelper.getString(R.string.discuss), null});
            }

            // Sets the application-wide specialTabMode and broadcasts the same boolean to other
            // subscribers, so both always agree.
            if (bookDetail.hasSpecialTab()) {
                BaseApplication.instance.specialTabMode = true;
                EventBus.getDefault().post(new BooleanCtorHolder(true));
            } else {
                BaseApplication.instance.specialTabMode = false;
                EventBus.getDefault().post(new BooleanCtorHolder(false));
            }

            // Needs a non-null callback for the fragment manager and course context. The s0032
            // string and the use flag are handed to the adapter together with the tab list.
            CourseDetailPagerAdapter adapter = new CourseDetailPagerAdapter(
                    callback.getPagerFragmentManager(), labelsAndUrls,
                    ResourceHelper.getString(R.string.s0032), use, bookDetail, callback.getCourseContext(),orgId);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // 记录下选中的滑动tab位置索引
                    callback.onTabSelected(position);
                }

            });

            // The tab layout is sized for the final tab count before it is linked to the pager.
            TabLayoutUtil.adjustTabLayout(labelsAndUrls.size(), tabLayout);
            tabLayout.setViewPager(viewPager);
            // Restores the tab the host remembered, without a scroll animation.
            viewPager.setCurrentItem(callback.getSelectedTab(), false);
        }
    }

    @Override
    public void bindData(BookDetail bookDetail, int mode, PriceDisplayContext sourceBean) {

        setTitleBar(bookDetail);
        String coverUrl;
        coverUrl = ImageLoader.getCoverUrl(bookDetail.book);
        ImageLoader.load(coverImage, coverImage, coverUrl);

        updateActionButtons(bookDetail, mode);

        updateBaseInfo(bookDetail, mode, sourceBean);

        setupTabs(bookDetail,true);

        touchLayer.setCallback(new TouchHelperView.TouchEventCallback() {
            @Override
            public void onTouchStart() {
                if (callback != null) {
                    callback.onTouchLayerStart();
                }
            }

            @Override
            public void onTouchEnd() {
                if (callback != null) {
                    callback.onTouchLayerEnd();
                }
            }
        });
    }

    @Override
    public void onClear() {

    }

    /**
     * This layout provides no sticky header, title background or SuperTitleBar array; callers get
     * null from these getters.
     */
    @Override
    public StickyHeaderLayout getNSLLView() {
        return null;
    }

    @Override
    public View getTitleBgView() {
        return null;
    }

    /**
     * 更新按钮状态
     *
     * @param bookDetail book detail
     * @param mode       状态
     */
    @Override
    public void updateActionButtons(BookDetail bookDetail, int mode) {
        //老师回复
        boolean hasTeacherAnswer = bookDetail.teacherQrStatus == 1 && mode == 0;

        if (vipEnabled) {
            teacherOpened = false;
            leftIcon.setVisibility(GONE);
            buttonGuideline.setGuidelinePercent(0.5f);
            if (hasTeacherAnswer) {
                teacherButton.setVisibility(VISIBLE);
            } else {
                teacherButton.setVisibility(GONE);
            }
        } else {
            teacherButton.setVisibility(GONE);
            if (hasTeacherAnswer) {
                teacherOpened = true;
                leftIcon.setVisibility(VISIBLE);
                buttonGuideline.setGuidelinePercent(0.5f);
            } else {
                teacherOpened = false;
                leftIcon.setVisibility(GONE);
                buttonGuideline.setGuidelinePercent(0.0f);
            }
        }
        // Text and buy-button state are refreshed after the layout decision, and listeners are
        // rebound every time.
        updateTeacherText(bookDetail, mode);
        updateBuyButton(bookDetail, mode);
        bindClickListeners();

    }

    /**
     * 更新班级信息
     *
     * @param classroom 班级信息
     */
    @Override
    public void updateClassroomInfo(BaseEvent classroom) {
        String className ="";
        if(classroom!=null){
            className = classroom.name;
        }
        //判断班级名称是否为空字符串
        if (!TextUtils.isEmpty(className)) {
            //拼接班级名称与字符串
            String join = ResourceHelper.getString(R.string.my_classroom_name_new, className);
            classroomText.setText(join);
            //隐藏旧版班级名称与记录按钮
            recordText.setVisibility(GONE);
            classroomText.setVisibility(GONE);
            //新版本
            classroomNewText.setText(join);

            recordNewText.setVisibility(VISIBLE);
            classroomNewText.setVisibility(VISIBLE);

            if (classroom.status == selectedStatus) {
                recordNewText.setVisibility(GONE);
            } else {
                recordNewText.setVisibility(VISIBLE);
            }

            recordNewReturnIcon.setVisibility(GONE);
            //操作界面可見
            classContainer.setVisibility(VISIBLE);
        } else {
            recordText.setVisibility(GONE);
            classroomText.setVisibility(GONE);
            recordNewText.setVisibility(GONE);
            classroomNewText.setVisibility(GONE);
        }
    }


    @Override
    public SuperTitleBar[] getSTBView() {
        return null;
    }

    @Override
    public void setCallback(CourseDetailCallback callback) {
        // Must be called before bindData or setupTabs.
        this.callback = callback;
    }

    /**
     * Besides setting the app bar state, this unregisters from EventBus. The detach hook then
     * finds nothing to release, so the flag stays false and a later reattach does not re-register.
     */
    public void setExpanded(boolean expanded) {
        Log.i("AppBar", "setTitleBar: ");
        appBarLayout.setExpanded(expanded);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only when the last detach did the unregistering, which avoids a double
        // registration that EventBus rejects.
        if (busReleasedOnDetach && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        busReleasedOnDetach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering while detached stops bus events from reaching a view that is not on
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            busReleasedOnDetach = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Delivered on the main thread because it touches views. One event collapses the bar and,
     * through setExpanded, ends bus registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTopBarHideEvent(TopBarHideEvent e) {
        setExpanded(false);
    }
}
