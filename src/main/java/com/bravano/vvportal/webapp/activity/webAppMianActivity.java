/*
 * Hosts a bottom-tab screen. Tabs one to four show web page fragments or a shared native
 * bookshelf, tab five shows the personal page, and pages opened over the personal page fill a
 * full-screen container. onCreate binds the views, registers for EventBus and two broadcasts,
 * fills the page list and clicks tab one. Every tab switch re-reads the tab configuration JSON
 * from AppPreferences through parseBottomBarPages to get the page URL and show type, then hides or
 * adds fragments in one transaction and makes only that tab's container visible. The static
 * currentTabPosition (1 to 4 for a web tab, -1 for the personal tab) is shared by the tab,
 * back-key and bottom-bar handlers, and the EventBus subscribers at the end toggle the bar,
 * request or exchange the user token, and jump to a tab with a reloaded URL.
 */
package com.bravano.vvportal.webapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.touchv.aV2Goa2.R;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.fragment.BookshelfFragment;
import com.bravano.vvportal.fragment.ShelfCourseFragment;
import com.bravano.vvportal.fragment.ShelfHomeFragment;
import com.bravano.vvportal.login.LoginFragment;
import com.bravano.vvportal.personal.PersonalFragment;
import com.bravano.vvportal.webapp.view.webAppBottomBar;

import app.book.model.BannerTarget;
import ui.callback.TabCallback;
import event.LoginRemoveEvent;
import event.ReloadUrlEvent;
import event.TabSelectedEvent;
import event.TokenExchangeRequest;
import event.TokenRefreshEvent;
import event.TokenRefreshRequest;
import app.fragments.BroadcastHelper;
import app.fragments.FragmentNavigator;
import host.LoginHelper;
import host.WebAppHost;
import app.prefs.AppPreferences;
import app.webapp.WebAppHomeFragment;
import app.webapp.WebAppHomeFragment2;
import app.webapp.WebAppHomeFragment3;
import app.webapp.WebAppHomeFragment4;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * WebApp 主界面：通过底部导航切换各个 WebApp 页面与个人中心
 */
public class webAppMianActivity extends LoginHelper implements webAppBottomBar.OnBottomBarClickListener, WebAppHost {

    /**
     * Container for tab one. Besides hosting the first page or the bookshelf, it is the view whose
     * bottom margin showBottomBar and hideBottomBar change, since both look it up by
     * R.id.fragment_vp.
     */
    @BindView(R.id.fragment_vp)
    public FrameLayout viewOne;

    /**
     * Containers for tabs two to four follow the same pattern: each web page fragment is added
     * only to its own container, and a tab switch hides the others by visibility rather than by
     * removing fragments.
     */
    @BindView(R.id.fragment_vp_two)
    public FrameLayout viewTwo;

    @BindView(R.id.fragment_vp_three)
    public FrameLayout viewThree;

    @BindView(R.id.fragment_vp_four)
    public FrameLayout viewFour;

    /**
     * Holds the personal fragment, which showPersonalFragment adds under the tag
     * "webViewFragment".
     */
    @BindView(R.id.fragment_vp_five)
    public FrameLayout viewFive;

    /**
     * The full-screen container returned by getContainerId and stored as containerId by
     * initContainer; while a page sits in it on the personal tab, viewFive is hidden.
     */
    @BindView(R.id.container_fullscreen_pertsonal)
    public FrameLayout viewPertsonal;

    /**
     * Set to GONE on each switch shown in this class.
     */
    @BindView(R.id.serise_view)
    public FrameLayout viewSerise;

    //底部导航栏
    @BindView(R.id.bottomBar)
    public webAppBottomBar bottomBar;

    /**
     * 1 to 4 names the web tab last opened and -1 the personal tab; the first onTabClick from
     * onCreate sets it to 1. Being static, the value is shared by every instance of this activity
     * and is not reset when one is recreated.
     */
    public static int currentTabPosition = -1;

    /**
     * Tag used by the subscriber and delayed-retry logs.
     */
    private static String logTag = "webAppMain";

    /**
     * Created and registered in onCreate and unregistered in onDestroy, both through
     * BroadcastHelper.
     */
    private webAppMianActivity.GlobalReceiver eventReceiver;

    /**
     * Filled once by initFragmentList; the only element read is index 2, the BookshelfFragment
     * shown by showShelfPage.
     */
    private final List<Fragment> pageFragments = new ArrayList<>();

    /**
     * Written to the saved state in onSaveInstanceState and read back in restoreShelfPage; nothing
     * else in this class reads it.
     */
    private int shelfCurrentPage;

    /**
     * The four web page fragments, one per tab tag PAGE_FLAG_ONE to PAGE_FLAG_FOUR. Each is
     * re-read from the FragmentManager by its tag before its tab is shown, so after a restore it
     * points at the restored instance. It stays null while its tab has only ever shown the
     * bookshelf.
     */
    private WebAppHomeFragment2 firstPageFragment;

    private WebAppHomeFragment4 secondPageFragment;

    private WebAppHomeFragment3 thirdPageFragment;

    private WebAppHomeFragment fourthPageFragment;

    /**
     * Re-read by the tag "webViewFragment" in both show methods; the delayed check and the back
     * handling use whatever value it holds at that moment.
     */
    private PersonalFragment personalFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which looks the annotated views up in
        // the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webapp_base_view);

        ButterKnife.bind(this);

        restoreShelfPage(savedInstanceState);
        // Registering here delivers any sticky TokenRefreshRequest already posted straight to
        // getUserToken. setupBottomBar runs last because its first tab click needs the bound views
        // and the page list.
        EventBus.getDefault().register(this);
        initExtras();
        registerGlobalReceiver();
        setupBottomBar();
    }

    @Override
    protected void onDestroy() {
        // Both unregistrations pair with the registrations in onCreate; without them, EventBus and
        // the broadcast helper would keep calling into a destroyed activity.
        super.onDestroy();

        BroadcastHelper.unregister(eventReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShowTabBar(int H) {
        if (H > 0) {
            showBottomBarTab(H);
        } else {
            showBottomBar();
        }
    }

    @Override
    public void onPageReload() {

    }

    //接收广播
    class GlobalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.e("webAppMain", " < 接收到广播 > ");

            if (action != null) {
                switch (action) {
                    case "app_get_app_info_successWebApp":
                        Log.e("webAppMain", " < 获取appInfo成功,开始获取用户Token > ");

                        // After app info arrives, the token is requested only when the current
                        // user is not a guest, while a login broadcast always requests it.
                        if (!BaseApplication.instance.getCurrentUser().isGuest()) {
                            Log.v("webAppMain", " < 获取appInfo成功,开始获取用户Token > ");
                            LoginHelper.requestUserToken();
                        }

                        Log.v("webAppMain", " < 获取appInfo成功,游客不获取Token > ");
                        break;

                    case "global_login_notify":
                        Log.e("webAppMain", " < 登录成功,重新获取用户Token >");
                        LoginHelper.requestUserToken();
                        break;

                    default:
                        break;

                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // restoreShelfPage reads the saved page back when the activity is recreated.
        outState.putInt("WEBAPP_PAGE_POSITION", shelfCurrentPage);
    }

    private void restoreShelfPage(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getInt gives 0 when no such key is present.
            shelfCurrentPage = savedInstanceState.getInt("VVP_SHELF_CUR_PAGE");
        }
    }

    private void initExtras() {
    }

    /**
     * The actions added here must match the case strings that GlobalReceiver.onReceive switches
     * on.
     */
    private void registerGlobalReceiver() {
        eventReceiver = new GlobalReceiver();

        IntentFilter filter = new IntentFilter();

        filter.addAction("app_get_app_info_successWebApp");
        filter.addAction("global_login_notify");

        BroadcastHelper.register(eventReceiver, filter);
    }

    /**
     * Methods for setup bottom bar
     */
    private void setupBottomBar() {
        // The page list must exist before the first click, since showShelfPage reads pageFragments
        // by index.
        initFragmentList();
        // A page over 我的 that closes by popping the back stack (its own 返回) shows 我的 again too.
        getSupportFragmentManager().addOnBackStackChangedListener(this::showPersonalIfNoPage);
        bottomBar.setOnBottomBarClickListener(this);
        // Opens tab one at start, which sets currentTabPosition to 1 and shows either page one or
        // the bookshelf.
        onTabClick(R.id.btn_one);
    }

    /**
     * Maps 1 to 5 onto the five tab highlights, e.g. 4 calls selectBookTab; values outside that
     * range leave the highlight alone. It does not call onTabClick, so no container or fragment
     * changes here.
     */
    private void showBottomBarTab(int position) {

        Log.v("webAppMainAcivity", "showPositionTabBar: position=" + position);

        showBottomBar();

        switch (position) {
            case 1:
                bottomBar.selectHomeTab();
                break;
            case 2:
                bottomBar.selectOutTab();
                break;
            case 3:
                bottomBar.selectZhTab();
                break;
            case 4:
                bottomBar.selectBookTab();
                break;
            case 5:
                bottomBar.selectMineTab();
                break;
            default:
                break;
        }
    }

    /**
     * The bar becomes visible and the tab-one container gets the webapp_bar_vis bottom margin,
     * leaving room for the bar; the other containers' layout params are not touched.
     */
    private void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
        FrameLayout fragmentBox = findViewById(R.id.fragment_vp);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragmentBox.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.webapp_bar_vis);
        fragmentBox.setLayoutParams(params);
    }

    /**
     * Counterpart of showBottomBar: the bar leaves the layout (GONE) and the tab-one container's
     * bottom margin becomes webapp_bar_full.
     */
    private void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
        FrameLayout fragmentBox = findViewById(R.id.fragment_vp);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragmentBox.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.webapp_bar_full);
        fragmentBox.setLayoutParams(params);
    }


    //点击底部导航按钮
    @Override
    public void onTabClick(int btnId) {

        Log.e("webAppMainActivity", " < BottomBarClick  Back! > " + btnId);

        switch (btnId) {

            case R.id.btn_one:
                bottomBar.selectHomeTab();
                Log.d("onBottomBarClick", " < Page One Click > ");
                //获取页面地址
                String url = getPageUrl(1);
                currentTabPosition = 1;
                // Example: if the first configured page has page_show_type 2, showShelfPage puts
                // the bookshelf in viewOne and returns true, so no web fragment is created or
                // shown for tab one.
                if (!showShelfPage(1, viewOne)) {
                    showPageFragment(url, "PAGE_FLAG_ONE");
                }
                break;

            case R.id.btn_two:
                bottomBar.selectOutTab();
                //获取页面地址
                String url2 = getPageUrl(2);
                currentTabPosition = 2;
                Log.d("onBottomBarClick", " < Page Two Click > ");
                if (!showShelfPage(2, viewTwo)) {
                    showPageFragment(url2, "PAGE_FLAG_TWO");
                }
                break;

            case R.id.btn_three:
                bottomBar.selectZhTab();
                //获取页面地址
                String url3 = getPageUrl(3);
                currentTabPosition = 3;
                Log.d("onBottomBarClick", " < Page Three Click > ");
                if (!showShelfPage(3, viewThree)) {
                    showPageFragment(url3, "PAGE_FLAG_THREE");
                }
                break;

            case R.id.btn_four:
                bottomBar.selectBookTab();
                //获取页面地址
                String url4 = getPageUrl(4);
                currentTabPosition = 4;
                Log.d("onBottomBarClick", " < Page Four Click > ");
                if (!showShelfPage(4, viewFour)) {
                    showPageFragment(url4, "PAGE_FLAG_FOUR");
                }
                break;

            //个人中心
            case R.id.btn_five:
                bottomBar.selectMineTab();
                Log.d("onBottomBarClick", " < Page Five Click > ");
                // -1 is the value that handleBackPressed, showPersonalIfNoPage and
                // bottomBarControl treat as the personal tab.
                currentTabPosition = -1;
                showPersonalFragment();
                break;
        }
    }

    @Override
    public void showPayFragment(BannerTarget bt, String callback) {
        Log.v("webAppMain", " ==================<showPayFragment> =================");
        super.showPayFragment(bt, callback);
    }

    @Override
    public void removeLoginDialog() {
        super.removeLoginDialog();

        Log.v("WabAppMain", " ===========removeLoginDialog=============== ");

        try {
            LoginFragment.removeLogin(firstPageFragment.getChildFragmentManager());

            EventBus.getDefault().post(new LoginRemoveEvent());

        } catch (Exception e) {
            Log.e("WabAppMain", "removeLoginDialog: " + e);

            LoginFragment.removeLogin(getSupportFragmentManager());
        }
    }

    //显示个人中心
    private void showPersonalFragment() {
        try {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // The personal fragment is looked up by tag first, so the same instance is reused
            // across switches and after a restore. The tag must match the one used in ft.add below.
            personalFragment = (PersonalFragment) fm.findFragmentByTag("webViewFragment");


            // Each of the other page fragments goes through ft.hide only when it is non-null and isAdded()
            // is true for it.
            if (firstPageFragment != null && firstPageFragment.isAdded()) {
                Log.e("webAppMainAc", " 隐藏第一个Fragment ");
                ft.hide(firstPageFragment);
            }

            if (secondPageFragment != null && secondPageFragment.isAdded()) {
                Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                ft.hide(secondPageFragment);
            }

            if (thirdPageFragment != null && thirdPageFragment.isAdded()) {
                Log.e("webAppMainAc", " 隐藏第三个Fragment ");
                ft.hide(thirdPageFragment);
            }

            if (fourthPageFragment != null && fourthPageFragment.isAdded()) {
                Log.e("webAppMainAc", " 隐藏第四个Fragment ");
                ft.hide(fourthPageFragment);
            }


            //如果Fragment为空，则添加
            if (personalFragment == null) {
                Log.e("webAppMainAc", " 添加个人中心Fragment ");
                personalFragment = PersonalFragment.newInstance();
                ft.add(R.id.fragment_vp_five, personalFragment, "webViewFragment");
                // The add also gets a back-stack entry named after the tag, so popping that entry
                // removes the personal fragment again.
                ft.addToBackStack("webViewFragment");
                ft.show(personalFragment);
                //如果Fragment存在，则显示
            } else {
                // A fragment found by tag but no longer added, for example one being removed, is
                // not reused; a fresh instance is added in its place.
                if (personalFragment.isAdded()) {
                    Log.e("webAppMainAc", " 显示个人中心Fragment ");
                    ft.show(personalFragment);
                    //否则重新创建Fragment
                } else {
                    Log.e("webAppMainAc", " 创建个人中心Fragment ");
                    personalFragment = PersonalFragment.newInstance();
                    ft.add(R.id.fragment_vp_five, personalFragment, "webViewFragment");
                    ft.addToBackStack("webViewFragment");
                    ft.show(personalFragment);
                }
            }

            // commitAllowingStateLoss does not throw after the state has been saved. It runs the
            // transaction later on the main thread, so isAdded can still be false right after this
            // call.
            ft.commitAllowingStateLoss();

            viewOne.setVisibility(View.GONE);
            viewTwo.setVisibility(View.GONE);
            viewThree.setVisibility(View.GONE);
            viewFour.setVisibility(View.GONE);
            viewFive.setVisibility(View.VISIBLE);
            viewPertsonal.setVisibility(View.GONE);
            viewSerise.setVisibility(View.GONE);

            //延迟检查个人中心Fragment，必要时重新执行
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!personalFragment.isAdded()) {
                                Log.e(logTag, " 重新执行个人中心 ");
                                showPersonalFragment();
                            }
                        }
                    });
                }
            }, 500 /*延迟500毫秒运行*/);


        } catch (Exception e) {

            Log.e("作文批改", "showCheckVipFragment Error：BBB  " + e);
        }
    }


    //显示WebAppHome页面
    private void showPageFragment(String pageUrl, String pageFlag) {
        try {
            //获取Fragment->寻找Fragment->添加隐藏Fragment->显示Fragment->提交事务
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();


            // The personal fragment is only refreshed from the tag here. It is not passed to ft.hide,
            // so its container is hidden only by the visibility calls below.
            personalFragment = (PersonalFragment) fm.findFragmentByTag("webViewFragment");


            switch (pageFlag) {
                case "PAGE_FLAG_ONE":
                    firstPageFragment = (WebAppHomeFragment2) fm.findFragmentByTag("PAGE_FLAG_ONE");

                    if (secondPageFragment != null && secondPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(secondPageFragment);
                    }

                    if (thirdPageFragment != null && thirdPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(thirdPageFragment);
                    }

                    if (fourthPageFragment != null && fourthPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(fourthPageFragment);
                    }


                    if (firstPageFragment == null) {
                        Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                        firstPageFragment = WebAppHomeFragment2.newInstance(pageUrl);
                        ft.add(R.id.fragment_vp, firstPageFragment, "PAGE_FLAG_ONE");
                        ft.addToBackStack("PAGE_FLAG_ONE");
                        ft.show(firstPageFragment);
                    } else {
                        // A fragment already added is only shown, and its page keeps whatever it
                        // loaded; showPageFragmentWithRefresh posts a ReloadUrlEvent at this point
                        // instead.
                        if (firstPageFragment.isAdded()) {
                            Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                            ft.show(firstPageFragment);
                        } else {
                            Log.e("webAppMainAc", " <显示Fragment> " + pageFlag);
                            firstPageFragment = WebAppHomeFragment2.newInstance(pageUrl);
                            ft.add(R.id.fragment_vp, firstPageFragment, "PAGE_FLAG_ONE");
                            ft.addToBackStack("PAGE_FLAG_ONE");
                            ft.show(firstPageFragment);
                        }
                    }

                    // The other three branches repeat this shape with their own tag, fragment
                    // class and container.
                    ft.commitAllowingStateLoss();

                    viewOne.setVisibility(View.VISIBLE);
                    viewTwo.setVisibility(View.GONE);
                    viewThree.setVisibility(View.GONE);
                    viewFour.setVisibility(View.GONE);
                    viewFive.setVisibility(View.GONE);
                    viewPertsonal.setVisibility(View.GONE);
                    viewSerise.setVisibility(View.GONE);
                    break;

                case "PAGE_FLAG_TWO":
                    secondPageFragment = (WebAppHomeFragment4) fm.findFragmentByTag("PAGE_FLAG_TWO");

                    if (firstPageFragment != null && firstPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(firstPageFragment);
                    }

                    if (thirdPageFragment != null && thirdPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(thirdPageFragment);
                    }

                    if (fourthPageFragment != null && fourthPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(fourthPageFragment);
                    }


                    if (secondPageFragment == null) {
                        Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                        secondPageFragment = WebAppHomeFragment4.newInstance(pageUrl);
                        ft.add(R.id.fragment_vp_two, secondPageFragment, "PAGE_FLAG_TWO");
                        ft.addToBackStack("PAGE_FLAG_TWO");
                        ft.show(secondPageFragment);
                    } else {
                        if (secondPageFragment.isAdded()) {
                            Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                            ft.show(secondPageFragment);
                        } else {
                            Log.e("webAppMainAc", " <显示Fragment> " + pageFlag);
                            secondPageFragment = WebAppHomeFragment4.newInstance(pageUrl);
                            ft.add(R.id.fragment_vp_two, secondPageFragment, "PAGE_FLAG_TWO");
                            ft.addToBackStack("PAGE_FLAG_TWO");
                            ft.show(secondPageFragment);
                        }
                    }

                    ft.commitAllowingStateLoss();

                    viewOne.setVisibility(View.GONE);
                    viewTwo.setVisibility(View.VISIBLE);
                    viewThree.setVisibility(View.GONE);
                    viewFour.setVisibility(View.GONE);
                    viewFive.setVisibility(View.GONE);
                    viewPertsonal.setVisibility(View.GONE);
                    viewSerise.setVisibility(View.GONE);
                    break;

                case "PAGE_FLAG_THREE":
                    thirdPageFragment = (WebAppHomeFragment3) fm.findFragmentByTag("PAGE_FLAG_THREE");

                    if (firstPageFragment != null && firstPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第一个Fragment ");
                        ft.hide(firstPageFragment);
                    }

                    if (secondPageFragment != null && secondPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(secondPageFragment);
                    }

                    if (fourthPageFragment != null && fourthPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(fourthPageFragment);
                    }


                    if (thirdPageFragment == null) {
                        Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                        thirdPageFragment = WebAppHomeFragment3.newInstance(pageUrl);
                        ft.add(R.id.fragment_vp_three, thirdPageFragment, "PAGE_FLAG_THREE");
                        ft.addToBackStack("PAGE_FLAG_THREE");
                        ft.show(thirdPageFragment);
                    } else {
                        if (thirdPageFragment.isAdded()) {
                            Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                            ft.show(thirdPageFragment);
                        } else {
                            Log.e("webAppMainAc", " <显示Fragment> " + pageFlag);
                            thirdPageFragment = WebAppHomeFragment3.newInstance(pageUrl);
                            ft.add(R.id.fragment_vp_three, thirdPageFragment, "PAGE_FLAG_THREE");
                            ft.addToBackStack("PAGE_FLAG_THREE");
                            ft.show(thirdPageFragment);
                        }
                    }

                    ft.commitAllowingStateLoss();

                    viewOne.setVisibility(View.GONE);
                    viewTwo.setVisibility(View.GONE);
                    viewThree.setVisibility(View.VISIBLE);
                    viewFour.setVisibility(View.GONE);
                    viewFive.setVisibility(View.GONE);
                    viewPertsonal.setVisibility(View.GONE);
                    viewSerise.setVisibility(View.GONE);
                    break;

                case "PAGE_FLAG_FOUR":
                    fourthPageFragment = (WebAppHomeFragment) fm.findFragmentByTag("PAGE_FLAG_FOUR");

                    if (firstPageFragment != null && firstPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第一个Fragment ");
                        ft.hide(firstPageFragment);
                    }

                    if (secondPageFragment != null && secondPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(secondPageFragment);
                    }

                    if (thirdPageFragment != null && thirdPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第三个Fragment ");
                        ft.hide(thirdPageFragment);
                    }


                    if (fourthPageFragment == null) {
                        Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                        fourthPageFragment = WebAppHomeFragment.newInstance(pageUrl);
                        ft.add(R.id.fragment_vp_four, fourthPageFragment, "PAGE_FLAG_FOUR");
                        ft.addToBackStack("PAGE_FLAG_FOUR");
                        ft.show(fourthPageFragment);
                    } else {
                        if (fourthPageFragment.isAdded()) {
                            Log.e("webAppMainAc", " <显示Fragment> " + pageFlag);
                            ft.show(fourthPageFragment);
                        } else {
                            Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                            fourthPageFragment = WebAppHomeFragment.newInstance(pageUrl);
                            ft.add(R.id.fragment_vp_four, fourthPageFragment, "PAGE_FLAG_FOUR");
                            ft.addToBackStack("PAGE_FLAG_FOUR");
                            ft.show(fourthPageFragment);
                        }
                    }

                    ft.commitAllowingStateLoss();

                    viewOne.setVisibility(View.GONE);
                    viewTwo.setVisibility(View.GONE);
                    viewThree.setVisibility(View.GONE);
                    viewFour.setVisibility(View.VISIBLE);
                    viewFive.setVisibility(View.GONE);
                    viewPertsonal.setVisibility(View.GONE);
                    viewSerise.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

            // These logs run for every flag, including one that matched no branch.
            Log.e("webAppMainAc", " <显示Fragemnt> " + pageFlag);
            FragmentNavigator.logStackTrace();
            FragmentNavigator.logFragmentList(fm);


        } catch (Exception e) {
            Log.e("作文批改", "showCheckVipFragment Error AAA： " + e);
        }
    }

    //显示WebAppHome页面 (带有刷新功能)
    private void showPageFragmentWithRefresh(String pageUrl, String pageFlag) {
        try {
            //获取Fragment->寻找Fragment->添加隐藏Fragment->显示Fragment->提交事务
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();


            personalFragment = (PersonalFragment) fm.findFragmentByTag("webViewFragment");


            switch (pageFlag) {
                case "PAGE_FLAG_ONE":
                    firstPageFragment = (WebAppHomeFragment2) fm.findFragmentByTag("PAGE_FLAG_ONE");

                    if (secondPageFragment != null && secondPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(secondPageFragment);
                    }

                    if (thirdPageFragment != null && thirdPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(thirdPageFragment);
                    }

                    if (fourthPageFragment != null && fourthPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(fourthPageFragment);
                    }


                    if (firstPageFragment == null) {
                        Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                        firstPageFragment = WebAppHomeFragment2.newInstance(pageUrl);
                        ft.add(R.id.fragment_vp, firstPageFragment, "PAGE_FLAG_ONE");
                        ft.addToBackStack("PAGE_FLAG_ONE");
                        ft.show(firstPageFragment);
                        // Commits happen inside each branch so the reuse branch can post its event
                        // after its own commit.
                        ft.commitAllowingStateLoss();

                    } else {

                        if (firstPageFragment.isAdded()) {
                            Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                            ft.show(firstPageFragment);
                            ft.commitAllowingStateLoss();
                            // Only the reuse branch posts; the number matches the tab position,
                            // here 1 for PAGE_FLAG_ONE.
                            EventBus.getDefault().post(new ReloadUrlEvent(1, pageUrl));
                        } else {
                            Log.e("webAppMainAc", " <显示Fragment> " + pageFlag);
                            firstPageFragment = WebAppHomeFragment2.newInstance(pageUrl);
                            ft.add(R.id.fragment_vp, firstPageFragment, "PAGE_FLAG_ONE");
                            ft.addToBackStack("PAGE_FLAG_ONE");
                            ft.show(firstPageFragment);
                            ft.commitAllowingStateLoss();

                        }
                    }

                    viewOne.setVisibility(View.VISIBLE);
                    viewTwo.setVisibility(View.GONE);
                    viewThree.setVisibility(View.GONE);
                    viewFour.setVisibility(View.GONE);
                    viewFive.setVisibility(View.GONE);
                    viewPertsonal.setVisibility(View.GONE);
                    viewSerise.setVisibility(View.GONE);
                    break;

                case "PAGE_FLAG_TWO":
                    secondPageFragment = (WebAppHomeFragment4) fm.findFragmentByTag("PAGE_FLAG_TWO");

                    if (firstPageFragment != null && firstPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(firstPageFragment);
                    }

                    if (thirdPageFragment != null && thirdPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(thirdPageFragment);
                    }

                    if (fourthPageFragment != null && fourthPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(fourthPageFragment);
                    }


                    if (secondPageFragment == null) {
                        Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                        secondPageFragment = WebAppHomeFragment4.newInstance(pageUrl);
                        ft.add(R.id.fragment_vp_two, secondPageFragment, "PAGE_FLAG_TWO");
                        ft.addToBackStack("PAGE_FLAG_TWO");
                        ft.show(secondPageFragment);
                        ft.commitAllowingStateLoss();

                    } else {
                        if (secondPageFragment.isAdded()) {
                            Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                            ft.show(secondPageFragment);
                            ft.commitAllowingStateLoss();

                            EventBus.getDefault().post(new ReloadUrlEvent(2, pageUrl));
                        } else {
                            Log.e("webAppMainAc", " <显示Fragment> " + pageFlag);
                            secondPageFragment = WebAppHomeFragment4.newInstance(pageUrl);
                            ft.add(R.id.fragment_vp_two, secondPageFragment, "PAGE_FLAG_TWO");
                            ft.addToBackStack("PAGE_FLAG_TWO");
                            ft.show(secondPageFragment);
                            ft.commitAllowingStateLoss();
                        }
                    }

                    viewOne.setVisibility(View.GONE);
                    viewTwo.setVisibility(View.VISIBLE);
                    viewThree.setVisibility(View.GONE);
                    viewFour.setVisibility(View.GONE);
                    viewFive.setVisibility(View.GONE);
                    viewPertsonal.setVisibility(View.GONE);
                    viewSerise.setVisibility(View.GONE);
                    break;

                case "PAGE_FLAG_THREE":
                    thirdPageFragment = (WebAppHomeFragment3) fm.findFragmentByTag("PAGE_FLAG_THREE");

                    if (firstPageFragment != null && firstPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第一个Fragment ");
                        ft.hide(firstPageFragment);
                    }

                    if (secondPageFragment != null && secondPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(secondPageFragment);
                    }

                    if (fourthPageFragment != null && fourthPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(fourthPageFragment);
                    }


                    if (thirdPageFragment == null) {
                        Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                        thirdPageFragment = WebAppHomeFragment3.newInstance(pageUrl);
                        ft.add(R.id.fragment_vp_three, thirdPageFragment, "PAGE_FLAG_THREE");
                        ft.addToBackStack("PAGE_FLAG_THREE");
                        ft.show(thirdPageFragment);
                        ft.commitAllowingStateLoss();

                    } else {
                        if (thirdPageFragment.isAdded()) {
                            Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                            ft.show(thirdPageFragment);
                            ft.commitAllowingStateLoss();

                            EventBus.getDefault().post(new ReloadUrlEvent(3, pageUrl));

                        } else {
                            Log.e("webAppMainAc", " <显示Fragment> " + pageFlag);
                            thirdPageFragment = WebAppHomeFragment3.newInstance(pageUrl);
                            ft.add(R.id.fragment_vp_three, thirdPageFragment, "PAGE_FLAG_THREE");
                            ft.addToBackStack("PAGE_FLAG_THREE");
                            ft.show(thirdPageFragment);
                            ft.commitAllowingStateLoss();
                        }
                    }

                    viewOne.setVisibility(View.GONE);
                    viewTwo.setVisibility(View.GONE);
                    viewThree.setVisibility(View.VISIBLE);
                    viewFour.setVisibility(View.GONE);
                    viewFive.setVisibility(View.GONE);
                    viewPertsonal.setVisibility(View.GONE);
                    viewSerise.setVisibility(View.GONE);
                    break;

                case "PAGE_FLAG_FOUR":
                    fourthPageFragment = (WebAppHomeFragment) fm.findFragmentByTag("PAGE_FLAG_FOUR");

                    if (firstPageFragment != null && firstPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第一个Fragment ");
                        ft.hide(firstPageFragment);
                    }

                    if (secondPageFragment != null && secondPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第二个Fragment ");
                        ft.hide(secondPageFragment);
                    }

                    if (thirdPageFragment != null && thirdPageFragment.isAdded()) {
                        Log.e("webAppMainAc", " 隐藏第三个Fragment ");
                        ft.hide(thirdPageFragment);
                    }


                    if (fourthPageFragment == null) {
                        Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                        fourthPageFragment = WebAppHomeFragment.newInstance(pageUrl);
                        ft.add(R.id.fragment_vp_four, fourthPageFragment, "PAGE_FLAG_FOUR");
                        ft.addToBackStack("PAGE_FLAG_FOUR");
                        ft.show(fourthPageFragment);
                        ft.commitAllowingStateLoss();

                    } else {
                        if (fourthPageFragment.isAdded()) {
                            Log.e("webAppMainAc", " <显示Fragment> " + pageFlag);
                            ft.show(fourthPageFragment);
                            ft.commitAllowingStateLoss();
                            Log.e("webAppMainAc", " <重新加载url> " + pageUrl);
                            EventBus.getDefault().post(new ReloadUrlEvent(4, pageUrl));
                        } else {
                            Log.e("webAppMainAc", " <创建Fragment> " + pageFlag);
                            fourthPageFragment = WebAppHomeFragment.newInstance(pageUrl);
                            ft.add(R.id.fragment_vp_four, fourthPageFragment, "PAGE_FLAG_FOUR");
                            ft.addToBackStack("PAGE_FLAG_FOUR");
                            ft.show(fourthPageFragment);
                            ft.commitAllowingStateLoss();
                        }
                    }

                    viewOne.setVisibility(View.GONE);
                    viewTwo.setVisibility(View.GONE);
                    viewThree.setVisibility(View.GONE);
                    viewFour.setVisibility(View.VISIBLE);
                    viewFive.setVisibility(View.GONE);
                    viewPertsonal.setVisibility(View.GONE);
                    viewSerise.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

            Log.e("webAppMainAc", " <显示Fragemnt> " + pageFlag);
            FragmentNavigator.logStackTrace();
            FragmentNavigator.logFragmentList(fm);


        } catch (Exception e) {
            Log.e("作文批改", "showCheckVipFragment Error AAA： " + e);
        }
    }


    /**
     * Method for get & parse page list data
     */
    private List<webAppBottomBar.TabItem> parseBottomBarPages() {

        List<webAppBottomBar.TabItem> list = new ArrayList<>();
        try {

            //获取PageJson存储数据
            String pageJsonInfo = AppPreferences.getPageJsonInfo();

            Log.e("webAppBottomBar", "setViews: " + pageJsonInfo);

            //为空则退出
            if (TextUtils.isEmpty(pageJsonInfo)) {
                return list;
            }

            //解析json
            JsonObject response = new Gson().fromJson(pageJsonInfo, JsonObject.class);
            //解析出values
            JsonArray pages = response.getAsJsonArray("values");

            // If "values" is absent, getAsJsonArray returns null and size() throws, which ends in
            // the catch with an empty list.
            int size = pages.size();

            Log.e("AppBar", " =================== ");

            for (int i = 0; i < size; i++) {
                JsonObject element_1 = pages.get(i).getAsJsonObject();
                JsonObject element_2 = element_1.get("nameValuePairs").getAsJsonObject();

                //菜单id
                int page_id = element_2.get("page_id").getAsInt();
                //菜单名
                String page_name = element_2.get("page_name").getAsString();

                //显示类型
                int page_show_type = element_2.get("page_show_type").getAsInt();


                //page_id为4的页面不需要url
                if (page_id != 4) {
                    //页面url
                    String pageUrl = element_2.get("url").getAsString();

                    Log.e("AppBar", "page_id= " + page_id
                            + " pageName=" + page_name
                            + " pageShowType=" + page_show_type
                            + " pageUrl=" + pageUrl);

                    list.add(new webAppBottomBar.TabItem(page_id, page_name, page_show_type, pageUrl));

                } else {
                    Log.e("AppBar", "page_id= " + page_id
                            + " pageName=" + page_name
                            + " pageShowType=" + page_show_type);

                    list.add(new webAppBottomBar.TabItem(page_id, page_name, page_show_type, null));

                }
            }

        } catch (Exception e) {

            Log.e("webAppBottomBar", "setViews error " + e);
        }

        //返回页面集合
        return list;
    }

    /**
     * The page of this 1-based tab position whose show type is 2 is the native bookshelf
     * (pageFragments' BookshelfFragment) in that tab's container, told when it is shown; false
     * when the page is a web page.
     */
    private boolean showShelfPage(int position, FrameLayout container) {
        List<webAppBottomBar.TabItem> pages = parseBottomBarPages();
        // position counts entries in configuration order, not page_id, and callers pass 1 to 4.
        // Example: with two configured pages, position 3 gives false at once; position 2 gives
        // true only when the second item's show type is 2.
        if (position > pages.size() || pages.get(position - 1).pageShowType != 2) {
            return false;
        }
        // Index 2 is the BookshelfFragment in the order set by initFragmentList, and this one
        // instance serves every tab whose show type is 2.
        BookshelfFragment shelf = (BookshelfFragment) pageFragments.get(2);
        // commitNow runs synchronously, so the shelf is added before the visibility loop and
        // before onVisibilityChanged; no back-stack entry is added, unlike for the web page
        // fragments.
        if (!shelf.isAdded()) {
            // Under its tab's tag, which the personal page's popToDefaultPage keeps (a login removes the rest).
            getSupportFragmentManager().beginTransaction().add(container.getId(), shelf,
                    new String[]{"PAGE_FLAG_ONE", "PAGE_FLAG_TWO", "PAGE_FLAG_THREE", "PAGE_FLAG_FOUR"}[position - 1]).commitNow();
        }
        // Only the given container stays visible; no fragment is hidden through a transaction, so
        // the others vanish with their containers.
        for (View view : new View[]{viewOne, viewTwo, viewThree, viewFour, viewFive, viewPertsonal, viewSerise}) {
            view.setVisibility(view == container ? View.VISIBLE : View.GONE);
        }
        // Tells the shelf it is now visible; the other two arguments are passed as they stand.
        shelf.onVisibilityChanged(true, -1, false);
        return true;
    }

    /**
     * Fragemnts obtain
     */
    private void initFragmentList() {
        pageFragments.add(ShelfHomeFragment.newInstance());
        pageFragments.add(ShelfCourseFragment.newInstance());
        pageFragments.add(BookshelfFragment.newInstance());
        pageFragments.add(PersonalFragment.newInstance());
        pageFragments.add(PersonalFragment.newInstance());
    }

    /**
     * Returns the URL of the configured page at the 1-based position, or null. Example: with four
     * items, position 2 returns the second item's URL, and position 4 returns null if that item is
     * page_id 4; with three items, position 4 returns null because 4 > 3.
     */
    private String getPageUrl(int position) {
        String url = null;

        List<webAppBottomBar.TabItem> list = parseBottomBarPages();

        if (!list.isEmpty()) {
            try {
                //获取集合size
                int size = list.size();

                Log.d("webAppMianActivity", "List size== " + size);
                Log.d("webAppMianActivity", "position== " + position);


                if (position <= size) {
                    //获取页面地址
                    url = list.get(position - 1).pageUrl;
                }

                Log.v("webAppMianActivity", "getPageUrl: " + url);

            } catch (Exception e) {
                Log.e("webAppMianActivity", " <getPageUrl Error> " + e);
            }
        }

        return url;
    }


    @Override
    public void setPersonalCallback(TabCallback callback) {

    }

    @Override
    public void backToHome() {
        onTabClick(R.id.btn_one);
    }

    @Override
    public void switchTab(int tabId) {
        onTabClick(tabId);
    }

    // ~~~ 返回键
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here; back goes only through handleBackPressed.
        Log.e("webAppMain", "禁止物理返回按键");
        handleBackPressed();
    }


    /**
     * Back from the last full-screen page opened over 我的 (getContainerId hid the tab for it, e.g.
     * 购买记录): once the page is gone the tab shows again. A page over 我的 goes back as its own
     * 返回 does: 我的 takes it off the back stack and resets its page state (onBackPressedHandled).
     */
    @Override
    public void handleBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(containerId);
        // On the personal tab with an added page in containerId, the personal fragment is asked
        // first, and when its onBackPressedHandled returns false nothing else happens.
        // onBackPressedHandled is called only once all the earlier conditions hold.
        if (currentTabPosition == -1 && top != null && top.isAdded() && personalFragment != null
                && personalFragment.isAdded() && !personalFragment.onBackPressedHandled()) {
            return;
        }
        // In every other case LoginHelper's back handling runs.
        super.handleBackPressed();
        // executePendingTransactions makes any transaction scheduled by the super call take effect
        // now, so the lookup in showPersonalIfNoPage sees the result.
        getSupportFragmentManager().executePendingTransactions();
        showPersonalIfNoPage();
    }

    /** Once no page opened over 我的 is left, 我的 shows again and each of its entries opens again. */
    private void showPersonalIfNoPage() {
        // Also runs on each back-stack change. Example: on the personal tab, a page opened in the
        // full-screen container is popped, so findFragmentById returns null; viewFive shows again,
        // viewPertsonal is hidden and the personal fragment gets onPagesClosed. On tabs one to
        // four this does nothing.
        Fragment page = getSupportFragmentManager().findFragmentById(containerId);
        if (currentTabPosition == -1 && (page == null || !page.isAdded())) {
            viewFive.setVisibility(View.VISIBLE);
            viewPertsonal.setVisibility(View.GONE);
            if (personalFragment != null && personalFragment.isAdded()) {
                personalFragment.onPagesClosed();
            }
        }
    }

    @Override
    public void initContainer() {
        // containerId is the inherited field that handleBackPressed and showPersonalIfNoPage look
        // pages up in; it matches the id getContainerId returns.
        containerId = R.id.container_fullscreen_pertsonal;
    }

    @Override
    public int getContainerId() {
        Log.e("webMainActivity", "<Fragment 第二布局容器 >");
        viewFive.setVisibility(View.GONE);
        viewPertsonal.setVisibility(View.VISIBLE);
        viewSerise.setVisibility(View.GONE);

        return R.id.container_fullscreen_pertsonal;
    }

    @Override
    public void onPageClosed() {
    }

    @Override
    public void onPageLoaded() {
    }

    @Override
    public void onPageDismissed() {
    }


    @Override
    public void onHideBottomBar() {
        hideBottomBar();
    }

    @Override
    public void onShowBottomBar() {
        showBottomBar();
    }

    private void hideBottomBarKeepSpace() {
        // INVISIBLE keeps the bar's space in the layout and leaves the tab-one margin as it was,
        // unlike hideBottomBar.
        bottomBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void openPay(BannerTarget bt, String callback) {
        // Routes to showPayFragment, which logs and hands over to LoginHelper.
        showPayFragment(bt, callback);
    }

    //底部导航栏显示控制
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bottomBarControl(TokenRefreshEvent event) {

        // isShow wins: the bar is shown and the current tab is shown again through
        // showPersonalFragment or onTabClick. Otherwise isSetting hides the bar with the full
        // margin, and with both false the bar only turns invisible. Example: isShow false and
        // isSetting true calls hideBottomBar.
        Log.e(logTag, "bottomBarControl: isShow==" + event.isShow + " isSetting==" + event.isSetting);

        if (event.isShow) {
            showBottomBar();

            if (currentTabPosition == -1) {
                //如果为个人中心
                Log.e(logTag, " 重新显示个人中心 ");
                showPersonalFragment();
            } else {
                //如果为其它页面
                Log.e(logTag, " 重新显示其他View " + currentTabPosition);
                // Positions other than 1 to 4 match no case here.
                switch (currentTabPosition) {
                    case 1:
                        onTabClick(R.id.btn_one);
                        break;
                    case 2:
                        onTabClick(R.id.btn_two);
                        break;
                    case 3:
                        onTabClick(R.id.btn_three);
                        break;
                    case 4:
                        onTabClick(R.id.btn_four);
                        break;
                }

                // After 500 ms the current tab is clicked again if isAdded() is false for its fragment.
                // The onTabClick just above sets the field of a web page tab; a tab showing the
                // native bookshelf has none (null), and the shelf is added at once.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // currentTabPosition is read when the Runnable runs, so if the tab
                                // changed during the 500 ms, the check applies to the new tab.
                                switch (currentTabPosition) {
                                    case 1:
                                        if (firstPageFragment != null && !firstPageFragment.isAdded()) {
                                            onTabClick(R.id.btn_one);
                                        }
                                        break;
                                    case 2:
                                        if (secondPageFragment != null && !secondPageFragment.isAdded()) {
                                            onTabClick(R.id.btn_two);
                                        }
                                        break;
                                    case 3:
                                        if (thirdPageFragment != null && !thirdPageFragment.isAdded()) {
                                            onTabClick(R.id.btn_three);
                                        }
                                        break;
                                    case 4:
                                        if (fourthPageFragment != null && !fourthPageFragment.isAdded()) {
                                            onTabClick(R.id.btn_four);
                                        }
                                        break;
                                }
                            }
                        });
                    }
                }, 500 /*延迟500毫秒运行*/);
            }

        } else if (event.isSetting) {
            hideBottomBar();
        } else {
            hideBottomBarKeepSpace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserToken(TokenRefreshRequest event) {

        Log.e("webAppMain", " < 获取appInfo成功,开始获取用户Token > ！！！！！！！！");

        LoginHelper.requestUserToken();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void replaceToken(TokenExchangeRequest event) {

        Log.e("webAppMain", " < 置换Tokne > ");

        if (!TextUtils.isEmpty(event.token)) {
            //得到token参数
            String token = event.token;
            Log.i("webAppMain", " < 开始置换Tokne > ");
            LoginHelper.replaceUserToken(token);
        }
    }

    /**
     * EventBus 跳转到另一个页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpToElsePage(TabSelectedEvent event) {

        // The JSON's "tab" value is shifted by one: 1 opens tab two, 2 tab three and 3 tab four,
        // each with its page reloaded from "url". Example: {"tab":2} opens PAGE_FLAG_THREE and
        // sets currentTabPosition to 3. Tab one and the personal tab cannot be reached this way.
        if (!TextUtils.isEmpty(event.json)) {

            // A malformed string makes parseObject throw out of this subscriber.
            JSONObject jo = JSON.parseObject(event.json);

            //目标页面位置
            int pagePosition = jo.getIntValue("tab");
            //目标页面地址
            String pageUrl = jo.getString("url");

            Log.e("webAppMain", "<jumpToElsePage> pagePosition==" + pagePosition + " \npageUrl==" + pageUrl);

            // Stays null for any tab value other than 1 to 3. showPageFragmentWithRefresh then
            // throws inside its try and logs, so nothing switches and the highlight stays as it
            // was.
            String tabPosition = null;

            switch (pagePosition) {

                case 1:
                    //跳转到第二页面
                    bottomBar.selectOutTab();
                    tabPosition = "PAGE_FLAG_TWO";
                    currentTabPosition = 2;
                    break;

                case 2:
                    //跳转到第三页面
                    bottomBar.selectZhTab();
                    tabPosition = "PAGE_FLAG_THREE";
                    currentTabPosition = 3;
                    break;


                case 3:
                    //跳转到第四页面
                    bottomBar.selectBookTab();
                    tabPosition = "PAGE_FLAG_FOUR";
                    currentTabPosition = 4;
                    break;

                default:
                    break;
            }

            Log.v("webAppMain", " ================================ ");
            Log.v("webAppMain", "<jumpToElsePage> TabPosition==" + tabPosition + " \npageUrl==" + pageUrl);
            Log.v("webAppMain", " ================================ ");

            // The bookshelf check is skipped here, so the web fragment is used even for a tab
            // configured as the native bookshelf.
            showPageFragmentWithRefresh(pageUrl, tabPosition);
        }
    }
}
