package com.bravano.vvportal.personal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.holder.ChildReturnEvent;
import app.holder.NullableFlagHolder;
import app.holder.PersonalMenuClickEvent;
import app.holder.OrgNameEvent;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.activity.BaseFragmentActivity2;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.customview.ArcImageView;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.datasource.bean.OrgBean;
import com.bravano.vvportal.fragment.dialog.UpdateAppDialogFragment;
import com.bravano.vvportal.microlib.favorite.FavoriteFragment;
import com.bravano.vvportal.personal.view.PersonalButton;
import com.bravano.vvportal.personal.view.PersonalButtonMessage;
import com.bravano.vvportal.personal.view.PersonalButtonSpecial;
import com.bravano.vvportal.personal.view.PersonalGridButton;
import com.bravano.vvportal.personal.view.PersonalGridButtonDouble;
import com.bravano.vvportal.promo.PromoFragment;
import event.RechargeCoinEvent;
import com.bravano.vvportal.vip.VIPFragment;
import event.VipCenterEvent;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import event.BookDetailEvent;
import event.CloseAgreementEvent;
import app.bookdetail.DetailRequester;
import app.bookdetail.SessionManager;

import app.download.DownloadTaskManager;

import app.json.ApiCallback;
import app.json.ApiClient;

import app.entry.AccountUtil;
import app.entry.CoursePriceUtil;

import app.config.AppConfig;

import app.fragments.ActivityThemeHelper;
import app.fragments.BroadcastHelper;
import app.fragments.FragmentNavigator;
import app.fragments.UiUtil;

import baby.BabyInfo;

import org.greenrobot.eventbus.EventBus;

import event.ClearCacheDoneEvent;

import androidx.core.content.ContextCompat;

import app.db.Account;
import app.db.DbSessionManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.log.Logger;

import event.LoginResponseEvent;

import model.ToggleResult;
import event.BabyInfoEvent;

import event.AboutUsHolder;
import model.bean.CountHolder;
import model.bean.SelectionHolder;

import event.UserInfoSuccessEvent;
import event.VipCenterOpenEvent;

import app.book.model.OrderInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import event.OrderResultEvent;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import res.ColorResources;
import com.blankj.utilcode.util.SizeUtils;

import event.TokenRefreshEvent;

import ui.base.BaseFragment;

import ui.callback.DialogClickAdapter;
import ui.callback.RefreshCallback;
import ui.callback.TabCallback;

import event.AccountCancelEvent;
import event.UserCancelSuccessEvent;
import event.VipCheckEvent;

/**
 * The implemented interfaces let three kinds of caller drive this screen: the host activity
 * through TabCallback (onPageShow, onPageHidden, tab switches), the settings and account pages
 * through ProfileCallback and SettingsCallback, and every sub page through RefreshCallback. The
 * open methods pass this instance to FragmentNavigator, and bindChildFragments passes it again
 * after recreation, so those pages always call back into the current instance.
 */
public class PersonalFragment extends BaseFragment implements TabCallback,
        AccountManageFragment.ProfileCallback,
        SettingsFragment.SettingsCallback,
        RefreshCallback {

    /**
     * Takes no arguments because all configuration is read later: flags from the host activity in
     * onCreate, and style and entry lists from BaseApplication when the view is built.
     */
    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    /**
     * Created in onCreate so it exists before any view. It is handed to the clear-cache dialog
     * both when showClearCacheDialog first shows it and when bindChildFragments finds the dialog
     * again by its tag after recreation.
     */
    private ClearCacheCallback clearCacheCallback;

    /**
     * The two maximum widths for the nickname view: setUserLogoNormalWidth applies the first and
     * setUserLogoVipWidth the second whenever refreshHeader decides whether a VIP badge sits next
     * to the name.
     */
    @BindDimen(R.dimen.personal_vip_logo_max_width)
    int tvUserLogoMaxWidth;

    @BindDimen(R.dimen.personal_vip_logo_max_width_vip)
    int tvUserLogoMaxWidthVip;

    private Unbinder unbinder;

    @BindView(R.id.personal_user_head)
    ConstraintLayout loginLayout;
    /**
     * groupBtn receives every list row in style 3, position-1 rows and the first full-width
     * special row of position 2 in the other styles, and the microlib rows from addAppButtons;
     * groupBtn003 to groupBtn005 receive the rows whose configured position is 3, 4 or 5.
     */
    @BindView(R.id.personal_group_btn)
    LinearLayout groupBtn;
    @BindView(R.id.personal_group_btn_002)
    LinearLayout groupBtn002;
    @BindView(R.id.personal_group_btn_003)
    LinearLayout groupBtn003;
    @BindView(R.id.personal_group_btn_004)
    LinearLayout groupBtn004;
    @BindView(R.id.personal_group_btn_005)
    LinearLayout groupBtn005;
    /**
     * Two-column grid that addAllButtons fills with position-2 entries when their count does not
     * divide evenly into rows of three.
     */
    @BindView(R.id.grid_view_double)
    GridLayout gridViewDouble;
    @BindView(R.id.personal_group_header)
    ShadowLayout groupHeaderHeader;
    @BindView(R.id.personal_ib_setting2)
    ImageView btnSetting;
    @BindView(R.id.personal_tv_userlogo2)
    TextView tvUserLogo2;
    @BindView(R.id.personal_tv_userlogo_vip2)
    TextView tvUserLogoVip2;
    @BindView(R.id.personal_tv_userlogo_arrow)
    ImageView tvUserLogoArrow;

    @BindView(R.id.personal_tv_userlogo_arrow_new)
    ImageView tvUserLogoArrowNew;

    @BindView(R.id.personal_user_logo_new1)
    ImageView ivUserLogo2;
    @BindView(R.id.personal_iv_back_2)
    View btnMenu2;

    @BindView(R.id.read_top_btn_scan)
    View btnScan;
    @BindView(R.id.personal_normal)
    Group groupUserLogin12;
    @BindView(R.id.personal_header_bg2)
    ArcImageView ivHeaderBg2;
    @BindView(R.id.persoal_messege1)
    ImageView btnMessage2;
    @BindView(R.id.personal_vip_label)
    TextView tvVipLabel;
    @BindView(R.id.personal_group_btn_vip)
    Group groupVipBtn;
    @BindView(R.id.personal_group_user_logo_vip)
    Group groupUserLogoVip;
    @BindView(R.id.personal_tv_userlogo_vip)
    TextView tvUserLogoVip;
    @BindView(R.id.personal_user_logo_vip)
    ImageView userVipLogo;

    @BindView(R.id.ib_menu)
    ImageView btnReturn;

    /**
     * Card containers wrapping the row groups; addAllButtons hides cards 3 to 5 before each build
     * and shows a card again only when a row is added under it, so an empty position leaves no
     * blank card.
     */
    @BindView(R.id.shadowLayout01)
    ShadowLayout shadowLayout001;
    @BindView(R.id.shadowLayout03)
    ShadowLayout shadowLayout003;

    @BindView(R.id.shadowLayout04)
    ShadowLayout shadowLayout004;

    @BindView(R.id.shadowLayout05)
    ShadowLayout shadowLayout005;

    @BindView(R.id.messege_AR)
    ImageView getBtnMessageAR;
    @BindView(R.id.vip_bg)
    ConstraintLayout vip_bg;
    @BindView(R.id.arrow_new)
    ImageView arrowNew;
    @BindView(R.id.tv_vip_label_new)
    TextView tvVipLabelNew;
    @BindView(R.id.iv_setting)
    View btnSettingNew;
    @BindView(R.id.iv_messege)
    ImageView btnMessageNew;
    @BindView(R.id.vip_text_new)
    TextView vipTextNew;
    /**
     * Three-column grid for position-2 entries; addGridButton always adds into this view, and its
     * cells are sized from the screen width.
     */
    @BindView(R.id.shadowLayout02)
    GridLayout gridView;
    @BindView(R.id.group_btn_member_vip)
    Group groupVipBtnNew;
    @BindView(R.id.userVipLogo)
    ShadowLayout vipNew;
    @BindView(R.id.isvip)
    TextView isvip;
    @BindView(R.id.vip_time)
    TextView vipTime;
    /**
     * The baby-app area used by styles other than 3: gridViewBaby holds the -2 and -1 grid cells,
     * shadowBaby the -2 special row, and refreshOrderButtons chooses which of them stay visible.
     */
    @BindView(R.id.grid_view_baby)
    GridLayout gridViewBaby;
    @BindView(R.id.baby_layout)
    RelativeLayout babyLayout;
    @BindView(R.id.shadow_baby)
    LinearLayout shadowBaby;
    /**
     * Pull-to-refresh forces a user-info fetch; the spinner is stopped by finishRefresh, which
     * runs after a user-info broadcast, after a fetch error, and when the network is unavailable.
     */
    @BindView(R.id.srl_personal)
    SmartRefreshLayout refreshLayout;

    @BindColor(R.color.c_dict)
    int dictColor;
    /**
     * Colour of the balance figure inside the balance row text; refreshBalance spans only the
     * number with it.
     */
    @BindColor(R.color.c_yue)
    int yueColor;

    /* 页面状态 */
    private static final int PAGE_DEFAULT = Integer.MIN_VALUE;

    /**
     * Code of the sub page currently opened over this screen, PAGE_DEFAULT when none: 0 purchase
     * records, 1 messages, 2 settings, 3 edit info, 4 agreement or privacy, 5 about us, 6 service,
     * 7 activation, 8 favourites, 9 promotion, 10 baby info, 11 classroom, 12 training, 13
     * organisation, 14 usage guide, 15 bookcase, 16 read record, 17 class list, 18 account safety,
     * 19 user cancel, 20 new classroom, 21 agreement opened from an entry, 22 about us opened from
     * an entry. It is public and is saved across recreation under the key "1".
     */
    public int pageState;

    /**
     * Set in onAttachContext and cleared in onDetach; the open, dialog and toast methods
     * dereference it, so they must only run while the fragment is attached.
     */
    private BaseFragmentActivity2 activity;
    private FragmentManager fragmentManager;
    private Handler handler;
    /**
     * The same object as activity, seen through the PersonalHost interface; it supplies the
     * container id for sub pages and receives message counts and state syncs.
     */
    private PersonalHost hostCallback;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so broadcasts are handled
     * even while the view is torn down between onDestroyView and a new onCreateView.
     */
    private PersonalStateReceiver stateReceiver;

    /**
     * A web entry that a guest tapped, kept until login: onJumpClick stores the URL and entry id,
     * and onLoginResponse opens that page after a successful login and resets both fields to null
     * and -999. Being static, the pair is shared by every instance of this fragment.
     */
    private static String pendingJumpUrl;
    private static int pendingJumpType = -999;

    /**
     * Maps from entry id to the view built for it. initButtonMaps fills the keys with null, so
     * each map's key set doubles as the list of ids that addAllButtons is willing to build; the
     * add methods then replace the value with the inflated view, and the refresh methods look an
     * id up and skip it while it is still null.
     */
    private HashMap<Integer, PersonalButton> personalButtons;
    private HashMap<Integer, PersonalGridButton> gridButtons;
    private HashMap<Integer, PersonalGridButtonDouble> doubleGridButtons;
    private HashMap<Integer, PersonalButtonSpecial> specialButtons;

    /**
     * Set in onPageHidden; onPageShow checks it to ask the host to sync state again after the
     * screen has been hidden once.
     */
    private boolean needRefresh;
    /**
     * Read from AccountUtil in each onCreateView; microlib mode replaces the configured entries
     * with the fixed rows of addAppButtons and uses a fixed header colour, while either mode
     * fetches user info as soon as the view is built.
     */
    private boolean isMicroLibEnabled;
    private boolean isLimitedMode;
    /**
     * Read from the host activity once in onCreate; isPureMicroLib changes the purchase entry's
     * label and click, hasTeacherRole shows scan and return, and hasWebPageOpen changes how
     * popToDefaultPage clears pages and how entry 9 opens.
     */
    private boolean isPureMicroLib;
    /**
     * Set by refreshHeader when the current user's userType is 2; it gates handleSpecialUserClick
     * and hides the organisation title on entry 17.
     */
    private boolean isSpecialUser;
    private String pageTag;
    /**
     * Whether there are unread messages, set from NullableFlagHolder events; refreshTopBar picks
     * the red or plain message icon from it.
     */
    public Boolean hasNewMessage = Boolean.FALSE;
    private boolean hasTeacherRole, hasWebPageOpen;
    /**
     * Parsed in initViews from the "style" value of appInfo.personalStyle: 3 selects the plain
     * list layout, 1 the grid layout with a gradient header and a separate setting icon, 2 the
     * grid layout with a flat c_f6 header; any parse failure selects 3.
     */
    private int styleType;//页面风格
    /**
     * Set by updataOrgName; the next build of entry 17 labels it with orgName and clears the flag,
     * and later builds go back to the name of the first organisation in the LiveData.
     */
    private boolean orgNameChanged = false;
    private String orgName;
    private CheckVipFragment checkVipFragment;

    /**
     * One listener shared by every inflated entry; it relies on each clickable view carrying its
     * entry id as an Integer tag.
     */
    private final ButtonClickListener clickListener = new ButtonClickListener();

    /**
     * One assignment expression fills both fields from getActivity(); a host that does not extend
     * BaseFragmentActivity2 or does not implement PersonalHost throws ClassCastException here.
     */
    @Override
    protected void onAttachContext(Context context) {
        hostCallback = (PersonalHost) (activity = (BaseFragmentActivity2) getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unique per instance because of the timestamp; network requests started by this fragment
        // carry it, and onDestroy cancels them by it.
        pageTag = getClass().getSimpleName() + System.currentTimeMillis();

        isPureMicroLib = activity.isPureMicroLib();
        hasTeacherRole = activity.hasTeacherRole();
        hasWebPageOpen = activity.hasWebPageOpen();

        // The activity's fragment manager, not a child manager: every sub page is added to the
        // host container from getContainerId and sits on the activity's back stack, which is why
        // popToDefaultPage and restorePageState pop there.
        fragmentManager = activity.getSupportFragmentManager();
        pageState = PAGE_DEFAULT;
        handler = new Handler();
        clearCacheCallback = new ClearCacheCallback();

        // Runs after pageState is set to PAGE_DEFAULT, so a state saved before recreation
        // overrides the default.
        restoreState(savedInstanceState);

        registerReceiver();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: bind the views, read the mode flags, build the UI, reattach
        // surviving child pages, then register for events that touch the bound views.
        View rootView = inflater.inflate(R.layout.fragment_personal, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // Read on every view creation rather than in onCreate, so a rebuilt view follows the
        // current account's mode.
        isMicroLibEnabled = AccountUtil.isMicroLibApp();
        isLimitedMode = AccountUtil.isLimitedApp();

        initViews();

        // After recreation the sub pages still sit in the fragment manager but hold no callback to
        // the new instance; this looks each up by tag and reattaches it.
        bindChildFragmentsNow();

        // A host with a menu or an embedding host may not call onPageShow for the first display,
        // so user detail and message count are requested here instead.
        if (activity.hasMenu() || activity.isEmbedded()) {
            refreshAll();
        }

        // Registered per view because the subscribers write to bound views; onDestroyView
        // unregisters before unbinding.
        EventBus.getDefault().register(this);

        if (isMicroLibEnabled || isLimitedMode) {
            // Not forced: fetchUserInfo only calls the API when the stored account is stale.
            loadUserInfo(false);
        }

        // Returning true consumes every touch reaching the root, so taps on empty areas of this
        // page do not fall through to views beneath it in the same container.
        rootView.setOnTouchListener((v, event) -> onTouchIgnore(v, event));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host keeps this fragment as its TabCallback until onDetach clears it, which is how
        // onPageShow, onPurchaseTab and the other tab calls arrive.
        hostCallback.setPersonalCallback(this);
    }

    private void initViews() {
        // A user pull always forces the API call, bypassing the staleness check used by the other
        // callers.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout content) {
                loadUserInfo(true);
            }
        });

        if (activity.hasMenu()) {
            btnMenu2.setVisibility(View.VISIBLE);
        } else {
            btnMenu2.setVisibility(View.GONE);
            activity.isPureMicroLib();
        }
        /* 获取页面风格 */
        try {
            // opt returns an Object, so a missing key, a non-string value or a null personalStyle
            // all end in an exception and style 3; for example "style":"1" gives 1, while
            // "style":1 as a JSON number fails the String cast and gives 3.
            styleType = Integer.parseInt((String) BaseApplication.instance.appInfo.personalStyle.opt("style"));
        } catch (Exception e) {
            styleType = 3;
        }

        // Maps must exist before refreshButtons fills them, and refreshUi reads the built entries,
        // so this order cannot change.
        initButtonMaps();
        refreshButtons();
        refreshUi();
        onViewsReady();
    }

    private void onViewsReady() {
        // The user's organisations arrive after 我的 is built (and change with the user): entry 17
        // follows them, the entries built again as at first (then their rules).
        BaseApplication.instance.getOrgData().observe(getViewLifecycleOwner(), orgs -> {
            refreshButtons();
            refreshUi();
        });
    }

    @Override
    public void onHeaderChanged() {
        refreshHeader();
    }

    private void openEditInfo() {
        // The token refresh is only posted, so the edit page opens at once without waiting for it.
        if (AccountUtil.needTokenRefresh()) {
            EventBus.getDefault().post(new TokenRefreshEvent(false, false));
        }
        // The page is added with this fragment as both edit and refresh callback and tagged
        // FRAG_EDIT_INFO, the tag getEditInfoFragment uses to find it again.
        FragmentNavigator.addSettingsFragment(fragmentManager, "FRAG_EDIT_INFO", this, this, hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    private void restorePageState() {
        // popBackStack is asynchronous, so the top page disappears on the next frame, after
        // pageState has already been updated below.
        fragmentManager.popBackStack();
        // Backing out of an agreement or privacy page (4) or about us (5) leaves pageState at 2,
        // so the settings page beneath still counts as open; backing out of any other page returns
        // to PAGE_DEFAULT.
        if (pageState == 4 || pageState == 5) {
            pageState = 2;
        } else {
            pageState = PAGE_DEFAULT;
        }
        hideLoadingIfNeeded();
    }

    /** The host shows 我的 again, no page opened over it being left: each entry opens again. */
    public void onPagesClosed() {
        pageState = PAGE_DEFAULT;
        hideLoadingIfNeeded();
    }

    /**
     * 刷新宝宝档案和更改状态按钮
     */
    private void refreshOrderButtons() {

        // In style 3 the baby entries are list rows: "change state" (-2) shows for any non-guest
        // in a baby app, and "baby file" (-1) also needs babyInfo to report born. The other styles
        // switch between the two grid cells and the -2 special row, and act only when all three
        // views exist; for a non-baby app they are left untouched.
        if (styleType == 3) {
            PersonalButton orderManager = personalButtons.get(-1);
            PersonalButton btnInsert = personalButtons.get(-2);
            if (btnInsert != null) {
                if (BaseApplication.instance.appInfo.isBabyApp() && !BaseApplication.instance.getCurrentUser().isGuest()) {
                    btnInsert.setVisibility(View.VISIBLE);
                } else {
                    btnInsert.setVisibility(View.GONE);
                }
            }
            if (orderManager != null) {
                if (BaseApplication.instance.appInfo.isBabyApp() && !BaseApplication.instance.getCurrentUser().isGuest()) {
                    if (BaseApplication.instance.babyInfo != null && BaseApplication.instance.babyInfo.isBorn()) {
                        orderManager.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                orderManager.setVisibility(View.GONE);
            }
        } else {
            PersonalGridButtonDouble orderManager = doubleGridButtons.get(-1);
            PersonalGridButtonDouble btnInsert = doubleGridButtons.get(-2);
            PersonalButtonSpecial TerritoryBabyInfo = specialButtons.get(-2);
            if (TerritoryBabyInfo != null && orderManager != null && btnInsert != null) {
                // A guest sees none of the three; a logged-in user sees the two grid cells once
                // the baby is born, otherwise only the special row that addSpecialButton labelled
                // as not yet born.
                if (BaseApplication.instance.appInfo.isBabyApp() && BaseApplication.instance.getCurrentUser().isGuest()) {
                    btnInsert.setVisibility(View.GONE);
                    orderManager.setVisibility(View.GONE);
                    TerritoryBabyInfo.setVisibility(View.GONE);
                } else if (BaseApplication.instance.appInfo.isBabyApp() && !BaseApplication.instance.getCurrentUser().isGuest()) {
                    if (BaseApplication.instance.babyInfo != null && BaseApplication.instance.babyInfo.isBorn()) {
                        btnInsert.setVisibility(View.VISIBLE);
                        orderManager.setVisibility(View.VISIBLE);
                        TerritoryBabyInfo.setVisibility(View.GONE);
                    } else {
                        btnInsert.setVisibility(View.GONE);
                        orderManager.setVisibility(View.GONE);
                        TerritoryBabyInfo.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void refreshPurchaseFragment() {
        //刷新个人资料界面
        if (pageState == 3) {
            SettingsFragment fragmentEditInfo = getEditInfoFragment();
            if (fragmentEditInfo != null) {
                fragmentEditInfo.refreshData();
            }
        }
    }

    private void rebuildUiAfterLogin() {
        rebuildUi();
    }

    /**
     * Handles the actions listed in registerReceiver; an action without a case here, such as
     * personal_message_personal_fail, falls to default and is ignored.
     */
    class PersonalStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null)
                switch (action) {
                    case "personal_user_info_success":
                        // Stops the pull spinner, redraws header, badges and top bar with the new
                        // user data, then tells other components through UserInfoSuccessEvent; an
                        // exception from any view is logged so the receiver does not crash.
                        try {
                            refreshUiOnUiThread();
                            refreshUi();
                            EventBus.getDefault().post(new UserInfoSuccessEvent());
                        } catch (Exception e) {
                            Log.e("PersonalFragment", "<onReceive Error> " + e);
                        }
                        break;

                    case "personal_user_info_fail":
                        refreshUiOnUiThread();
                        break;

                    case "get_msg_count":
                    case "personal_message_personal_success":
                        // Both actions only ask the host to refresh user info; the counts come
                        // back later through the host rather than from the broadcast itself.
                        refreshMessageCount();
                        break;

                    case "global_login_notify":
                        Log.v("PersonalFragment", " <接收到登录成功回调> ");
                        rebuildUiAfterLogin();
                        break;
                    case "decrease_msg_count":
                        decreaseMessageCount();
                        break;
                    case "been_kick":
                        // Runs the logout path now, then after 500 ms shows the kicked dialog and
                        // returns to home; the delayed task is dropped if onDestroy clears the
                        // handler first.
                        onLogoutSuccess();
                        handler.postDelayed(this::refreshAfterKick, 500L);
                        break;
                    case "personal_switch_to_purchase":
                        onSwitchToPurchase();
                        break;
                    default:
                        break;
                }
        }

        private void refreshAfterKick() {
            activity.showKickedDialog();
            activity.backToHome();
        }
    }

    private void registerReceiver() {
        stateReceiver = new PersonalStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("personal_user_info_success");
        filter.addAction("personal_user_info_fail");
        filter.addAction("personal_message_personal_fail");
        filter.addAction("personal_message_personal_success");
        filter.addAction("global_login_notify");
        filter.addAction("decrease_msg_count");
        filter.addAction("get_msg_count");
        filter.addAction("been_kick");
        filter.addAction("personal_switch_to_purchase");

        // Registered with BroadcastHelper rather than the context, and unregistered the same way
        // in onDestroy.
        BroadcastHelper.register(stateReceiver, filter);
    }

    /* 外部回调接口，用于viewPage回调 */
    @Override
    public void onPageShow() {

        // A full refresh each time the tab shows: fetch user info if stale, request detail and
        // message count, refresh the edit page if open, redraw the header, rebuild the entries and
        // check course prices.
        loadUserInfo(false);
        refreshAll();
        refreshPurchaseFragment();
        refreshUi();
        refreshButtons();
        checkCoursePrice();

        if (needRefresh) {
            hostCallback.syncState();
        }
    }

    @Override
    public void onPageHidden() {
        // Recorded so the next onPageShow asks the host to sync again.
        needRefresh = true;
        hostCallback.syncState();
    }

    private void hideLoadingIfNeeded() {
        // Only tab hosts show a loading overlay, and the cast assumes such a host is a
        // BaseActivity.
        if (activity.isTabHost()) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    private void showLoadingIfNeeded() {
        if (activity.isTabHost()) {
            ((BaseActivity) activity).showLoading();
        }
    }

    @Override
    public void onPurchaseTab() {

        // Clears any open pages first, then opens purchase records with reset set to true; skipped
        // when that page is already on top.
        if (pageState != 0) {
            popToDefaultPage();

            showLoadingIfNeeded();

            openPurchase(true);
            pageState = 0;
        }
    }

    private void onBookcaseClick() {
        // Skipped while ActivityThemeHelper reports busy or while the bookcase is already open;
        // every entry handler below uses the same two guards.
        if (!ActivityThemeHelper.isBusy() && pageState != 15) {
            openBookCase();
            pageState = 15;
        }
    }

    @Override
    public void onMessageTab() {
        if (pageState != 1) {
            popToDefaultPage();
            showLoadingIfNeeded();
            openMessage(true);
            pageState = 1;
        }
    }

    @Override
    public void onAgreementClick() {
        // Type 1 opens the agreement, 2 the privacy text and 4 the usage guide, all through
        // openAgreement.
        openAgreement(1);
        pageState = 4;
    }

    @Override
    public void onPrivacyClick() {
        openAgreement(2);
        pageState = 4;
    }

    @Override
    public void onClearCacheClick() {
        showClearCacheDialog();
    }

    class ClearCacheCallback extends DialogClickAdapter {

        /**
         * Only the FRAG_CLEAR_CACHE dialog acts: it shows 0.00M on the settings page, resets every
         * download task, tells the host and posts ClearCacheDoneEvent.
         */
        @Override
        public void onDialogPositive(String tag, View v) {
            switch (tag) {
                case "FRAG_CLEAR_CACHE":
                    updateCacheSize(0L);
                    DownloadTaskManager.resetAll();
                    hostCallback.onCacheCleared();
                    EventBus.getDefault().post(new ClearCacheDoneEvent());
                    break;
            }
        }
    }

    public void updateCacheSize(long totalSize) {
        AccountManageFragment fragment = (AccountManageFragment) fragmentManager.findFragmentByTag("FRAG_SETTING");
        if (fragment != null) {
            // Bytes to mebibytes with two decimals; for example 5767168 bytes gives 5767168 / 1024
            // / 1024 = 5.5 and shows "5.50M". Nothing is shown when the settings page is not in
            // the manager.
            fragment.setCacheSize(new DecimalFormat("0.00").format(totalSize / 1024.0 / 1024.0) + "M");
        }
    }

    @Override
    public void onAboutUsTab() {
        openAboutUs();
        pageState = 5;
    }

    @Override
    public void onUserLogoRefresh() {
        loadUserLogo();
    }

    @Override
    public void onRechargeClick() {
        // The recharge callback opens the classroom page and records state 11, the same state
        // onClassroomClick uses, so the two entries never stack the same page.
        if (pageState != 11) {
            popToDefaultPage();
            showLoadingIfNeeded();
            openClassroom();
            pageState = 11;
        }
    }

    @Override
    public void onTabSelected() {
        if (pageState != 20) {
            popToDefaultPage();
            showLoadingIfNeeded();
            openClassroomNew();
            pageState = 20;
        }
    }

    @Override
    public void onUserChanged() {
        // The host refreshes its own user state before course prices are refreshed for the new
        // user.
        hostCallback.refreshUserState();
        refreshCoursePrice();
    }

    @Override
    public void onLogout() {
        onLogoutSuccess();
    }

    @Override
    public void onAccountSafeClick() {
        openAccountSafe();
        pageState = 18;
    }

    @Override
    public void onBackClick() {
        Log.e("PersonalFragment", " <弹出> ");
        // Same path as a system back press; onCloseAgreement also ends here.
        onBackPressedHandled();
    }

    /**
     * 刷新顶部的扫码、返回、设置和消息按钮
     */
    private void refreshTopBar() {

        // Sets the visibility of the scan, return, setting and message icons from the mode flags
        // and styleType. A teacher sees scan and return; the normal style-3 case hides both and
        // falls through to the shared tail, which shows the wrench and hides the message icons;
        // styles 1 and 2 return from their own blocks; microlib or limited mode sets a base state
        // and then applies per-style changes only in limited mode.
        onPageResume();
        if (hasTeacherRole) {
            btnScan.setVisibility(View.VISIBLE);
            btnReturn.setVisibility(View.VISIBLE);
        } else if (!isMicroLibEnabled && !isLimitedMode) {
            if (styleType == 3) {
                btnScan.setVisibility(View.GONE);
                btnReturn.setVisibility(View.GONE);
            } else {
                if (styleType == 1) {
                    btnScan.setVisibility(View.GONE);//扫一扫
                    btnReturn.setVisibility(View.GONE);//返回
                    btnSetting.setVisibility(View.GONE);//扳手
                    btnMessageNew.setVisibility(View.GONE);//消息小红点
                    btnMessage2.setVisibility(View.GONE);//消息
                    btnSettingNew.setVisibility(View.VISIBLE);//设置
                    getBtnMessageAR.setVisibility(View.GONE);
                    // The message icon shows only when the configured entries include id 1; every
                    // item before it in the list hides the icon, and a match sets the red or plain
                    // icon from hasNewMessage and returns. An empty or null list leaves it hidden.
                    if (BaseApplication.instance.appInfo.personalItems != null) {
                        for (int i = 0; i < BaseApplication.instance.appInfo.personalItems.size(); i++) {
                            if (BaseApplication.instance.appInfo.personalItems.get(i).id == 1) {
                                if (hasNewMessage) {
                                    btnMessageNew.setImageResource(R.mipmap.grzx_icon_xx_red);
                                    btnMessageNew.setVisibility(View.VISIBLE);
                                } else {
                                    btnMessageNew.setImageResource(R.mipmap.grzx_icon_xx_wd);
                                    btnMessageNew.setVisibility(View.VISIBLE);
                                }
                                return;
                            } else {
                                btnMessageNew.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (styleType == 2) {
                    btnScan.setVisibility(View.GONE);//扫一扫
                    btnReturn.setVisibility(View.GONE);//返回
                    btnSetting.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    btnSetting.setImageResource(R.mipmap.grzx_icon_sz);
                    btnSetting.setVisibility(View.VISIBLE);//扳手
                    btnMessageNew.setVisibility(View.GONE);//消息小红点
                    btnMessage2.setVisibility(View.GONE);//消息
                    btnSettingNew.setVisibility(View.GONE);//设置
                    getBtnMessageAR.setVisibility(View.GONE);
                    if (BaseApplication.instance.appInfo.personalItems != null) {
                        for (int i = 0; i < BaseApplication.instance.appInfo.personalItems.size(); i++) {
                            if (BaseApplication.instance.appInfo.personalItems.get(i).id == 1) {
                                if (hasNewMessage) {
                                    btnMessage2.setImageResource(R.mipmap.grzx_icon_xx_wd_2_red);
                                } else {
                                    btnMessage2.setImageResource(R.mipmap.grzx_icon_xx_wd_2);
                                }
                                btnMessage2.setVisibility(View.VISIBLE);
                                btnMessage2.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                btnMessage2.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Styles other than 1 and 2 in this branch return here with the icons left as they
                // were.
                return;
            }
        } else {
            btnScan.setVisibility(View.GONE);
            btnReturn.setVisibility(View.VISIBLE);
            btnSetting.setVisibility(View.VISIBLE);
            btnMessageNew.setVisibility(View.GONE);
            btnSettingNew.setVisibility(View.GONE);
            btnMessage2.setVisibility(View.GONE);
            getBtnMessageAR.setVisibility(View.GONE);

            // Limited mode repeats the style 1 and 2 rules but keeps the return button; style 2
            // tints it black to match the flat header.
            if (isLimitedMode) {
                if (styleType == 1) {
                    btnScan.setVisibility(View.GONE);//扫一扫
                    btnReturn.setVisibility(View.VISIBLE);//返回
                    btnSetting.setVisibility(View.GONE);//扳手
                    btnMessageNew.setVisibility(View.GONE);//消息小红点
                    btnMessage2.setVisibility(View.GONE);//消息
                    btnSettingNew.setVisibility(View.VISIBLE);//设置
                    getBtnMessageAR.setVisibility(View.GONE);
                    if (BaseApplication.instance.appInfo.personalItems != null) {
                        for (int i = 0; i < BaseApplication.instance.appInfo.personalItems.size(); i++) {
                            if (BaseApplication.instance.appInfo.personalItems.get(i).id == 1) {
                                if (hasNewMessage) {
                                    btnMessageNew.setImageResource(R.mipmap.grzx_icon_xx_red);
                                    btnMessageNew.setVisibility(View.VISIBLE);
                                } else {
                                    btnMessageNew.setImageResource(R.mipmap.grzx_icon_xx_wd);
                                    btnMessageNew.setVisibility(View.VISIBLE);
                                }
                                return;
                            } else {
                                btnMessageNew.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (styleType == 2) {
                    btnScan.setVisibility(View.GONE);//扫一扫
                    btnReturn.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    btnReturn.setVisibility(View.VISIBLE);//返回
                    btnSetting.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    btnSetting.setImageResource(R.mipmap.grzx_icon_sz);
                    btnSetting.setVisibility(View.VISIBLE);//扳手
                    btnMessageNew.setVisibility(View.GONE);//消息小红点
                    btnMessage2.setVisibility(View.GONE);//消息
                    btnSettingNew.setVisibility(View.GONE);//设置
                    getBtnMessageAR.setVisibility(View.GONE);
                    if (BaseApplication.instance.appInfo.personalItems != null) {
                        for (int i = 0; i < BaseApplication.instance.appInfo.personalItems.size(); i++) {
                            if (BaseApplication.instance.appInfo.personalItems.get(i).id == 1) {
                                if (hasNewMessage) {
                                    getBtnMessageAR.setImageResource(R.mipmap.grzx_icon_xx_wd_2_red);
                                } else {
                                    getBtnMessageAR.setImageResource(R.mipmap.grzx_icon_xx_wd_2);
                                }
                                getBtnMessageAR.setVisibility(View.VISIBLE);
                                getBtnMessageAR.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                getBtnMessageAR.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (styleType == 3) {
                    btnScan.setVisibility(View.GONE);
                    btnReturn.setVisibility(View.VISIBLE);
                    btnSetting.setVisibility(View.VISIBLE);
                    btnMessageNew.setVisibility(View.GONE);
                    btnSettingNew.setVisibility(View.GONE);
                    btnMessage2.setVisibility(View.GONE);
                }
            }
            return;
        }
        // Reached only by teacher users and by style 3 in the normal app: the wrench shows and all
        // three message icons are hidden.
        btnSetting.setVisibility(View.VISIBLE);
        btnMessageNew.setVisibility(View.GONE);
        btnSettingNew.setVisibility(View.GONE);
        btnMessage2.setVisibility(View.GONE);
        getBtnMessageAR.setVisibility(View.GONE);
    }

    public void refreshMessageCount() {
        // Nothing happens without a current user; while the host is not yet attached the call
        // re-posts itself every 500 ms until the host appears or onDestroy clears the handler.
        if (BaseApplication.instance.getCurrentUser() != null) {
            if (hostCallback != null) {
                hostCallback.refreshUserInfo();
            } else if (handler != null) {
                // 宿主尚未关联时稍后重试
                handler.postDelayed(this::refreshMessageCount, 500L);
            }
        }
    }

    private void onEnrollClick() {
        // The page address is appInfo.domain plus a fixed path, the current user's id and
        // system=2; it opens in PureWebActivity under the tag FRAG_ENROLL.
        String url = BaseApplication.instance.appInfo.domain + "/app/dm/el/1684744963?user_id=" + BaseApplication.instance.getCurrentUser().id + "&system=2";
        PureWebActivity.startPureWeb(activity, url, "FRAG_ENROLL");
    }

    @OnClick(R.id.personal_amount_btn)
    public void onVipCenterClick() {
        // Both VIP header buttons open the same VIP centre through the activity's fragment
        // manager.
        VIPFragment.showVipCenter(activity.getSupportFragmentManager());
    }

    @OnClick(R.id.vip_bg)
    public void onVipCenterClick_new() {
        VIPFragment.showVipCenter(activity.getSupportFragmentManager());
    }

    private void onBalanceClick() {
        activity.openRecharge();
    }

    @OnClick(R.id.ib_menu)
    public void onMenuClick() {
        // The menu button only posts PersonalMenuClickEvent; whichever component subscribes
        // decides what opens.
        EventBus.getDefault().post(new PersonalMenuClickEvent());
    }

    @OnClick(R.id.ib_one)
    public void onMicroLibReturnClick() {
        // Copied to a local so the null check and the call use the same reference; the host is
        // null after onDetach.
        PersonalHost host = hostCallback;
        if (host != null) host.onMicroLibReturn();
    }

    @OnClick(R.id.read_top_btn_scan)
    public void onMicroLibScanClick() {
        PersonalHost host = hostCallback;
        if (host != null) host.onMicroLibScan();
    }

    @OnClick(R.id.iv_messege)
    public void onNewMessageClick() {
        onMessageClick();
    }

    @OnClick(R.id.messege_AR)
    public void onNewMessageARClick() {
        onMessageClick();
    }

    @OnClick(R.id.merge_left_btn_msg)
    public void onNewMessageleftClick() {
        onMessageClick();
    }

    @OnClick(R.id.iv_setting)
    public void onNewSettingClick() {
        if (!ActivityThemeHelper.isBusy() && pageState != 2) {
            openSetting();
            pageState = 2;
        }
    }

    @OnClick(R.id.personal_ib_setting2)
    public void onSettingClick() {
        // When a token refresh is due, only the busy check blocks and a second tap reopens
        // settings even when state is 2; otherwise a busy screen or an already open settings page
        // blocks. Either way a successful tap records state 2.
        if (AccountUtil.needTokenRefresh()) {
            if (ActivityThemeHelper.isBusy()) {
                Logger.log("<PesonalFragment>___<onSettingClickError!!>");
                return;
            }
        } else if (ActivityThemeHelper.isBusy() || pageState == 2) {
            return;
        }
        openSetting();
        pageState = 2;
    }

    public void onPageResume() {

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("PersonalFragment", " <onPause>  离开该 Fragment  ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("PersonalFragment", " <onStop>  执行完全不可见时的操作  ");
    }

    /**
     * Consumes every event, as the onTouchListener in onCreateView requires.
     */
    private static boolean onTouchIgnore(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before unbinding so no subscriber can run against views that no longer
        // exist.
        EventBus.getDefault().unregister(this);

        unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // activity is dropped first, then the host forgets this callback before hostCallback
        // itself is cleared; any later call that needs either will fail.
        activity = null;
        hostCallback.setPersonalCallback(null);
        hostCallback = null;
        super.onDetach();
    }

    private void onLogoutSuccess() {
        Log.e("PersonalFragment", " < 登出成功 >");

        // A logout or kick rebuilds the screen through afterLogin with success set to true.
        afterLogin(true);
    }

    private void afterLogin(boolean success) {
        // The rebuild runs only on success, but SessionManager is notified of a logout every time;
        // for user type 3 or an unknown type the activity also runs its own logout handling.
        if (success) {
            rebuildUi();
        }

        SessionManager.notifyLogout();
        if (SessionManager.isUserType3() || SessionManager.isUnknownUserType()) {
            activity.handleLogout();
        }
    }

    /**
     * Synchronized and driven by the decrease_msg_count broadcast. It first runs a full
     * onPageShow, then reads the count text of message row 1 and shows one less: "3" becomes 2,
     * while "1", "0", an empty text or an unparseable one all reset the badge. Without a message
     * row (styles other than 3) nothing else changes.
     */
    private synchronized void decreaseMessageCount() {

        onPageShow();

        PersonalButtonMessage btnMessage = (PersonalButtonMessage) personalButtons.get(1);
        if (btnMessage != null) {
            String messageCount = btnMessage.getCount();
            if (!TextUtils.isEmpty(messageCount)) {
                int count = 0;
                try {
                    count = Integer.parseInt(messageCount);
                } catch (NumberFormatException e) {
                    Logger.logError(e);
                }

                if (count != 0 && count - 1 != 0) {
                    showMessageBadge(count - 1);
                    return;
                }
            }
            resetMessageBadge();
        }
    }

    /**
     * Zero hides the badge; any other value, negative included, is shown as is.
     */
    public void updateMessageCount(int messageCount) {
        if (messageCount == 0) {
            resetMessageBadge();
        } else {
            showMessageBadge(messageCount);
        }
    }

    public void popToDefaultPage() {
        // Writes every fragment's class and tag to the log before anything is removed.
        hasSettingFragment(fragmentManager);

        String message;
        // With a web page open, every fragment in the activity's manager is removed except the web
        // view and the four PAGE_FLAG pages, with a TokenRefreshEvent posted for each removal, and
        // the state returns to default in one pass.
        if (hasWebPageOpen) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                String tag = fragment.getTag();
                if ("webViewFragment".equals(tag)
                        || "PAGE_FLAG_ONE".equals(tag)
                        || "PAGE_FLAG_TWO".equals(tag)
                        || "PAGE_FLAG_THREE".equals(tag)
                        || "PAGE_FLAG_FOUR".equals(tag)) {
                    continue;
                }
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                EventBus.getDefault().post(new TokenRefreshEvent(true, true));
                Log.e("个人中心", "popToDefPage: >>> 从哪个Fragment 跳转来的 == " + webAppMianActivity.currentTabPosition);
            }
            pageState = PAGE_DEFAULT;
            message = " <popToDefPage> return";
        } else {
            // Otherwise pages are popped one per message: each call pops the top entry now and, if
            // more than one entry was on the stack, posts itself again. For example, three entries
            // pop as 3→2 (re-post), 2→1 (re-post), then 1→0, and only that last call sets
            // PAGE_DEFAULT.
            if (pageState != PAGE_DEFAULT) {

                int count = fragmentManager.getBackStackEntryCount();

                fragmentManager.popBackStackImmediate();

                if (count <= 1) {
                    pageState = PAGE_DEFAULT;
                } else {
                    handler.post(this::popToDefaultPage);
                }
                return;
            }
            message = " <PAGE_DEFAULT> return";
        }
        Log.v("PersonalFragment", message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only pageState is saved; the entry views are rebuilt from configuration when the view is
        // created again.
        outState.putInt("1", pageState);
    }

    private void restoreState(Bundle state) {
        // A null bundle on first creation keeps the PAGE_DEFAULT set just before in onCreate.
        if (state != null) {
            pageState = state.getInt("1");
        }
    }

    private void bindChildFragmentsNow() {
        bindChildFragments();
    }

    /**
     * Each lookup uses the tag the matching open method gave the page, and a page that is not in
     * the manager is skipped; the settings and edit pages also get their profile and edit
     * callbacks back.
     */
    private void bindChildFragments() {
        MessageFragment fragmentMessage =
                (MessageFragment) fragmentManager.findFragmentByTag("FRAG_MESSAGE");
        if (fragmentMessage != null) {
            fragmentMessage.setRefreshCallback(this);
        }

        ActivateFragment fragmentActivate =
                (ActivateFragment) fragmentManager.findFragmentByTag("FRAG_ACTIVATE");
        if (fragmentActivate != null) {
            fragmentActivate.setRefreshCallback(this);
        }

        PurchaseRecordFragment fragmentPurchase =
                (PurchaseRecordFragment) fragmentManager.findFragmentByTag("FRAG_PURCHASE");
        if (fragmentPurchase != null) {
            fragmentPurchase.setRefreshCallback(this);
        }

        FeedbackFragment fragmentService =
                (FeedbackFragment) fragmentManager.findFragmentByTag("FRAG_SERVICE");
        if (fragmentService != null) {
            fragmentService.setRefreshCallback(this);
        }

        FavoriteFragment fragmentFavorite =
                (FavoriteFragment) fragmentManager.findFragmentByTag("FRAG_FAVORITE");
        if (fragmentFavorite != null) {
            fragmentFavorite.setRefreshCallback(this);
        }

        PromoFragment fragmentPromo =
                (PromoFragment) fragmentManager.findFragmentByTag("FRAG_PROMO");
        if (fragmentPromo != null) {
            fragmentPromo.setRefreshCallback(this);
        }

        UserInfoFragment fragmentAboutUs =
                (UserInfoFragment) fragmentManager.findFragmentByTag("FRAG_ABOUT_US");
        if (fragmentAboutUs != null) {
            fragmentAboutUs.setRefreshCallback(this);
        }

        AccountManageFragment fragmentSetting =
                (AccountManageFragment) fragmentManager.findFragmentByTag("FRAG_SETTING");
        if (fragmentSetting != null) {
            fragmentSetting.setProfileCallback(this);
            fragmentSetting.setRefreshCallback(this);
        }

        UpdateAppDialogFragment fragmentUpdateApp =
                (UpdateAppDialogFragment) fragmentManager.findFragmentByTag("FRAG_CLEAR_CACHE");
        if (fragmentUpdateApp != null) {
            fragmentUpdateApp.setClickListener(clearCacheCallback);
        }

        SettingsFragment fragmentEditInfo = getEditInfoFragment();
        if (fragmentEditInfo != null) {
            fragmentEditInfo.setEditCallback(this);
            fragmentEditInfo.setRefreshCallback(this);
        }
    }

    private SettingsFragment getEditInfoFragment() {
        return (SettingsFragment) fragmentManager.findFragmentByTag("FRAG_EDIT_INFO");
    }

    private boolean hasSettingFragment(FragmentManager fManager) {

        boolean r = false;
        try {
            // Any exception while walking the list is logged and the method returns what it has.
            List<Fragment> fragments = fManager.getFragments();
            for (Fragment fragment : fragments) {
                Log.i("PersonalFragment", "<getAppAllFragment> name==" + fragment.getClass().getName() + " tag== " + fragment.getTag());
                if (fragment.getTag() == "FRAG_SETTING") {
                    r = true;
                }
            }
        } catch (Exception e) {
            Log.e("Error", "<getAppAllFragment_Error> " + e);
        }
        return r;
    }

    /**
     * reset is true when the purchase tab switches here and false when the entry is tapped; it is
     * handed to FragmentNavigator unchanged.
     */
    private void openPurchase(boolean reset) {
        if (AccountUtil.needTokenRefresh()) {
            EventBus.getDefault().post(new TokenRefreshEvent(false, false));
        }
        FragmentNavigator.addPurchaseRecordFragment(fragmentManager, "FRAG_PURCHASE", reset, this, hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    private void openMessage(boolean reset) {
        FragmentNavigator.addMessageFragment(fragmentManager, "FRAG_MESSAGE", reset, this, hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    private void openActivate() {
        FragmentNavigator.addActivateFragment(fragmentManager, "FRAG_ACTIVATE", this, hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    private void openFavorite() {
        FragmentNavigator.addFavoriteFragment(fragmentManager, "FRAG_FAVORITE", this, hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    private void openAboutUs() {
        FragmentNavigator.addUserInfoFragment(fragmentManager, "FRAG_ABOUT_US", this, hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    private void onMyClassClick() {
        if (!ActivityThemeHelper.isBusy() && pageState != 20) {
            openClassroomNew();
            pageState = 20;
        }
    }

    /**
     * Both VIP methods show the VIP dialog on the activity's fragment manager with the given reset
     * flag.
     */
    public void openVipFragment(boolean reset) {
        VIPFragment.showVipDialog(activity.getSupportFragmentManager(), reset);
    }

    public void openVipFragmentNew(boolean reset) {
        VIPFragment.showVipDialog(activity.getSupportFragmentManager(), reset);
    }

    private void openAgreement(int type) {
        // Without a network only an error is shown and no page is added.
        if (ApiClient.isNetworkAvailable()) {
            FragmentNavigator.addPersonalSettingFragment(fragmentManager, "FRAG_AGREEMENT", hostCallback.getContainerId(), type);
            hideLoadingIfNeeded();
        } else {
            activity.showNetError();
        }
    }

    @OnClick(R.id.personal_normal)
    public void onUserHeadClick() {

        // Ignored while busy or without a current user. A userType-2 user is sent to login through
        // handleSpecialUserClick; anyone else opens edit info once (state 3) and the avatar is
        // reloaded.
        if (!ActivityThemeHelper.isBusy() && BaseApplication.instance.getCurrentUser() != null) {
            if (BaseApplication.instance.getCurrentUser().userType == 2) {
                handleSpecialUserClick();
            } else {
                if (pageState == 3) {
                    return;
                }
                openEditInfo();
                loadUserLogo();
                pageState = 3;
            }
        }
    }

    private void onPurchaseClick() {

        if (ActivityThemeHelper.isBusy()) {
            return;
        }

        Log.v("PersonalFragment", "<onPurchaseClick> isPureMicroLib==" + isPureMicroLib);
        // In pure microlib mode the host's purchase state decides: 2 opens the host's purchase
        // flow, 1 opens login, and any other value falls through to the purchase-records page like
        // the normal app.
        if (isPureMicroLib) {
            if (hostCallback.getPurchaseState() == 2) {
                Log.v("PersonalFragment", "<onPurchaseClick>  购买");
                hostCallback.openPurchase();
                return;
            }
            if (hostCallback.getPurchaseState() == 1) {
                Log.v("PersonalFragment", "<onPurchaseClick>  登录");
                hostCallback.openLogin();
                return;
            }
            Log.v("PersonalFragment", "<onPurchaseClick>  阅读");
        }
        onPurchaseBack();
    }

    private void onPurchaseBack() {

        // Already on purchase records: nothing is added.
        if (pageState == 0) return;

        openPurchase(false);
        pageState = 0;
    }

    private void onEditCourseClick() {
        // Built like onEnrollClick but with a different path, and opened under the tag
        // FRAG_MY_CLASS_NEW.
        String url = BaseApplication.instance.appInfo.domain + "/app/ed/edDetail/1684744963?user_id=" + BaseApplication.instance.getCurrentUser().id + "&system=2";
        PureWebActivity.startPureWeb(activity, url, "FRAG_MY_CLASS_NEW");
    }

    private void onFeedbackClick() {
        EventBus.getDefault().post(new SelectionHolder());
    }

    private void handleSpecialUserClick() {
        // Only opens login once refreshHeader has marked the user special.
        if (isSpecialUser) {
            activity.openLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels this page's tagged requests, drops every pending handler task (kick dialog,
        // message-count retries, delayed user reload) and stops broadcasts before the instance
        // goes away.
        BaseApplication.instance.cancelRequests(pageTag);

        handler.removeCallbacksAndMessages(null);

        BroadcastHelper.unregister(stateReceiver);

        super.onDestroy();
    }

    /**
     * EventBus's default posting mode runs this on the thread that posted VipCheckEvent; it opens
     * entry 35 like a tap would.
     */
    @Subscribe
    public void checkVipClickEvent(VipCheckEvent e) {
        onJumpClick(35);
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            try {
                // The tag is the entry id given by the add methods. Negative ids are the built-in
                // baby, trial and microlib rows, positive ids come from configuration; ids such as
                // 15 and 35 have no case and do nothing. Any exception, including a missing tag,
                // is logged instead of crashing the click.
                switch ((Integer) v.getTag()) {
                    case -8:
                        onAboutUsClick();
                        break;
                    case -7:
                        onUsageGuideClick();
                        break;
                    case -6:
                        onFeedbackClick();
                        break;
                    case -5:
                        onPurchaseEntryClick();
                        break;
                    case -4:
                        onCollectRecordClick();
                        break;
                    case -3:
                        openMzydPage();
                        break;
                    case -2:
                        reloadData();
                        break;
                    case -1:
                        onBabyInfoClick();
                        break;
                    case 1:
                        onMessageClick();
                        break;
                    case 2:
                        onPurchaseClick();
                        break;
                    case 3:
                        onBalanceClick();
                        break;
                    case 4:
                        onActivateClick();
                        break;
                    case 5:
                        onPromoClick();
                        break;
                    case 6:
                        onServiceEntry();
                        break;
                    case 7:
                        onEnrollClick();
                        break;
                    case 8:
                        onJumpClick(8);
                        break;
                    case 9:
                        // Entry 9 opens its configured web page when a web page is open; otherwise
                        // it opens the native favourites page.
                        if (hasWebPageOpen) {
                            onJumpClick(9);
                            break;
                        }
                        onFavoriteClick();
                        break;
                    case 10:
                        onJumpClick(10);
                        break;
                    case 11:
                        onClassroomClick();
                        break;
                    case 12:
                        onStudyReportTap();
                        break;
                    case 13:
                        onStudyPointTap();
                        break;
                    case 14:
                        onMyCourseClick();
                        break;
                    case 16:
                        onTrainingClick();
                        break;
                    case 17:
                        onOrgInfoClick();
                        break;
                    case 18:
                        onJumpClick(18);
                        break;
                    case 19:
                        onReadRecordClick();
                        break;
                    case 20:
                        onJumpClick(20);
                        break;
                    case 21:
                        onJumpClick(21);
                        break;
                    case 22:
                        onMyClassListClick();
                        break;
                    case 23:
                        onBookcaseClick();
                        break;
                    case 24:
                        onMyClassClick();
                        break;
                    case 25:
                        onEditCourseClick();
                        break;
                    case 26:
                        onJumpClick(26);
                        break;
                    case 27:
                        onJumpClick(27);
                        break;
                    case 28:
                        onJumpClick(28);
                        break;
                    case 29:
                        onJumpClick(29);
                        break;
                    case 30:
                        onJumpClick(30);
                        break;
                    case 31:
                        onJumpClick(31);
                        break;
                    case 33:
                        onJumpClick(33);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    public void rebuildUiPublic() {
        rebuildUi();
    }

    private void rebuildUi() {
        // Pops every open page first, then redraws the header, resets both grid counters, rebuilds
        // the entries, reapplies the baby rules and re-requests user detail; an exception is
        // logged so the loading overlay is still hidden.
        popToDefaultPage();
        showLoadingIfNeeded();
        try {
            refreshUi();
            gridCount = 0;
            doubleGridCount = 0;
            refreshButtons();
            refreshOrderButtons();
            refreshAll();
        } catch (Exception e) {
            Log.e("PersonalFragment", " <重构个人中心UI异常> " + e);
        }
        hideLoadingIfNeeded();
    }

    public void refreshAll() {
        // Despite its name, saveUserData only requests user detail; its reply arrives as a
        // BookDetailEvent handled in onGetMessage.
        saveUserData();
        refreshMessageCount();
    }

    private void reloadData() {
        // The -2 entry asks the activity to change the baby stage; the outcome comes back as a
        // ToggleResult event handled in onBabyInfoChangeEvent.
        activity.changeBabyStage(false, true);
    }

    private void onStudyReportTap() {
        openStudyReport();
    }

    private void onReadRecordClick() {
        if (!ActivityThemeHelper.isBusy() && pageState != 16) {
            openReadRecord();
            pageState = 16;
        }
    }

    private void openStudyReport() {
        // The report address is appInfo.studyReportUrl plus a fixed path and the current user's
        // id.
        String url = BaseApplication.instance.appInfo.studyReportUrl + "/1684744963?user_id=" + BaseApplication.instance.getCurrentUser().id;
        PureWebActivity.startPureWeb(activity, url, "FRAG_STUDY_REPORT");
    }

    private void openReadRecord() {
        FragmentNavigator.addReadRecordFragment(fragmentManager, "FRAG_READ_RECORD", hostCallback.getContainerId());
        hideLoadingIfNeeded();
    }

    private void openTraining() {
        FragmentNavigator.addTrainingMoreFragment(fragmentManager, "FRAG_TRAINING", hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    private void onMyCourseClick() {
        String url = BaseApplication.instance.appInfo.myCourseUrl;
        // A null course address means the entry does nothing.
        if (url != null) {
            openFeedback(url);
        }
    }

    private void openService() {
        FragmentNavigator.addFeedbackFragment(fragmentManager, "FRAG_SERVICE", this, hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    private void openMzydPage() {
        // Uses the user's mobile number, or the account name when the mobile is empty, together
        // with the current time in whole seconds, and hands the address to the activity.
        String order = BaseApplication.instance.getCurrentUser().mobile;

        String urlStr = "http://portal.example/mzyd.php?mobile=" + (TextUtils.isEmpty(order) ? BaseApplication.instance.getCurrentUser().account : order)
                + "&mtime=" + System.currentTimeMillis() / 1000L + "&other=11223344";

        activity.openWebUrl(urlStr);
    }

    private void openOrgInfo() {
        FragmentNavigator.addOrgInfoFragment(fragmentManager, "FRAG_ORG_INFO", hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    public void refreshPurchaseButton() {
        // Only a built and visible purchase row is relabelled: pure microlib mode picks sts_12058
        // for host state 2, sts_12006 for state 1 and sts_15044 otherwise, and every other mode
        // always shows sts_15044.
        PersonalButton btnPurchase = personalButtons.get(2);
        if (btnPurchase != null && btnPurchase.getVisibility() == View.VISIBLE) {
            btnPurchase.setText(isPureMicroLib ?
                    (hostCallback.getPurchaseState() == 2 ?
                            R.string.sts_12058 : (hostCallback.getPurchaseState() == 1 ?
                            R.string.sts_12006 : R.string.sts_15044)) : R.string.sts_15044);
        }
    }

    @SuppressLint("UseSparseArrays")
    private void initButtonMaps() {
        // Each map gets the same set of ids with null values; addAllButtons builds an entry only
        // if its id is among these keys, so an id absent here, such as 15, never gets a view. Id
        // 35 is listed but every add method returns before building it; its entry is shown by
        // CheckVipFragment through checkVipState instead.
        personalButtons = new HashMap<>();
        gridButtons = new HashMap<>();
        gridButtons.put(1, null);
        gridButtons.put(2, null);
        gridButtons.put(3, null);
        gridButtons.put(4, null);
        gridButtons.put(5, null);
        gridButtons.put(6, null);
        gridButtons.put(9, null);
        gridButtons.put(11, null);
        gridButtons.put(12, null);
        gridButtons.put(13, null);
        gridButtons.put(14, null);
        gridButtons.put(16, null);
        gridButtons.put(17, null);
        gridButtons.put(17, null);
        gridButtons.put(23, null);
        gridButtons.put(22, null);
        gridButtons.put(19, null);
        gridButtons.put(24, null);
        gridButtons.put(25, null);
        gridButtons.put(7, null);
        gridButtons.put(10, null);
        gridButtons.put(18, null);
        gridButtons.put(21, null);
        gridButtons.put(26, null);
        gridButtons.put(27, null);
        gridButtons.put(28, null);
        gridButtons.put(29, null);
        gridButtons.put(30, null);
        gridButtons.put(20, null);
        gridButtons.put(8, null);
        gridButtons.put(31, null);
        gridButtons.put(35, null);
        gridButtons.put(33, null);

        personalButtons.put(1, null);
        personalButtons.put(2, null);
        personalButtons.put(3, null);
        personalButtons.put(4, null);
        personalButtons.put(5, null);
        personalButtons.put(6, null);
        personalButtons.put(9, null);
        personalButtons.put(11, null);
        personalButtons.put(12, null);
        personalButtons.put(13, null);
        personalButtons.put(14, null);
        personalButtons.put(16, null);
        personalButtons.put(17, null);
        personalButtons.put(23, null);
        personalButtons.put(22, null);
        personalButtons.put(19, null);
        personalButtons.put(24, null);
        personalButtons.put(25, null);
        personalButtons.put(7, null);
        personalButtons.put(10, null);
        personalButtons.put(18, null);
        personalButtons.put(21, null);
        personalButtons.put(26, null);
        personalButtons.put(27, null);
        personalButtons.put(28, null);
        personalButtons.put(29, null);
        personalButtons.put(30, null);
        personalButtons.put(20, null);
        personalButtons.put(8, null);
        personalButtons.put(31, null);
        personalButtons.put(35, null);
        personalButtons.put(33, null);

        doubleGridButtons = new HashMap<>();
        doubleGridButtons.put(1, null);
        doubleGridButtons.put(2, null);
        doubleGridButtons.put(3, null);
        doubleGridButtons.put(4, null);
        doubleGridButtons.put(5, null);
        doubleGridButtons.put(6, null);
        doubleGridButtons.put(9, null);
        doubleGridButtons.put(11, null);
        doubleGridButtons.put(12, null);
        doubleGridButtons.put(13, null);
        doubleGridButtons.put(14, null);
        doubleGridButtons.put(16, null);
        doubleGridButtons.put(17, null);
        doubleGridButtons.put(23, null);
        doubleGridButtons.put(22, null);
        doubleGridButtons.put(19, null);
        doubleGridButtons.put(24, null);
        doubleGridButtons.put(25, null);
        doubleGridButtons.put(7, null);
        doubleGridButtons.put(10, null);
        doubleGridButtons.put(18, null);
        doubleGridButtons.put(21, null);
        doubleGridButtons.put(26, null);
        doubleGridButtons.put(27, null);
        doubleGridButtons.put(28, null);
        doubleGridButtons.put(29, null);
        doubleGridButtons.put(30, null);
        doubleGridButtons.put(20, null);
        doubleGridButtons.put(8, null);
        doubleGridButtons.put(31, null);
        doubleGridButtons.put(35, null);
        doubleGridButtons.put(33, null);

        specialButtons = new HashMap<>();
        specialButtons.put(1, null);
        specialButtons.put(2, null);
        specialButtons.put(3, null);
        specialButtons.put(4, null);
        specialButtons.put(5, null);
        specialButtons.put(6, null);
        specialButtons.put(9, null);
        specialButtons.put(11, null);
        specialButtons.put(12, null);
        specialButtons.put(13, null);
        specialButtons.put(14, null);
        specialButtons.put(16, null);
        specialButtons.put(17, null);
        specialButtons.put(23, null);
        specialButtons.put(22, null);
        specialButtons.put(19, null);
        specialButtons.put(24, null);
        specialButtons.put(25, null);
        specialButtons.put(7, null);
        specialButtons.put(10, null);
        specialButtons.put(18, null);
        specialButtons.put(21, null);
        specialButtons.put(26, null);
        specialButtons.put(27, null);
        specialButtons.put(28, null);
        specialButtons.put(29, null);
        specialButtons.put(30, null);
        specialButtons.put(20, null);
        specialButtons.put(8, null);
        specialButtons.put(31, null);
        specialButtons.put(35, null);
        specialButtons.put(33, null);
    }

    private void openUserCancel() {
        FragmentNavigator.addUserCancelFragment(fragmentManager, "FRAG_USER_CANCEL", hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    /**
     * 刷新界面
     */
    private void refreshUi() {
        // refreshHeader runs first because it sets isSpecialUser; the remaining steps only update
        // views that already exist, and checkVipState last shows or hides the CheckVipFragment for
        // entry 35.
        Log.v("PersonalFragment", " <重构个人中心UI> ");
        refreshHeader();
        loadUserLogo();
        refreshMessageButtons();
        refreshPurchaseButton();
        refreshBalance();
        refreshTrialButton();
        refreshOrderButtons();
        refreshTopBar();
        checkVipState();
    }

    @SuppressLint("ResourceAsColor")
    private void refreshHeader() {

        //获取设置页面的背景和字体配置
        JSONObject colorOrd = null;
        // Only style 1 reads these: vip_color and ord_color each hold colour strings under "z" and
        // "h", used as the start and end of the header gradient.
        JSONObject colorVip = null;
        String vipHmi = null;
        String vipPrin = null;
        String ordHmi = null;
        String ordPrin = null;
        if (styleType == 1) {
            colorVip = (JSONObject) BaseApplication.instance.appInfo.personalStyle.opt("vip_color");
            colorOrd = (JSONObject) BaseApplication.instance.appInfo.personalStyle.opt("ord_color");

            try {
                // A missing key gives null and a malformed string makes Color.parseColor throw;
                // either way the catch clears the ordinary colours, and the header below then
                // falls back to the default blue pair. For example ord_color with "z":"#FF0000"
                // and "h":"#00FF00" colours a non-VIP header from red to green.
                ordPrin = (String) colorOrd.opt("z");
                ordHmi = (String) colorOrd.opt("h");
                GradientDrawable bottomDraw = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(ordPrin), Color.parseColor(ordHmi)});
                /*头像背景绘制*/
                vipPrin = (String) colorVip.opt("z");
                vipHmi = (String) colorVip.opt("h");
                GradientDrawable topHeadDraw = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(vipPrin), Color.parseColor(vipHmi)});
            } catch (Exception e) {
                // 颜色配置无效时使用默认颜色
                ordPrin = null;
                ordHmi = null;
            }
        }

        /*是否有背景图*/
        int defaultRes = R.mipmap.ic_psersonal_vip_bg_def;
        if (BaseApplication.instance.getCurrentUser() != null) {
            // A userType-2 user gets the sts_12006 label instead of a nickname and no VIP
            // controls; style 2 also flattens the header card to a plain c_f6 background.
            if (BaseApplication.instance.getCurrentUser().userType == 2) {
                isSpecialUser = true;
                if (styleType == 3) {
                    UiUtil.setText(tvUserLogo2, getString(R.string.sts_12006));
                    tvUserLogoArrow.setVisibility(View.VISIBLE);
                    tvUserLogoArrowNew.setVisibility(View.GONE);
                } else {
                    if (styleType == 2) {
                        groupHeaderHeader.setShadowLimit(0);
                        groupHeaderHeader.setShadowOffsetY(0.0F);
                        groupHeaderHeader.setCornerRadius(0);
                        loginLayout.setBackgroundColor(ColorResources.getColor(R.color.c_f6));
                    }
                    UiUtil.setText(tvUserLogo2, getString(R.string.sts_12006));
                    UiUtil.setText(tvUserLogoVip2, getString(R.string.sts_12062));
                    tvUserLogoArrow.setVisibility(View.GONE);
                    tvUserLogoArrowNew.setVisibility(View.VISIBLE);
                    tvUserLogoVip2.setVisibility(View.VISIBLE);
                }

                groupVipBtn.setVisibility(View.GONE);
                groupUserLogoVip.setVisibility(View.GONE);
            } else {
                isSpecialUser = false;
                try {
                    tvUserLogoArrow.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // 视图不可用时忽略
                }
                UiUtil.setText(tvUserLogo2, BaseApplication.instance.getCurrentUser().nickName);

                if (styleType == 3) {
                    tvUserLogoVip2.setVisibility(View.GONE);
                    tvUserLogoArrow.setVisibility(View.VISIBLE);
                    tvUserLogoArrowNew.setVisibility(View.GONE);
                } else {
                    UiUtil.setTextRes(tvUserLogoVip2, R.string.vip_label_newstyle);
                    tvUserLogoVip2.setVisibility(View.VISIBLE);
                    tvUserLogoArrow.setVisibility(View.GONE);
                    tvUserLogoArrowNew.setVisibility(View.VISIBLE);
                }
            }

            // Style 3: with VIP closed all VIP views hide; with VIP open a non-VIP user sees the
            // join label, and a VIP user sees the renew label, the expiry text, the narrower name
            // width and the VIP background image.
            if (styleType == 3) {

                vipNew.setVisibility(View.GONE);

                if (!BaseApplication.instance.appInfo.isVipOpen()) {
                    groupVipBtnNew.setVisibility(View.GONE);
                    groupVipBtn.setVisibility(View.GONE);
                    groupUserLogoVip.setVisibility(View.GONE);
                    setUserLogoNormalWidth();
                    defaultRes = R.mipmap.ic_psersonal_vip_bg_def;
                } else {
                    groupVipBtn.setVisibility(View.VISIBLE);
                    if (!BaseApplication.instance.getCurrentUser().isVip()) {
                        UiUtil.setTextRes(tvVipLabel, R.string.vip_label_join);
                        setUserLogoNormalWidth();
                        defaultRes = R.mipmap.ic_psersonal_vip_bg_def;
                    } else {
                        groupUserLogoVip.setVisibility(View.VISIBLE);
                        UiUtil.setTextRes(tvVipLabel, R.string.vip_label_renew);
                        UiUtil.setText(tvUserLogoVip, BaseApplication.instance.getCurrentUser().getVipExpireText());
                        setUserLogoVipWidth();
                        defaultRes = R.mipmap.ic_psersonal_vip_bg;
                    }
                }
            } else {

                // The grid styles use the separate vip_bg card: a non-VIP user gets the gradient
                // card, arrow and join text, and a VIP user a white card with the VIP badge, the
                // renew label and the expiry date.
                if (!BaseApplication.instance.appInfo.isVipOpen()) {
                    vipNew.setVisibility(View.GONE);
                    groupVipBtnNew.setVisibility(View.GONE);
                    groupUserLogoVip.setVisibility(View.GONE);
                    setUserLogoNormalWidth();
                    defaultRes = R.mipmap.ic_psersonal_vip_bg_def;
                } else {
                    groupVipBtnNew.setVisibility(View.VISIBLE);
                    if (!BaseApplication.instance.getCurrentUser().isVip()) {
                        /*处于非VIP 用户的状态*/
                        vip_bg.setBackgroundResource(R.drawable.bg_vip_gradualchangecolor);
                        groupUserLogoVip.setVisibility(View.GONE);
                        arrowNew.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_vip_normal));
                        arrowNew.setVisibility(View.VISIBLE);
                        tvVipLabelNew.setVisibility(View.GONE);
                        isvip.setVisibility(View.GONE);
                        vipTime.setVisibility(View.GONE);
                        vipTextNew.setVisibility(View.VISIBLE);
                        UiUtil.setTextRes(tvVipLabel, R.string.vip_label_join);
                        setUserLogoNormalWidth();
                        defaultRes = R.mipmap.ic_psersonal_vip_bg_def;
                    } else {
                        vip_bg.setBackgroundColor(ColorResources.getColor(R.color.white));
                        userVipLogo.setImageResource(R.mipmap.grzx_bq_vip);
                        groupUserLogoVip.setVisibility(View.VISIBLE);
                        UiUtil.setTextRes(tvVipLabelNew, R.string.vip_label_renew);
                        arrowNew.setVisibility(View.INVISIBLE);
                        tvVipLabelNew.setVisibility(View.VISIBLE);
                        isvip.setVisibility(View.VISIBLE);
                        UiUtil.setText(vipTime, BaseApplication.instance.getCurrentUser().getVipExpireText());
                        vipTime.setVisibility(View.VISIBLE);
                        vipTextNew.setVisibility(View.GONE);
                        if (styleType != 3) {
                            if (BaseApplication.instance.getCurrentUser().userType == 2) {
                                UiUtil.setTextRes(tvUserLogoVip, R.string.sts_12062);
                            } else {
                                UiUtil.setTextRes(tvUserLogoVip, R.string.vip_label_newstyle);
                            }
                            tvUserLogoVip2.setVisibility(View.GONE);
                        } else {
                            UiUtil.setText(tvUserLogoVip, BaseApplication.instance.getCurrentUser().getVipExpireText());
                        }
                        setUserLogoVipWidth();
                        defaultRes = R.mipmap.ic_psersonal_vip_bg;
                    }
                }
            }
        }

        // Background choice: microlib mode uses one fixed colour; style 1 uses the configured
        // gradient when both colour objects exist (VIP users get the VIP pair, but both cases
        // require the ordinary pair to have parsed); style 2 a flat c_f6; any other style the
        // image chosen above.
        if (isMicroLibEnabled) {

            ivHeaderBg2.setGradientColors(Color.parseColor("#2851a4"), Color.parseColor("#2851a4"));

        } else {
            if (styleType == 1) {
                if (colorVip != null && colorOrd != null) {
                    if (BaseApplication.instance.getCurrentUser().isVip()) {
                        if (ordPrin != null && ordHmi != null) {
                            ivHeaderBg2.setGradientColors(Color.parseColor(vipPrin), Color.parseColor(vipHmi));
                        } else {
                            ivHeaderBg2.setGradientColors(Color.parseColor("#009BFF"), Color.parseColor("#017DFF"));
                        }
                    } else {
                        if (ordPrin != null && ordHmi != null) {
                            ivHeaderBg2.setGradientColors(Color.parseColor(ordPrin), Color.parseColor(ordHmi));
                        } else {
                            ivHeaderBg2.setGradientColors(Color.parseColor("#009BFF"), Color.parseColor("#017DFF"));
                        }
                    }
                } else {
                    ivHeaderBg2.setImageResource(defaultRes);
                    ivHeaderBg2.setGradientColors(Color.parseColor("#009BFF"), Color.parseColor("#017DFF"));
                }
            } else if (styleType == 2) {
                ivHeaderBg2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_f6));
            } else {
                ivHeaderBg2.setImageResource(defaultRes);
            }
        }
    }

    private void setUserLogoNormalWidth() {
        tvUserLogo2.setMaxWidth(tvUserLogoMaxWidth);
    }

    private void setUserLogoVipWidth() {
        tvUserLogo2.setMaxWidth(tvUserLogoMaxWidthVip);
    }

    private void loadUserLogo() {
        // Delegates to the current Account, passing this fragment, the avatar view and the
        // microlib flag.
        BaseApplication.instance.getCurrentUser().loadAvatar(this, ivUserLogo2, isMicroLibEnabled);
    }

    public boolean onBackPressedHandled() {
        // Returns true when nothing is stacked, meaning the caller handles back itself; otherwise
        // the top page is handled here and false is returned. With one entry left the screen
        // returns to itself, so loading is shown, and restorePageState hides it again right after
        // queuing the pop.
        int count = fragmentManager.getBackStackEntryCount();
        if (count == 0) {
            return true;
        }
        if (count == 1) {
            showLoadingIfNeeded();
        }
        handleBackState();
        return false;
    }

    private void handleBackState() {
        // On the user-cancel page (19) the page's result state decides: 2 makes the page show its
        // content again without popping, any other non-zero value rebuilds the whole screen, which
        // pops everything, and 0 pops normally.
        if (pageState == 19) {
            UserCancelFragment fragment = (UserCancelFragment) fragmentManager.findFragmentByTag("FRAG_USER_CANCEL");
            int step = fragment.getResultState();
            if (step != 0) {
                if (step == 2) {
                    fragment.postShowContent();
                    return;
                }
                rebuildUi();
                return;
            }
        }
        restorePageState();
    }

    /**
     * gridCount is the number of position-2 entries that will render, found before building;
     * doubleGridCount counts position-2 entries met in the odd-count branch so that the first one
     * becomes a full-width row. Both are reset before every build.
     */
    private int gridCount = 0, doubleGridCount = 0;

    private void refreshButtons() {

        try {
            if (BaseApplication.instance.appInfo.personalItems != null) {
                // Reset so that after the build it points at the last list row added, whose bottom
                // line is then hidden; nothing is built at all when personalItems is null.
                lastButton = null;
                if (isMicroLibEnabled) {
                    addAppButtons();
                } else {
                    addAllButtons();
                }

                if (lastButton != null) {
                    lastButton.setBLVisibility(View.GONE);
                }
                // The entries are new: the rules of which show (余额, 推广) apply to them.
                refreshMessageButtons();
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private PersonalButton lastButton;

    /**
     * 添加所有按钮
     */
    private void addAllButtons() {

        // Every container is emptied and the optional cards hidden first, so repeated builds never
        // duplicate views.
        gridCount = 0;
        doubleGridCount = 0;
        gridView.removeAllViews();
        gridViewDouble.removeAllViews();
        groupBtn.removeAllViews();
        groupBtn003.removeAllViews();
        groupBtn004.removeAllViews();
        groupBtn005.removeAllViews();

        gridViewBaby.removeAllViews();
        shadowBaby.removeAllViews();
        shadowLayout003.setVisibility(View.GONE);

        shadowLayout004.setVisibility(View.GONE);
        shadowLayout005.setVisibility(View.GONE);
        int size = BaseApplication.instance.appInfo.personalItems.size();

        // Counting pass: ids 1, 15 and 35 never render in a grid, and 5 only for promoters. For
        // example position-2 ids 2, 4, 6 and 1 give a count of 3.
        for (int i = 0; i < size; i++) {
            AppInfoRespBean.PersonalItem Appinfo = BaseApplication.instance.appInfo.personalItems.get(i);
            if (Appinfo.position == 2) {
                gridCount++;
                if (Appinfo.id == 1 || Appinfo.id == 15 || Appinfo.id == 35) {
                    gridCount--;
                }
                if (Appinfo.id == 5 && !BaseApplication.instance.getCurrentUser().isPromoter()) {
                    gridCount--;
                }
            }
        }

        if (size > 0) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (int i = 0; i < size; i++) {
                try {
                    // Style 3 ignores positions: every listed id becomes a list row in groupBtn in
                    // configuration order.
                    if (styleType == 3) {
                        AppInfoRespBean.PersonalItem appInfoBean = BaseApplication.instance.appInfo.personalItems.get(i);
                        if (personalButtons.keySet().contains(appInfoBean.id)) {
                            addButton(inflater, appInfoBean.id, groupBtn, appInfoBean.name);
                        }
                    } else {
                        AppInfoRespBean.PersonalItem appInfoBean = BaseApplication.instance.appInfo.personalItems.get(i);
                        Set<Integer> integers = personalButtons.keySet();
                        int Appcount = BaseApplication.instance.appInfo.personalItems.get(i).position;
                        if (integers.contains(appInfoBean.id)) {

                            // Position 1 adds a row but hides groupBtn (the special-row branch can
                            // show it again); positions 3 to 5 add rows to their own group and
                            // show its card.
                            switch (Appcount) {
                                case 1:
                                    addButton(inflater, appInfoBean.id, groupBtn, appInfoBean.name);
                                    groupBtn.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    // Position-2 layout by count: 6 fills two three-column rows, 4
                                    // two double-grid rows, 1 a single full-width row, 3 or 9
                                    // three-column rows. Other odd counts put the first entry in a
                                    // full-width row and lay out the rest by the count minus one:
                                    // 5 gives one row plus four double-grid cells, 7 one row plus
                                    // six three-column cells.
                                    if (gridCount % 2 == 0) {
                                        if (gridCount % 3 == 0) {
                                            addGridButton(inflater, appInfoBean.id, appInfoBean.name);
                                            gridView.setVisibility(View.VISIBLE);
                                        } else {
                                            addDoubleGridButton(inflater, appInfoBean.id, gridViewDouble, appInfoBean.name);
                                            gridViewDouble.setVisibility(View.VISIBLE);
                                        }
                                        shadowLayout001.setVisibility(View.GONE);
                                    } else if (gridCount == 1) {
                                        addSpecialButton(inflater, appInfoBean.id, groupBtn, 1, appInfoBean.name);
                                        groupBtn.setVisibility(View.VISIBLE);
                                        shadowLayout001.setVisibility(View.VISIBLE);
                                    } else if (gridCount % 3 == 0) {
                                        addGridButton(inflater, appInfoBean.id, appInfoBean.name);
                                        gridView.setVisibility(View.VISIBLE);
                                        shadowLayout001.setVisibility(View.GONE);
                                    } else {
                                        // 首个按钮单独成行，其余按钮按减一后的数量排列
                                        int shiftedCount = gridCount - 1;
                                        doubleGridCount++;
                                        if (doubleGridCount == 1) {
                                            addSpecialButton(inflater, appInfoBean.id, groupBtn, 1, appInfoBean.name);
                                            groupBtn.setVisibility(View.VISIBLE);
                                            shadowLayout001.setVisibility(View.VISIBLE);
                                        } else if (shiftedCount % 3 == 0) {
                                            addGridButton(inflater, appInfoBean.id, appInfoBean.name);
                                            gridView.setVisibility(View.VISIBLE);
                                        } else {
                                            addDoubleGridButton(inflater, appInfoBean.id, gridViewDouble, appInfoBean.name);
                                            gridViewDouble.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                                case 3:
                                    addButton(inflater, appInfoBean.id, groupBtn003, appInfoBean.name);
                                    groupBtn003.setVisibility(View.VISIBLE);
                                    shadowLayout003.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    addButton(inflater, appInfoBean.id, groupBtn004, appInfoBean.name);
                                    groupBtn004.setVisibility(View.VISIBLE);
                                    shadowLayout004.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    addButton(inflater, appInfoBean.id, groupBtn005, appInfoBean.name);
                                    groupBtn005.setVisibility(View.VISIBLE);
                                    shadowLayout005.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }

            // Pure microlib mode in style 3 needs a purchase row even when the configuration has
            // none.
            PersonalButton btnBought = personalButtons.get(2);
            if (isPureMicroLib && btnBought == null && styleType == 3) {
                addButton(inflater, 2, groupBtn, "购买记录");
            }
            // Baby apps get the -1 and -2 entries: list rows in style 3, otherwise two grid cells
            // and a -2 special row, with refreshOrderButtons later choosing which ones stay
            // visible.
            if (BaseApplication.instance.appInfo.isBabyApp()) {
                if (styleType == 3) {
                    addButton(inflater, -1, groupBtn, "宝宝档案");
                    addButton(inflater, -2, groupBtn, "更改状态");
                    gridViewBaby.setVisibility(View.GONE);
                } else {
                    BabyInfo babyInfo = BaseApplication.instance.babyInfo;
                    if (babyInfo != null) {
                        babyInfo = (BabyInfo) babyInfo.clone();
                    }
                    addDoubleGridButton(inflater, -2, gridViewBaby, "更改状态");
                    addDoubleGridButton(inflater, -1, gridViewBaby, "宝宝档案");
                    addSpecialButton(inflater, -2, shadowBaby, 1, "更改状态");
                    gridViewBaby.setVisibility(View.VISIBLE);
                    babyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                gridViewBaby.setVisibility(View.GONE);
                babyLayout.setVisibility(View.GONE);
            }
            // The -3 trial row is added without a label; refreshTrialButton sets its text and
            // visibility.
            if (AppConfig.isMzydEnabled() && styleType == 3) {
                addButton(inflater, -3, groupBtn, "购买记录");
            }
        }
        // The balance row was just rebuilt with its plain label, so its formatted text is applied
        // again here.
        refreshBalance();
    }

    private void refreshTrialButton() {
        if (styleType == 3) {
            // Shown only to non-guests when AppConfig enables it, labelled with s00711 formatted
            // with the app's coin name.
            PersonalButton btnTrial = personalButtons.get(-3);
            if (btnTrial != null) {
                if (!BaseApplication.instance.getCurrentUser().isGuest() && AppConfig.isMzydEnabled()) {
                    btnTrial.setVisibility(View.VISIBLE);
                    btnTrial.setText(getString(R.string.s00711, BaseApplication.instance.appInfo.coinName));
                } else {
                    btnTrial.setVisibility(View.GONE);
                }
            }
        }
    }

    private void addGridButton(LayoutInflater inflater, int type, String text) {
        // Ids 35 and 1 never appear as grid cells: entry 35 belongs to CheckVipFragment and
        // messages live in the top bar.
        if (type == 35) {
            return;
        }
        if (type == 1) {
            return;
        }

        int layout = R.layout.layout_personal_btn_newstyle;
        String buttonText = "";
        String buttonTitle = "";
        int icon = R.mipmap.grzx_icon_gywm, title = View.GONE;
        switch (type) {
            case 3:
                // The balance cell shows the amount as its title instead of an icon; a balance of
                // 12.5 shows as "12.50".
                buttonTitle = new DecimalFormat("0.00").format(BaseApplication.instance.getCurrentUser().balance);
                icon = -1;
                title = View.VISIBLE;
                buttonText = text;
                break;
            case 4:
                icon = R.mipmap.grzx_icon_jhm;
                buttonText = text;
                break;
            case -1:
                icon = R.mipmap.grzx_icon_bbda;
                buttonText = text;
                break;
            case -2:
                icon = R.mipmap.grzx_icon_ggzt;
                buttonText = text;
                break;
            case -3:
                icon = R.mipmap.grzx_icon_gmjl;
                break;
            case 11:
            case 24:
                icon = R.mipmap.grzx_icon_wbdb;
                buttonText = text;
                break;
            case 9:
                // Favourites need a teacher role or an open web page; otherwise no cell is built
                // and the third card is hidden too.
                if (!hasTeacherRole && !hasWebPageOpen) {
                    shadowLayout003.setVisibility(View.GONE);
                    return;
                }
                icon = R.mipmap.grzx_icon_wdsc;
                buttonText = text;
                break;
            case 14:
                icon = R.mipmap.grzx_icon_wdfk;
                buttonText = text;
                break;
            case 5:
                if (!BaseApplication.instance.getCurrentUser().isPromoter()) {
                    return;
                }
                icon = R.mipmap.grzx_icon_wdsy;
                buttonText = text;
                break;
            case 2:
                icon = R.mipmap.grzx_icon_gmjl;
                buttonText = text;
                break;
            case 6:
                icon = R.mipmap.grzx_icon_wdfw;
                buttonText = text;
                break;
            case 13:
                icon = R.mipmap.grzx_icon_xxjf;
                buttonText = text;
                break;
            case 12:
                icon = R.mipmap.grzx_icon_xxbb;
                buttonText = text;
                break;
            case 16:
                icon = R.mipmap.grzx_icon_wdrw;
                buttonText = text;
                break;
            case 17:
                // The label follows the organisation LiveData: a pending name from updataOrgName
                // wins once, then the first organisation's name, and the configured text only
                // while no list has arrived.
                List<OrgBean> OrgInfo = (List<OrgBean>) BaseApplication.instance.getOrgData().getValue();
                if (OrgInfo != null) {
                    if (orgNameChanged) {
                        Log.e("tracer-我的企业", "orgname: " + orgName);
                        buttonText = orgName;
                        orgNameChanged = false;
                    } else {
                        Log.e("tracer-我的企业", "text: " + OrgInfo.get(0).getOrgName());
                        buttonText = OrgInfo.get(0).getOrgName();
                    }
                } else {
                    buttonText = text;
                }
                icon = R.mipmap.grzx_icon_wdqy;
                break;
            case -4:
                icon = R.mipmap.grzx_icon_wdsc;
                buttonText = text;
                break;
            case -5:
                icon = R.mipmap.grzx_icon_gmjl;
                buttonText = text;
                break;
            case -6:
                icon = R.mipmap.grzx_icon_wdfk;
                buttonText = text;
                break;
            case -7:
                icon = R.mipmap.grzx_icon_syzd;
                buttonText = text;
                break;
            case -8:
            case 29:
                icon = R.mipmap.grzx_icon_gywm;
                buttonText = text;
                break;
            case 23:
                icon = R.mipmap.grzx_icon_wdsj;
                buttonText = text;
                break;
            case 19:
                icon = R.mipmap.grzx_icon_lsjl;
                buttonText = text;
                break;
            case 22:
                icon = R.mipmap.grzx_icon_wjdb;
                buttonText = text;
                break;
            case 25:
                icon = R.mipmap.grzx_icon_wjdk;
                buttonText = text;
                break;
            case 7:
                icon = R.mipmap.grzx_icon_wdbm;
                buttonText = text;
                break;
            case 18:
                icon = R.mipmap.grzx_icon_wdzs;
                buttonText = text;
                break;
            case 10:
                icon = R.mipmap.grzx_icon_wdbj;
                buttonText = text;
                break;
            case 21:
                icon = R.mipmap.grzx_icon_wdtg;
                buttonText = text;
                break;
            case 26:
                icon = R.mipmap.grzx_icon_ydjl;
                buttonText = text;
                break;
            case 27:
                icon = R.mipmap.grzx_icon_wddc;
                buttonText = text;
                break;
            case 28:
                icon = R.mipmap.grzx_icon_yhxy;
                buttonText = text;
                break;
            case 30:
                icon = R.mipmap.grzx_icon_zhaq;
                buttonText = text;
                break;
            case 20:
                icon = R.mipmap.grzx_icon_yszc;
                buttonText = text;
                break;
            case 8:
                icon = R.mipmap.grzx_icon_wddy;
                buttonText = text;
                break;
            case 31:
                icon = R.mipmap.grzx_icon_essay_3x;
                buttonText = text;
                break;
            case 33:
                icon = R.mipmap.grzx_icon_wdhhk;
                buttonText = text;
                break;
            default:
                icon = -1;
                break;
        }

        if (type == -7 || type == -8) {
            SizeUtils.dp2px(4.0F);
        }

        // Inflated with the grid as parent for layout params but added by hand; generateViewId
        // keeps the ids unique across rebuilds, and the map now points at the new cell.
        PersonalGridButton gridButton = (PersonalGridButton) inflater.inflate(layout, gridView, false);
        gridButton.setId(View.generateViewId());
        gridView.addView(gridButton);

        gridButtons.put(type, gridButton);

        gridButton.setTag(type);
        // Cell width comes from the shorter screen side so rotation gives the same grid: minus 30
        // dp, divided by three, minus 16 dp. At 1080 px wide and density 3 that is (1080 − 90) / 3
        // − 48 = 282 px.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth;
        if (point.x < point.y) {
            screenWidth = point.x - dpToPx(getContext(), 30);
        } else {
            screenWidth = point.y - dpToPx(getContext(), 30);
        }

        gridButton.setWight(screenWidth / 3 - dpToPx(getContext(), 16));
        // The inner layout is what receives clicks, so it carries the entry id as well for
        // ButtonClickListener.
        ConstraintLayout grid = (ConstraintLayout) gridButton.findViewById(R.id.personal_vip_bg);
        grid.setTag(type);

        grid.setOnClickListener(clickListener);

        /** 设置图标 */
        gridButton.setText(buttonText);
        if (title == View.VISIBLE) {
            gridButton.setTitle(buttonTitle);
            gridButton.setTitleVisible(View.VISIBLE);
            gridButton.setIconVisible(View.GONE);
        } else {
            gridButton.setIcon(icon);
            gridButton.setTitleVisible(View.GONE);
            gridButton.setIconVisible(View.VISIBLE);
        }
    }

    /**将dip或dp值转换为px值，保证尺寸大小不变*/
    public static int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; 30 dp at density 2.75 gives
        // 82.5 + 0.5 = 83 px.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) (dpValue * displayMetrics.density + 0.5f);
        return px;
    }

    private void addDoubleGridButton(LayoutInflater inflater, int type, GridLayout gridViewDouble, String text) {
        // Same exclusions and icon and label rules as addGridButton, but each cell is a two-column
        // double-style button.
        if (type == 35) {
            return;
        }
        if (type == 1) {
            return;
        }

        int layout = R.layout.layout_personal_btn_newstyle_double;
        String buttonText = "";
        String buttonTitle = "";
        int icon = R.mipmap.grzx_icon_gywm, title = View.GONE;
        switch (type) {
            case 3:
                buttonTitle = new DecimalFormat("0.00").format(BaseApplication.instance.getCurrentUser().balance);
                icon = -1;
                title = View.VISIBLE;
                buttonText = text;
                break;
            case 4:
                icon = R.mipmap.grzx_icon_jhm;
                buttonText = text;
                break;
            case -1:
                icon = R.mipmap.grzx_icon_bbda;
                buttonText = text;
                break;
            case -2:
                icon = R.mipmap.grzx_icon_ggzt;
                buttonText = text;
                break;
            case -3:
                icon = R.mipmap.grzx_icon_gmjl;
                break;
            case 11:
            case 24:
                icon = R.mipmap.grzx_icon_wbdb;
                buttonText = text;
                break;
            case 9:
                if (!hasTeacherRole && !hasWebPageOpen) {
                    shadowLayout003.setVisibility(View.GONE);
                    return;
                }
                icon = R.mipmap.grzx_icon_wdsc;
                buttonText = text;
                break;
            case 14:
                icon = R.mipmap.grzx_icon_wdfk;
                buttonText = text;
                break;
            case 5:
                if (!BaseApplication.instance.getCurrentUser().isPromoter()) {
                    return;
                }
                icon = R.mipmap.grzx_icon_wdsy;
                buttonText = text;
                break;
            case 2:
                icon = R.mipmap.grzx_icon_gmjl;
                buttonText = text;
                break;
            case 6:
                icon = R.mipmap.grzx_icon_wdfw;
                buttonText = text;
                break;
            case 13:
                icon = R.mipmap.grzx_icon_xxjf;
                buttonText = text;
                break;
            case 12:
                icon = R.mipmap.grzx_icon_xxbb;
                buttonText = text;
                break;
            case 16:
                icon = R.mipmap.grzx_icon_wdrw;
                buttonText = text;
                break;
            case 17:
                List<OrgBean> OrgInfo = (List<OrgBean>) BaseApplication.instance.getOrgData().getValue();
                if (OrgInfo != null) {
                    if (orgNameChanged) {
                        buttonText = orgName;
                        orgNameChanged = false;
                    } else {
                        buttonText = OrgInfo.get(0).getOrgName();
                    }
                } else {
                    buttonText = text;
                }
                icon = R.mipmap.grzx_icon_wdqy;
                break;
            case -4:
                icon = R.mipmap.grzx_icon_wdsc;
                buttonText = text;
                break;
            case -5:
                icon = R.mipmap.grzx_icon_gmjl;
                buttonText = text;
                break;
            case -6:
                icon = R.mipmap.grzx_icon_wdfk;
                buttonText = text;
                break;
            case -7:
                icon = R.mipmap.grzx_icon_syzd;
                buttonText = text;
                break;
            case -8:
            case 29:
                icon = R.mipmap.grzx_icon_gywm;
                buttonText = text;
                break;
            case 23:
                icon = R.mipmap.grzx_icon_wdsj;
                buttonText = text;
                break;
            case 19:
                icon = R.mipmap.grzx_icon_lsjl;
                buttonText = text;
                break;
            case 22:
                icon = R.mipmap.grzx_icon_wjdb;
                buttonText = text;
                break;
            case 25:
                icon = R.mipmap.grzx_icon_wjdk;
                buttonText = text;
                break;
            case 7:
                icon = R.mipmap.grzx_icon_wdbm;
                buttonText = text;
                break;
            case 18:
                icon = R.mipmap.grzx_icon_wdzs;
                buttonText = text;
                break;
            case 10:
                icon = R.mipmap.grzx_icon_wdbj;
                buttonText = text;
                break;
            case 21:
                icon = R.mipmap.grzx_icon_wdtg;
                buttonText = text;
                break;
            case 26:
                icon = R.mipmap.grzx_icon_ydjl;
                buttonText = text;
                break;
            case 27:
                icon = R.mipmap.grzx_icon_wddc;
                buttonText = text;
                break;
            case 28:
                icon = R.mipmap.grzx_icon_yhxy;
                buttonText = text;
                break;
            case 30:
                icon = R.mipmap.grzx_icon_zhaq;
                buttonText = text;
                break;
            case 20:
                icon = R.mipmap.grzx_icon_yszc;
                buttonText = text;
                break;
            case 8:
                icon = R.mipmap.grzx_icon_wddy;
                buttonText = text;
                break;
            case 31:
                icon = R.mipmap.grzx_icon_essay_3x;
                buttonText = text;
                break;
            case 33:
                icon = R.mipmap.grzx_icon_wdhhk;
                buttonText = text;
                break;
            default:
                icon = -1;
                break;
        }

        if (type == -7 || type == -8) {
            SizeUtils.dp2px(4.0F);
        }

        PersonalGridButtonDouble gridButtonDouble = (PersonalGridButtonDouble) inflater.inflate(layout, gridViewDouble, false);
        gridButtonDouble.setId(View.generateViewId());
        gridViewDouble.addView(gridButtonDouble);

        doubleGridButtons.put(type, gridButtonDouble);

        gridButtonDouble.setTag(type);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Each cell takes 44% of the shorter screen side, truncated: 1080 px gives 475.2, so 475
        // px.
        Double screenWidth;
        if (point.x < point.y) {
            screenWidth = (double) point.x;
        } else {
            screenWidth = (double) point.y;
        }

        gridButtonDouble.setWight(new Double(screenWidth * 0.44).intValue());
        // As in addGridButton, the inner layout carries the id and the shared click listener.
        ConstraintLayout grid = (ConstraintLayout) gridButtonDouble.findViewById(R.id.personal_vip_bg_grid_double);
        grid.setTag(type);

        grid.setOnClickListener(clickListener);

        /** 设置图标 */
        gridButtonDouble.setText(buttonText);
        if (title == View.VISIBLE) {
            gridButtonDouble.setTitleText(buttonTitle);
            gridButtonDouble.setTitleVisible(View.VISIBLE);
            gridButtonDouble.setIconVisible(View.GONE);
        } else {
            gridButtonDouble.setIcon(icon);
            gridButtonDouble.setTitleVisible(View.GONE);
            gridButtonDouble.setIconVisible(View.VISIBLE);
        }
    }

    private void addSpecialButton(LayoutInflater inflater, int type, LinearLayout layoutParent, int count, String text) {
        // Builds one full-width row. The message row exists only in style 3, style 3's balance
        // uses the recharge layout with no label, and the baby rows take their labels from string
        // resources rather than the configured text.
        List<OrgBean> OrgInfo = (List<OrgBean>) BaseApplication.instance.getOrgData().getValue();
        if (type == 35) {
            return;
        }
        int layout = R.layout.layout_personal_special;
        String buttonText;
        int icon;
        switch (type) {
            case 1:
                if (styleType != 3) {
                    return;
                }
                buttonText = text;
                icon = R.mipmap.grzx_icon_xx_wd_2;
                layout = R.layout.layout_personal_btn_message;
                break;
            case 3:
                if (styleType == 3) {
                    layout = R.layout.layout_personal_btn_recharge;
                    buttonText = "";
                } else {
                    buttonText = getString(R.string.sts_15053);
                }
                icon = R.mipmap.grzx_icon_ybye;
                break;
            case 4:
                buttonText = text;
                icon = R.mipmap.grzx_icon_jhm;
                break;
            case -1:
                buttonText = getString(R.string.baby_info);
                icon = R.mipmap.grzx_icon_bbda;
                break;
            case -2:
                buttonText = getString(R.string.switch_baby_stage);
                icon = R.mipmap.grzx_icon_ggzt;
                break;
            case -3:
                buttonText = "";
                icon = R.mipmap.grzx_icon_gmjl;
                break;
            case 11:
            case 24:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wbdb;
                break;
            case 9:
                if (!hasTeacherRole && !hasWebPageOpen) {
                    shadowLayout003.setVisibility(View.GONE);
                    return;
                }
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdsc;
                break;
            case 14:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdfk;
                break;
            case 5:
                if (!BaseApplication.instance.getCurrentUser().isPromoter()) {
                    return;
                }
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdsy;
                break;
            case 2:
                buttonText = text;
                icon = R.mipmap.grzx_icon_gmjl;
                break;
            case 6:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdfw;
                break;
            case 13:
                buttonText = text;
                icon = R.mipmap.grzx_icon_xxjf;
                break;
            case 12:
                buttonText = text;
                icon = R.mipmap.grzx_icon_xxbb;
                break;
            case 16:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdrw;
                break;
            case 17:
                if (OrgInfo != null) {
                    if (orgNameChanged) {
                        buttonText = orgName;
                        orgNameChanged = false;
                    } else {
                        buttonText = OrgInfo.get(0).getOrgName();
                    }
                } else {
                    buttonText = text;
                }
                icon = R.mipmap.grzx_icon_wdqy;
                break;
            case -4:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdsc;
                break;
            case -5:
                buttonText = text;
                icon = R.mipmap.grzx_icon_gmjl;
                break;
            case -6:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdfk;
                break;
            case -7:
                buttonText = text;
                icon = R.mipmap.grzx_icon_syzd;
                break;
            case -8:
            case 29:
                buttonText = text;
                icon = R.mipmap.grzx_icon_gywm;
                break;
            case 23:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdsj;
                break;
            case 19:
                buttonText = text;
                icon = R.mipmap.grzx_icon_lsjl;
                break;
            case 22:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wjdb;
                break;
            case 25:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wjdk;
                break;
            case 7:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdbm;
                break;
            case 18:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdzs;
                break;
            case 10:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdbj;
                break;
            case 21:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdtg;
                break;
            case 26:
                buttonText = text;
                icon = R.mipmap.grzx_icon_ydjl;
                break;
            case 27:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wddc;
                break;
            case 28:
                buttonText = text;
                icon = R.mipmap.grzx_icon_yhxy;
                break;
            case 30:
                buttonText = text;
                icon = R.mipmap.grzx_icon_zhaq;
                break;
            case 20:
                buttonText = text;
                icon = R.mipmap.grzx_icon_yszc;
                break;
            case 8:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wddy;
                break;
            case 31:
                buttonText = text;
                icon = R.mipmap.grzx_icon_essay_3x;
                break;
            case 33:
                buttonText = text;
                icon = R.mipmap.grzx_icon_wdhhk;
                break;
            default:
                buttonText = "";
                icon = -1;
                break;
        }

        if (type == -7 || type == -8) {
            SizeUtils.dp2px(4.0F);
        }

        PersonalButtonSpecial special = (PersonalButtonSpecial) inflater.inflate(layout, layoutParent, false);
        special.setId(View.generateViewId());
        layoutParent.addView(special);
        specialButtons.put(type, special);
        special.setTag(type);
        special.setOnClickListener(clickListener);
        special.setIcon(icon);
        special.setText(buttonText);
        special.setSpecialText(getString(R.string.click_to_view));
        special.setTOVisibility(View.VISIBLE);
        special.setTconVisibility(View.VISIBLE);
        // In grid styles the balance row (3) gets an orange balance caption and returns, the
        // points row (13) an orange exchange caption, and other ids keep the default caption; only
        // -2 and 13 reach the baby-app check, which swaps the caption for the not-born text and
        // hides the arrow.
        if (styleType != 3) {
            if (type != -2) {
                if (type == 3) {
                    special.setSpecialText("阅币余额");
                    special.setSpectVColor(ContextCompat.getColor(getContext(), R.color.orange));
                    special.setNextColor(ContextCompat.getColor(getContext(), R.color.orange));
                    special.setBabyTextVisibility(View.GONE);
                    return;
                }
                if (type != 13) {
                    return;
                }
                special.setSpecialText("积分兑换");
                special.setSpectVColor(ContextCompat.getColor(getContext(), R.color.orange));
                special.setNextColor(ContextCompat.getColor(getContext(), R.color.orange));
                special.setBabyTextVisibility(View.GONE);
            }
            if (BaseApplication.instance.appInfo.isBabyApp()) {
                special.setTOVisibility(View.GONE);
                special.setBabyText("孩子未出生");
                special.setBabyTextVisibility(View.VISIBLE);
                special.setTconVisibility(View.INVISIBLE);
            }
        }
    }

    private void addButton(LayoutInflater inflater, int type, LinearLayout layoutParent, String text) {
        // Builds one list row. Style 3's message row uses the message layout, which
        // showMessageBadge later casts to PersonalButtonMessage, and style 3's balance uses the
        // recharge layout.
        List<OrgBean> OrgInfo = (List<OrgBean>) BaseApplication.instance.getOrgData().getValue();
        if (type == 35) {
            return;
        }
        int icon = R.mipmap.grzx_icon_gywm;
        int layout = R.layout.layout_personal_btn;
        String buttonText = "";
        switch (type) {
            case 1:
                if (styleType != 3) {
                    return;
                }
                layout = R.layout.layout_personal_btn_message;
                icon = R.mipmap.grzx_icon_xx_wd_2;
                buttonText = text;
                break;
            case 3:
                if (styleType == 3) {
                    layout = R.layout.layout_personal_btn_recharge;
                } else {
                    buttonText = text;
                }
                icon = R.mipmap.grzx_icon_ybye;
                break;
            case 4:
                icon = R.mipmap.grzx_icon_jhm;
                buttonText = text;
                break;
            case -1:
                icon = R.mipmap.grzx_icon_bbda;
                buttonText = text;
                break;
            case -2:
                icon = R.mipmap.grzx_icon_ggzt;
                buttonText = text;
                break;
            case -3:
                icon = R.mipmap.grzx_icon_gmjl;
                break;
            case 11:
            case 24:
                icon = R.mipmap.grzx_icon_wbdb;
                buttonText = text;
                break;
            case 9:
                if (!hasTeacherRole && !hasWebPageOpen) {
                    shadowLayout003.setVisibility(View.GONE);
                    return;
                }
                icon = R.mipmap.grzx_icon_wdsc;
                buttonText = text;
                break;
            case 14:
                icon = R.mipmap.grzx_icon_wdfk;
                buttonText = text;
                break;
            case 5:
                if (!BaseApplication.instance.getCurrentUser().isPromoter()) {
                    return;
                }
                icon = R.mipmap.grzx_icon_wdsy;
                buttonText = text;
                break;
            case 2:
                icon = R.mipmap.grzx_icon_gmjl;
                buttonText = text;
                break;
            case 6:
                icon = R.mipmap.grzx_icon_wdfw;
                buttonText = text;
                break;
            case 13:
                icon = R.mipmap.grzx_icon_xxjf;
                buttonText = text;
                break;
            case 12:
                icon = R.mipmap.grzx_icon_xxbb;
                buttonText = text;
                break;
            case 16:
                icon = R.mipmap.grzx_icon_wdrw;
                buttonText = text;
                break;
            case 17:
                if (OrgInfo != null) {
                    if (orgNameChanged) {
                        Log.e("tracer-我的企业", "orgname: " + orgName);
                        buttonText = orgName;
                        orgNameChanged = false;
                    } else {
                        Log.e("tracer-我的企业", "text=: " + OrgInfo.get(0).getOrgName());
                        buttonText = OrgInfo.get(0).getOrgName();
                    }
                } else {
                    buttonText = text;
                }
                icon = R.mipmap.grzx_icon_wdqy;
                break;
            case -4:
                icon = R.mipmap.grzx_icon_wdsc;
                buttonText = text;
                break;
            case -5:
                icon = R.mipmap.grzx_icon_gmjl;
                buttonText = text;
                break;
            case -6:
                icon = R.mipmap.grzx_icon_wdfk;
                buttonText = text;
                break;
            case -7:
                icon = R.mipmap.grzx_icon_syzd;
                buttonText = text;
                break;
            case -8:
            case 29:
                icon = R.mipmap.grzx_icon_gywm;
                buttonText = text;
                break;
            case 23:
                icon = R.mipmap.grzx_icon_wdsj;
                buttonText = text;
                break;
            case 19:
                icon = R.mipmap.grzx_icon_lsjl;
                buttonText = text;
                break;
            case 22:
                icon = R.mipmap.grzx_icon_wjdb;
                buttonText = text;
                break;
            case 25:
                icon = R.mipmap.grzx_icon_wjdk;
                buttonText = text;
                break;
            case 7:
                icon = R.mipmap.grzx_icon_wdbm;
                buttonText = text;
                break;
            case 18:
                icon = R.mipmap.grzx_icon_wdzs;
                buttonText = text;
                break;
            case 10:
                icon = R.mipmap.grzx_icon_wdbj;
                buttonText = text;
                break;
            case 21:
                icon = R.mipmap.grzx_icon_wdtg;
                buttonText = text;
                break;
            case 26:
                icon = R.mipmap.grzx_icon_ydjl;
                buttonText = text;
                break;
            case 27:
                icon = R.mipmap.grzx_icon_wddc;
                buttonText = text;
                break;
            case 28:
                icon = R.mipmap.grzx_icon_yhxy;
                buttonText = text;
                break;
            case 30:
                icon = R.mipmap.grzx_icon_zhaq;
                buttonText = text;
                break;
            case 20:
                icon = R.mipmap.grzx_icon_yszc;
                buttonText = text;
                break;
            case 8:
                icon = R.mipmap.grzx_icon_wddy;
                buttonText = text;
                break;
            case 31:
                icon = R.mipmap.grzx_icon_essay_3x;
                buttonText = text;
                break;
            case 33:
                icon = R.mipmap.grzx_icon_wdhhk;
                buttonText = text;
                break;
            default:
                icon = -1;
                break;
        }

        PersonalButton button = (PersonalButton) inflater.inflate(layout, layoutParent, false);
        button.setId(View.generateViewId());
        layoutParent.addView(button);
        personalButtons.put(type, button);
        button.setTag(type);
        button.setOnClickListener(clickListener);
        button.setIcon(icon);
        button.setText(buttonText);
        // In the grid styles only the organisation row (17) may show a title, "更换企业", and only
        // when an organisation list exists and the user is not special; every other row hides its
        // title and special text.
        if (styleType != 3) {
            if (type != 17) {
                button.setTvtitleVisible(View.GONE);
                button.setTextSpecialVisible(View.GONE);
            } else if (isSpecialUser || OrgInfo == null) {
                button.setTvtitleVisible(View.GONE);
            } else {
                button.settvtitleText("更换企业");
                button.setTvtitleVisible(View.VISIBLE);
                button.setNextBtnVisible(View.GONE);
                button.setTextSpecialVisible(View.GONE);
            }
        }
        // In style 3 every row shows its bottom line and the optional cards stay hidden;
        // refreshButtons then hides the line of the last row through lastButton.
        if (styleType == 3) {
            button.setBLVisibility(View.VISIBLE);
            shadowLayout003.setVisibility(View.GONE);
            shadowLayout004.setVisibility(View.GONE);
            shadowLayout005.setVisibility(View.GONE);
        } else {
            button.setBLVisibility(View.GONE);
        }
        lastButton = button;
    }

    private void refreshBalance() {
        // Only a built and visible balance row is updated: the balance is formatted with two
        // decimals and put into s0071 with the coin name, and the first place the figure appears
        // is coloured yueColor. A balance of 8 gives "8.00".
        PersonalButton btnBalance = personalButtons.get(3);
        if (btnBalance != null && btnBalance.getVisibility() == View.VISIBLE) {
            String balanceFormat2 = new DecimalFormat("0.00").format(BaseApplication.instance.getCurrentUser().balance);
            String text = getString(R.string.s0071, balanceFormat2, BaseApplication.instance.appInfo.coinName);
            SpannableString balance = new SpannableString(text);
            int index = text.indexOf(balanceFormat2);
            balance.setSpan(new ForegroundColorSpan(yueColor), index, index + balanceFormat2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            btnBalance.setText(balance);
        }
    }

    private void onStudyPointTap() {
        openStudyPoint();
    }

    private void openStudyPoint() {
        // Built like openStudyReport but from appInfo.studyPointUrl.
        String url = BaseApplication.instance.appInfo.studyPointUrl + "/1684744963?user_id=" + BaseApplication.instance.getCurrentUser().id;
        PureWebActivity.startPureWeb(activity, url, "FRAG_STUDY_POINT");
    }

    private void openFeedback(String domain) {
        // Used for the course address: the given base plus a fixed path and the current user's id,
        // opened under FRAG_FEEDBACK.
        String url = domain + "/1684744963?user_id=" + BaseApplication.instance.getCurrentUser().id;
        PureWebActivity.startPureWeb(activity, url, "FRAG_FEEDBACK");
    }

    private void openClassroom() {
        // The open methods add a page into the host's container through FragmentNavigator and hide
        // the loading overlay that the tab switches show.
        FragmentNavigator.addClassroomFragment(fragmentManager, "FRAG_CLASSROOM", hostCallback.getContainerId());
        hideLoadingIfNeeded();
    }

    private void openMyClass() {
        FragmentNavigator.addMyClassFragment(fragmentManager, "FRAG_MY_CLASS", hostCallback.getContainerId());
        hideLoadingIfNeeded();
    }

    private void openClassroomNew() {
        FragmentNavigator.addClassroomNewFragment(fragmentManager, "FRAG_CLASSROOM_NEW", hostCallback.getContainerId());
        hideLoadingIfNeeded();
    }

    private void openBookCase() {
        FragmentNavigator.addBookcaseFragment(fragmentManager, "FRAG_BOOK_CASE", hostCallback.getContainerId());
        hideLoadingIfNeeded();
    }

    private void onPurchaseEntryClick() {
        onPurchaseClick();
    }

    private void onActivateClick() {
        // Each of these entry handlers pairs one open method with its own pageState code, so a
        // second tap while that page is on top does nothing.
        if (!ActivityThemeHelper.isBusy() && pageState != 7) {
            openActivate();
            pageState = 7;
        }
    }

    private void onServiceEntry() {
        if (!ActivityThemeHelper.isBusy() && pageState != 6) {
            openService();
            pageState = 6;
        }
    }

    private void onFavoriteClick() {
        if (!ActivityThemeHelper.isBusy() && pageState != 8) {
            openFavorite();
            pageState = 8;
        }
    }

    private void onPromoClick() {
        if (!ActivityThemeHelper.isBusy() && pageState != 9) {
            openPromo();
            pageState = 9;
        }
    }

    private void onBabyInfoClick() {
        if (!ActivityThemeHelper.isBusy() && pageState != 10) {
            openBabyInfo();
            pageState = 10;
        }
    }

    private void onMyClassListClick() {
        if (!ActivityThemeHelper.isBusy() && pageState != 17) {
            openMyClass();
            pageState = 17;
        }
    }

    private void openSetting() {
        // Unlike the other pages, settings posts its token refresh with the second flag set to
        // true, and FragmentNavigator prepares settings before adding the page.
        if (AccountUtil.needTokenRefresh()) {
            EventBus.getDefault().post(new TokenRefreshEvent(false, true));
        }

        Log.e("PersonalFragment", " <showPageSetting>");
        FragmentNavigator.prepareSetting();
        FragmentNavigator.addAccountManageFragment(fragmentManager, "FRAG_SETTING", this, this, hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    private void onUsageGuideClick() {
        openUsageGuide();
    }

    private void openUsageGuide() {
        // The usage guide is agreement type 4 but records its own state 14, so restorePageState
        // takes it straight back to PAGE_DEFAULT.
        openAgreement(4);
        pageState = 14;
    }

    private void onClassroomClick() {
        if (!ActivityThemeHelper.isBusy() && pageState != 11) {
            openClassroom();
            pageState = 11;
        }
    }

    private void onAboutUsClick() {
        // The microlib rows -8 and -4 only post events; some other subscriber opens the matching
        // page.
        EventBus.getDefault().post(new AboutUsHolder());
    }

    private void onCollectRecordClick() {
        EventBus.getDefault().post(new CountHolder(0));
    }

    private void onMessageClick() {
        // An entry tap opens messages with reset false, while the message tab passes true.
        if (!ActivityThemeHelper.isBusy() && pageState != 1) {
            openMessage(false);
            pageState = 1;
        }
    }

    private void onSwitchToPurchase() {
        onPurchaseTab();
    }

    private void refreshMessageButtons() {
        // Promotion (5) is shown only to promoters; favourites (9) only with a teacher role or an
        // open web page; balance (3) in style 3 only when rechargeStatus is 1, while in the grid
        // styles the row ends visible whatever rechargeStatus is.
        PersonalButton btnCour = personalButtons.get(5);
        if (btnCour != null) {
            if (BaseApplication.instance.getCurrentUser() != null && BaseApplication.instance.getCurrentUser().isPromoter()) {
                btnCour.setVisibility(View.VISIBLE);
            } else {
                btnCour.setVisibility(View.GONE);
            }
        }

        PersonalButton btnPRO = personalButtons.get(9);
        if (btnPRO != null) {
            if (!hasTeacherRole && !hasWebPageOpen) {
                btnPRO.setVisibility(View.GONE);
            } else {
                btnPRO.setVisibility(View.VISIBLE);
            }
        }

        PersonalButton btnFBB = personalButtons.get(3);
        if (btnFBB != null) {
            if (BaseApplication.instance.appInfo.rechargeStatus != 1) {
                btnFBB.setVisibility(View.GONE);
                if (styleType == 3) {
                    return;
                }
            }
            btnFBB.setVisibility(View.VISIBLE);
        }
    }

    private void onTrainingClick() {
        if (!ActivityThemeHelper.isBusy() && pageState != 12) {
            openTraining();
            pageState = 12;
        }
    }

    private void onOrgInfoClick() {
        if (!ActivityThemeHelper.isBusy() && pageState != 13) {
            openOrgInfo();
            pageState = 13;
        }
    }

    private String changeEssaryUrl(String url) {
        // Fills the {app_id} and {user_id} placeholders; for user 42, "x?a={app_id}&u={user_id}"
        // becomes "x?a=1684744963&u=42". An empty URL is returned unchanged.
        if (!url.isEmpty()) {
            url = url.replace("{app_id}", String.valueOf(1684744963))
                    .replace("{user_id}", String.valueOf(BaseApplication.instance.getCurrentUser().id));
        }
        Log.e("Tracer", "changeEssaryUrl: " + url + " userId == " + BaseApplication.instance.getCurrentUser().id + " Appid==1684744963");
        return url;
    }

    private void onJumpClick(int page_id) {
        String url2 = null;
        // Finds the configured address of the entry, the last match winning. Entry 31 keeps it
        // raw, 35 fills its placeholders, and 9, 33 and 10 (the last only while a token refresh is
        // due) keep it raw for later placeholder filling; every other entry gets a fixed path, the
        // user id and system=2 appended. An id missing from the configuration leaves the address
        // null.
        for (int i = 0; i < BaseApplication.instance.appInfo.personalItems.size(); i++) {
            if (BaseApplication.instance.appInfo.personalItems.get(i).id == page_id) {
                if (page_id == 31) {
                    Log.e("Tracer", "Essay_CORRECTION_URL == : " + BaseApplication.instance.appInfo.personalItems.get(i).url);
                    url2 = BaseApplication.instance.appInfo.personalItems.get(i).url;
                } else if (page_id == 35) {
                    String url1 = BaseApplication.instance.appInfo.personalItems.get(i).url;
                    Log.e("url", "onJumpClick: aaa=" + url1);
                    url2 = url1.replace("{app_id}", String.valueOf(1684744963)).replace("{user_id}", String.valueOf(BaseApplication.instance.getCurrentUser().id));
                    Log.e("url", "onJumpClick: bbb=" + url2);
                } else if (page_id == 9 || page_id == 33 || (page_id == 10 && AccountUtil.needTokenRefresh())) {
                    url2 = BaseApplication.instance.appInfo.personalItems.get(i).url;
                } else {
                    url2 = BaseApplication.instance.appInfo.personalItems.get(i).url + "/1684744963?user_id=" + BaseApplication.instance.getCurrentUser().id + "&system=2";
                }
            }
        }

        switch (page_id) {
            case 7:
            case 18:
                PureWebActivity.startPureWeb(activity, url2, "FRAG_ENROLL");
                break;
            case 8:
                // With classOpenType 2 the class page leaves the app through an ACTION_VIEW
                // intent; otherwise it opens inside PureWebActivity.
                if (BaseApplication.instance.appInfo.classOpenType == 2) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url2));
                    startActivity(intent);
                    return;
                }
                PureWebActivity.startPureWeb(activity, url2, "FRAG_MY_CLASS_NEW");
                break;
            case 9://我的收藏
                Log.e("PersonalFragment", "<onJumpClick> 我的收藏= " + url2);
                // A guest is sent to login and the page is remembered; onLoginResponse opens it
                // after a successful login. Entries 10, 31, 33 and 35 follow the same pattern.
                if (BaseApplication.instance.getCurrentUser().isGuest()) {
                    activity.openLogin();
                    pendingJumpUrl = url2;
                    pendingJumpType = 9;
                } else {
                    PureWebActivity.startPureWeb(activity, changeEssaryUrl(url2), "FRAG_MY_COLLECT");
                }
                break;
            case 10://我的笔记
                Log.e("PersonalFragment", "<onJumpClick> 我的笔记= " + url2);
                if (BaseApplication.instance.getCurrentUser().isGuest()) {
                    activity.openLogin();
                    pendingJumpUrl = url2;
                    pendingJumpType = 10;
                } else {
                    PureWebActivity.startPureWeb(activity, url2, "FRAG_ENROLL");
                }
                break;
            case 12:
                PureWebActivity.startPureWeb(activity, url2, "FRAG_STUDY_REPORT");
                break;
            case 14:
                // Opens the course page through onMyCourseClick and also opens this entry's own
                // address.
                onMyCourseClick();
                PureWebActivity.startPureWeb(activity, url2, "FRAG_MY_CLASS_NEW");
                break;
            case 20:
                // Entries 20 and 28 open the privacy (2) or agreement (1) text and record state
                // 21, which restorePageState takes back to PAGE_DEFAULT.
                openAgreement(2);
                pageState = 21;
                break;
            case 21:
            case 25:
            case 26:
            case 27:
                PureWebActivity.startPureWeb(activity, url2, "FRAG_MY_CLASS_NEW");
                break;
            case 28:
                openAgreement(1);
                pageState = 21;
                break;
            case 29://关于
                Log.e("PersonalFragment", "<onJumpClick> 关于我们 ");
                openAboutUs();
                pageState = 22;
                if (AccountUtil.needTokenRefresh()) {
                    EventBus.getDefault().post(new TokenRefreshEvent(false, false));
                }
                break;
            case 30:
                openAccountSafe();
                pageState = 18;
                break;
            case 31:
                if (BaseApplication.instance.getCurrentUser().isGuest()) {
                    activity.openLogin();
                    pendingJumpUrl = url2;
                    pendingJumpType = 31;
                } else {
                    PureWebActivity.startPureWeb(activity, changeEssaryUrl(url2), "FRAG_Essay_CORRECTION");
                }
                break;
            case 33://我的vip
                Log.e("PersonalFragment", "<onJumpClick> 我的会员卡= " + url2);
                if (BaseApplication.instance.getCurrentUser().isGuest()) {
                    activity.openLogin();
                    pendingJumpUrl = url2;
                    pendingJumpType = 33;
                } else {
                    PureWebActivity.startPureWeb(activity, changeEssaryUrl(url2), "FRAG_MY_VIP_CENTER");
                }
                break;
            case 35:
                if (BaseApplication.instance.getCurrentUser().isGuest()) {
                    activity.openLogin();
                    pendingJumpUrl = url2;
                    pendingJumpType = 35;
                } else {
                    PureWebActivity.startPureWeb(activity, changeEssaryUrl(url2), "FRAG_MY_CHECK_VIP");
                }
                break;
            default:
                break;
        }
    }

    private void openBabyInfo() {
        FragmentNavigator.addBabyInfoChangeFragment(fragmentManager, "FRAG_BABY_INFO", hostCallback.getContainerId());
        hideLoadingIfNeeded();
    }

    private void openPromo() {
        FragmentNavigator.addPromoFragment(fragmentManager, "FRAG_PROMO", this, hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    private void refreshUiOnUiThread() {
        // Despite its name, this only stops the pull-to-refresh spinner; it is posted to the UI
        // thread because the network callbacks that call it may run elsewhere.
        activity.runOnUiThread(this::finishRefresh);
    }

    private void resetMessageBadge() {
        // The count is also kept as text on the message row, which decreaseMessageCount later
        // reads back; the host is told the new count even when no message row exists.
        PersonalButtonMessage btnMessage = (PersonalButtonMessage) personalButtons.get(1);
        if (btnMessage != null) {
            btnMessage.hideCount();
            btnMessage.setIcon(R.mipmap.grzx_icon_xx_wd_2);
            btnMessage.setCount("0");
        }
        hostCallback.setMessageCount(0);
    }

    private void showMessageBadge(int messageCount) {
        PersonalButtonMessage btnMessage = (PersonalButtonMessage) personalButtons.get(1);
        if (btnMessage != null) {
            btnMessage.showCount();
            btnMessage.setIcon(R.mipmap.grzx_icon_xx_wd_2_red);
            btnMessage.setCount(String.valueOf(messageCount));
        }
        hostCallback.setMessageCount(messageCount);
    }

    /**
     * What the host activity must provide: getContainerId is the view the sub pages are added
     * into, getPurchaseState returns the 1 or 2 that onPurchaseClick tests, and
     * setPersonalCallback receives this fragment on creation and null on detach.
     */
    public interface PersonalHost {

        int getPurchaseState();

        void onCacheCleared();

        void openLogin();

        void setPersonalCallback(TabCallback personalCallback);

        void openPurchase();

        void onMicroLibReturn();

        void onMicroLibScan();

        void refreshUserInfo();

        void refreshUserState();

        void syncState();

        void setMessageCount(int count);

        int getContainerId();
    }

    private void loadUserInfo(boolean forceRefresh) {

        // Nothing happens without a current user. Offline, only the spinner is stopped; online,
        // the fetch runs on the application executor so the database access in fetchUserInfo stays
        // off the UI thread.
        if (BaseApplication.instance.getCurrentUser() != null) {

            if (ApiClient.isNetworkAvailable()) {

                BaseApplication.instance.executor.execute(() -> fetchUserInfo(forceRefresh));

            } else {
                refreshUiOnUiThread();
            }
        }
    }

    private void forceLoadUserInfo() {
        loadUserInfo(true);
    }

    private void saveUserData() {

        if (BaseApplication.instance.getCurrentUser() != null) {

            int uid = BaseApplication.instance.getCurrentUser().id;
            int uvip = BaseApplication.instance.getCurrentUser().userType;

            // Request type 83 is what onGetMessage waits for; the result comes back through
            // BookDetailEvent rather than a callback here.
            DetailRequester.requestUserDetail(true, uid, pageTag, true, 83, false, uvip);
        }
    }

    private void requestExtraInfo() {
        // Runs on the executor under a fresh tag; the response is parsed by DetailRequester as
        // type 6 for this user, and errors are dropped.
        if (ApiClient.isNetworkAvailable() && BaseApplication.instance.getCurrentUser() != null) {
            int userId = BaseApplication.instance.getCurrentUser().id;
            String tag = getClass().getSimpleName() + System.currentTimeMillis();
            BaseApplication.instance.executor.execute(() -> fetchExtraInfo(tag, userId));
        }
    }

    private void fetchExtraInfo(String tag, int userId) {
        // The database is opened around the request and closed in finally, so an exception does
        // not leave it open.
        DbSessionManager.getInstance().openDatabase();
        try {
            ApiClient.fetchAuthInfo(tag, new ApiCallback() {
                @Override
                public void onSuccess(String data, Map<String, String> tokenMap) {
                    DetailRequester.parseUserExtra(6, userId, data);
                }

                @Override
                public void onError(Throwable error) {
                }
            });
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BookDetailEvent event) {
        int requestType = event.requestType;
        // Only replies to the request type 83 made by saveUserData are handled; success is parsed
        // by DetailRequester, and failure shows a network error.
        if (requestType == 83) {
            if (event.success) {
                DetailRequester.parseUserInfo(requestType, event.result, event.headers);
            } else {
                activity.showNetError();
            }
        }
    }

    private void fetchUserInfo(boolean forceRefresh) {

        Account ac = DbSessionManager.getInstance().openDatabase();

        try {

            // The API is called only when forced or when ApiClient.isDataStale reports the stored
            // account as stale; a successful reply is parsed by DetailRequester as type 80.
            if (forceRefresh || ApiClient.isDataStale(ac, 3)) {

                ApiClient.fetchUserInfo(pageTag, new ApiCallback() {

                    @Override
                    public void onSuccess(final String data, final Map<String, String> tokenMap) {
                        DetailRequester.parseUserInfo(80, data, tokenMap);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        activity.showNetError();
                        refreshUiOnUiThread();
                    }
                });
            }

        } catch (Exception e) {
            Logger.logError(e);
            refreshUiOnUiThread();
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    private void addAppButtons() {
        // Microlib mode shows these five fixed rows instead of the configured entries;
        // ButtonClickListener routes ids -4 to -8.
        groupBtn.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        addButton(inflater, -4, groupBtn, "收藏记录");
        addButton(inflater, -5, groupBtn, "购买记录");
        addButton(inflater, -6, groupBtn, "反馈记录");
        addButton(inflater, -7, groupBtn, "使用指导");
        addButton(inflater, -8, groupBtn, "关于我们");
    }

    private void openAccountSafe() {

        FragmentNavigator.addAccountSafeFragment(fragmentManager, "FRAG_ACCOUNT_SAFE", hostCallback.getContainerId());

        hideLoadingIfNeeded();
    }

    private void showClearCacheDialog() {
        // Shown with the FRAG_CLEAR_CACHE tag, which is both how bindChildFragments finds it after
        // recreation and what ClearCacheCallback checks before clearing.
        UpdateAppDialogFragment dialog = UpdateAppDialogFragment.newInstance("FRAG_CLEAR_CACHE", getString(R.string.sts_15016), getString(R.string.sts_15017), getString(R.string.sts_14028),
                getString(R.string.sts_14027), true, true);
        dialog.show(fragmentManager, "FRAG_CLEAR_CACHE");
        dialog.setClickListener(clearCacheCallback);
    }

    private void checkCoursePrice() {
        CoursePriceUtil.checkPrice(activity);
    }

    private void refreshCoursePrice() {
        CoursePriceUtil.refreshPrice(activity);
    }

    private void checkVipState() {
        try {
            // Entry 35's presence in the configuration decides whether the CheckVipFragment shows,
            // titled with that entry's name. A null entry list throws on size, and the catch
            // leaves the fragment as it was.
            int size = BaseApplication.instance.appInfo.personalItems.size();
            String name = null;
            boolean found = false;
            for (int i = 0; i < size; i++) {
                AppInfoRespBean.PersonalItem item = BaseApplication.instance.appInfo.personalItems.get(i);
                if (item.id == 35) {
                    name = item.name;
                    found = true;
                }
            }
            if (found) {
                showCheckVipFragment(name);
            } else {
                hideCheckVipFragment();
            }
        } catch (Exception e) {
            // 配置缺失时不显示会员验证入口
        }
    }

    private void showCheckVipFragment(String name) {
        // Extra account info is requested every time the check is shown. The fragment is added to
        // this layout's personal_check_vip view through the activity's manager on first use and
        // only shown afterwards, found again by its tag.
        requestExtraInfo();
        try {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            if ((checkVipFragment = (CheckVipFragment) supportFragmentManager.findFragmentByTag("tag_personal_check_vip")) == null) {
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(R.id.personal_check_vip, checkVipFragment = CheckVipFragment.newInstance(name), "tag_personal_check_vip");
                transaction.show(checkVipFragment).commitAllowingStateLoss();
            } else {
                supportFragmentManager.beginTransaction().show(checkVipFragment).commit();
            }
        } catch (Exception e) {
            Log.e("作文批改", "showCheckVipFragment Error：CCC " + e);
        }
    }

    private void hideCheckVipFragment() {
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        // Looks the fragment up by tag; when none exists, a fresh instance with an empty name is
        // the one handed to hide.
        CheckVipFragment fragment = checkVipFragment = (CheckVipFragment) supportFragmentManager.findFragmentByTag("tag_personal_check_vip");
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (fragment == null) {
            transaction.hide(checkVipFragment = CheckVipFragment.newInstance("")).commitAllowingStateLoss();
        } else {
            transaction.hide(checkVipFragment).commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageFlag(NullableFlagHolder event) {
        // Only the top-bar message icons depend on the flag, so only they are redrawn.
        hasNewMessage = event.getFlag();
        refreshTopBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyInfoChangeEvent(ToggleResult event) {
        BaseActivity2 host;
        int messageRes;
        // A successful stage change redraws the screen and the activity's baby info before
        // toasting sts_15001; a failure only toasts sts_15002.
        if (event.enabled) {
            refreshUi();
            activity.refreshBabyInfo();
            host = activity;
            messageRes = R.string.sts_15001;
        } else {
            host = activity;
            messageRes = R.string.sts_15002;
        }
        host.showToast(messageRes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildReturnClick(ChildReturnEvent event) {
        // A child page's return button and closing the agreement both go through the same back
        // handling as the system back key.
        onBackPressedHandled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseAgreement(CloseAgreementEvent event) {
        onBackClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBabyInfo(BabyInfoEvent event) {
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRechargeCoin(RechargeCoinEvent event) {
        // Only the balance row changes after a recharge, so nothing else is rebuilt.
        refreshBalance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResponse(LoginResponseEvent event) {
        // A failed login keeps any pending jump, so a later successful login still opens it. On
        // success, entry 10's address is used raw, and the others have their placeholders filled
        // first; the pending pair is then cleared.
        if (event.response.status != 1) {
            Log.e("Tracer", " 登录失败 ");
        } else {
            Log.e("Tracer", " 登录成功  ");
            if (pendingJumpType != -999 && !TextUtils.isEmpty(pendingJumpUrl)) {
                switch (pendingJumpType) {
                    case 9:
                        PureWebActivity.startPureWeb(activity, changeEssaryUrl(pendingJumpUrl), "FRAG_MY_COLLECT");
                        break;
                    case 10:
                        PureWebActivity.startPureWeb(activity, pendingJumpUrl, "FRAG_ENROLL");
                        break;
                    case 31:
                        PureWebActivity.startPureWeb(activity, changeEssaryUrl(pendingJumpUrl), "FRAG_Essay_CORRECTION");
                        break;
                    case 33:
                        PureWebActivity.startPureWeb(activity, changeEssaryUrl(pendingJumpUrl), "FRAG_MY_VIP_CENTER");
                        break;
                    case 35:
                        PureWebActivity.startPureWeb(activity, changeEssaryUrl(pendingJumpUrl), "FRAG_MY_CHECK_VIP");
                        break;
                    default:
                        break;
                }
                pendingJumpUrl = null;
                pendingJumpType = -999;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingUserCancelClick(AccountCancelEvent event) {
        openUserCancel();
        // State 19 is what handleBackState checks to let the user-cancel page decide how back
        // behaves.
        pageState = 19;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(OrderResultEvent event) {
        // An order of type "20" also forces a user-info reload; any order rebuilds the entries,
        // and a non-numeric type is logged and skips the rebuild.
        try {
            OrderInfo order = event.order;
            if (order != null) {
                if (Integer.parseInt(order.type) == 20) {
                    loadUserInfo(true);
                }
                refreshButtons();
            }
        } catch (NumberFormatException e) {
            Logger.logError(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCancelSuccess(UserCancelSuccessEvent event) {
        afterLogin(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openVipCenterEvent(VipCenterEvent event) {
        loadUserInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openVipCenterEvent(VipCenterOpenEvent event) {
        // Both helpers show the VIP dialog with reset, and the forced user reload is delayed 300
        // ms; onDestroy drops it if the fragment goes away first.
        openVipFragment(true);
        openVipFragmentNew(true);
        handler.postDelayed(this::forceLoadUserInfo, 300L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataOrgName(OrgNameEvent event) {
        // The flag makes the next entry-17 build use this name once; the counters are reset and
        // the entries and balance rebuilt at once so the new name shows.
        orgName = event.getValue();
        orgNameChanged = true;
        gridCount = 0;
        doubleGridCount = 0;
        refreshButtons();
        refreshBalance();
    }
}
