/*
 * Shows keyword search results in a grid and runs in one of two modes set by componentSearchMode:
 * with 0 it sends one plain search per keyword, otherwise it shows a row of scope buttons and
 * searches one scope at a time, page by page. Requests run on the application executor through
 * ApiClient, their responses go to SearchWorker together with searchTag, and SearchReceiver
 * listens for success, fail and add-more actions suffixed with that same tag. In scope mode
 * scopeResults caches rows per scope and keyword, so returning to a scope shows its cache, and
 * each add-more broadcast requests the page that follows the cached rows. scopeSearching marks
 * scopes with a request in flight so add-more does not start a second one.
 */
package com.bravano.vvportal.search;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.multimedia.video.TouchHelperView;

import app.bookdetail.SearchWorker;

import app.json.ApiClient;
import app.json.ApiCallback;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import app.entry.CoursePriceUtil;

import org.json.JSONObject;

import ui.callback.BeanCallback;
import ui.callback.HolderCallback;

import app.fragments.BroadcastHelper;
import app.fragments.BookTextUtil;

import app.adapter.HighlightUtil;

import ui.base.BaseFragment;

import store.DbWriter;

import app.log.Logger;

import anim.CustomItemAnimator;

public class SearchResultFragment extends BaseFragment {
    /**
     * 检索结果每页条数
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 选中状态组件按钮文字颜色
     */
    private static final int SCOPE_TEXT_FOCUS_COLOR = R.color.search_scope_txt_focus;
    /**
     * 未选中状态组件按钮文字颜色
     */
    private static final int SCOPE_TEXT_UNFOCUS_COLOR = R.color.search_scope_txt_unfocus;
    /**
     * Created in onCreateView; its adapter is swapped by showResultList and switchAdapter.
     */
    private RecyclerView recyclerView;
    private HighlightUtil scopeAdapter;
    private HighlightUtil normalAdapter;
    /**
     * Adapter attached to recyclerView: normalAdapter in plain mode, and in scope mode whichever
     * adapter switchAdapter picked for currentScope.
     */
    private HighlightUtil currentAdapter;
    private SearchReceiver receiver;
    private TextView countText;
    /**
     * Sent with every request; stays 0 when the fragment was built without arguments.
     */
    private int companyId;
    private String keyword;
    private String searchTag;
    private HolderCallback clickListener;
    private BeanCallback loadingListener;
    private BaseActivity activity;
    @BindView(R.id.cl_scope_button_panel)
    ConstraintLayout scopeBtnPanel;
    @BindView(R.id.scope_button_1)
    TextView scopeBtn_1;
    @BindView(R.id.scope_button_4)
    TextView scopeBtn_4;
    @BindView(R.id.scope_button_10)
    TextView scopeBtn_10;
    @BindView(R.id.scope_button_13)
    TextView scopeBtn_13;
    @BindView(R.id.scope_button_23)
    TextView scopeBtn_23;
    @BindView(R.id.scope_button_24)
    TextView scopeBtn_24;
    @BindView(R.id.scope_button_60)
    TextView scopeBtn_60;
    @BindView(R.id.fl_scope_select_panel)
    View scopeSelectPanel;
    /**
     * 检索结果 界面触摸监听
     */
    private TouchHelperView touchHelperView;
    /**
     * 检索结果ButterKnife
     */
    private Unbinder unbinder;
    /**
     * 组件按钮文字标签
     */
    private static String scopeTag1;
    /**
     * Each tag is read from a string resource in initScopeButtons and serves as the key of
     * scopeIds, scopeResults and scopeSearching.
     */
    private static String scopeTag4;
    private static String scopeTag10;
    private static String scopeTag13;
    private static String scopeTag23;
    private static String scopeTag24;
    private static String scopeTag60;
    /**
     * Tag of the selected scope; reset to "" by initScopeButtons and left "" when no component
     * button is visible.
     */
    private static String currentScope;
    /**
     * 组件标签对应的组件ID
     */
    private static Hashtable<String, Integer> scopeIds;
    /**
     * 按组件分组存放检索结果
     * <检索词, 检索结果>
     */
    private Hashtable<String, Hashtable<String, ArrayList>> scopeResults;
    /**
     * 正在请求的组件，防止连接中又发起请求
     */
    private Hashtable<String, String> scopeSearching;
    /**
     * 组件标签按钮列表，用于设置各按钮默认选中状态
     */
    private static ArrayList<TextView> scopeButtons = new ArrayList<>();

    /**
     * Returns true for every event, whatever the view, so the root view's listener marks each
     * touch as handled.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Packs the keyword, the number that later forms searchTag and the company id into the
     * arguments read back in onCreate; a null keyword shows nothing until updateKeyword is called.
     */
    public static SearchResultFragment newInstance(String keyword, long tag, int companyId) {
        SearchResultFragment fragmentResult = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("KEY_DATA", keyword);
        args.putLong("KEY_TAG", tag);
        args.putInt("KEY_COMPANY_ID",companyId);
        fragmentResult.setArguments(args);

        return fragmentResult;
    }

    /**
     * Plain-mode path; -1 makes showResultList print the list's own size as the count.
     */
    private void showList(ArrayList jsonList) {
        showResultList(jsonList, -1);
    }

    /**
     * A negative count falls back to result.size(); a null result changes nothing, not even the
     * count text. In scope mode switchAdapter picks the adapter for currentScope, while plain mode
     * sets currentAdapter on the RecyclerView again on each call.
     */
    private void showResultList(ArrayList result, int count) {
        if (result != null) {
            if (BaseApplication.instance.appInfo.componentSearchMode != 0) {
                switchAdapter();
            } else {
                recyclerView.setAdapter(currentAdapter);
            }
            currentAdapter.keyword = keyword;
            currentAdapter.setData(result);
            Resources resources = getResources();
            // Example: 45 rows cached with a server total of 120 prints 120, not 45.
            if(count>=0){
                BookTextUtil.setText(countText, String.format(resources.getString(R.string.sts_19016), count));
            }else {
                BookTextUtil.setText(countText, String.format(resources.getString(R.string.sts_19016), result.size() ));
            }
        }
    }

    private void showCachedOrSearch() {
        try {
            // Each scope's table maps a keyword to its row list and keyword + "_count" to the
            // total reported by the server. An unknown currentScope makes datas null; the
            // exception is caught and only printed, so nothing is shown or requested.
            Hashtable datas = scopeResults.get(currentScope);
            if (datas.size() == 0 || !datas.containsKey(keyword)) {
                // 缓存数据为空或缓存数据中不包含本次检索关键词，发起检索请求
                searchKeyword(keyword);
            } else {
                // A hit is shown with the stored total rather than the cached row count.
                ArrayList data = (ArrayList) datas.get(keyword);
                int count = (int) datas.get(keyword + "_count");
                showResultList(data, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-runs the last search after login or logout; skipped while no keyword is set.
     */
    private void researchKeyword() {
        if (!TextUtils.isEmpty(keyword)) searchKeyword(keyword);
    }

    /**
     * The three search actions carry searchTag so each instance hears only its own results; the
     * login and logout actions have no suffix and reach every instance. The receiver stays
     * registered until onDestroy.
     */
    private void registerReceiver() {
        receiver = new SearchReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("search_search_success" + searchTag);
        filter.addAction("search_search_fail" + searchTag);
        filter.addAction("search_add_more" + searchTag);
        filter.addAction("global_login_notify");
        filter.addAction("logout_success");
        BroadcastHelper.register(receiver, filter);
    }

    /**
     * 初始化组件标签
     * 用于检索结果按组件分组保存，以及其它按组件为依据的操作
     */
    private void initScopeButtons() {
        // onScopeBtnClick uses the clicked view's tag as the scope key, so each button's tag must
        // equal the matching string loaded here.
        scopeTag1 = getResources().getString(R.string.search_component_scope_btn_tag_1);
        scopeTag4 = getResources().getString(R.string.search_component_scope_btn_tag_4);
        scopeTag10 = getResources().getString(R.string.search_component_scope_btn_tag_10);
        scopeTag13 = getResources().getString(R.string.search_component_scope_btn_tag_13);
        scopeTag23 = getResources().getString(R.string.search_component_scope_btn_tag_23);
        scopeTag24 = getResources().getString(R.string.search_component_scope_btn_tag_24);
        scopeTag60 = getResources().getString(R.string.search_component_scope_btn_tag_60);
        // 用标签可直接获取组件类型功能ID值
        scopeIds = new Hashtable<>();
        scopeIds.put(scopeTag1, 1);
        scopeIds.put(scopeTag4, 4);
        scopeIds.put(scopeTag10, 10);
        scopeIds.put(scopeTag13, 13);
        scopeIds.put(scopeTag23, 23);
        scopeIds.put(scopeTag24, 24);
        scopeIds.put(scopeTag60, 60);
        // 各类型的结果缓存
        scopeResults = new Hashtable<>();
        // SearchReceiver clears a scope's table when a different keyword arrives, so each scope
        // caches one keyword at a time.
        scopeResults.put(scopeTag1, new Hashtable<>());
        scopeResults.put(scopeTag4, new Hashtable<>());
        scopeResults.put(scopeTag10, new Hashtable<>());
        scopeResults.put(scopeTag13, new Hashtable<>());
        scopeResults.put(scopeTag23, new Hashtable<>());
        scopeResults.put(scopeTag24, new Hashtable<>());
        scopeResults.put(scopeTag60, new Hashtable<>());
        // 正在请求标识
        scopeSearching = new Hashtable<>();
        // 启用了组件检索，显示标签对应的组件按钮
        ArrayList<AppInfoRespBean.SearchInfo.Component> components = BaseApplication.instance.appInfo.searchComponents;
        // An empty component list leaves every button hidden and currentScope empty, which makes
        // updateKeyword do nothing.
        int num = components.size();
        // 取出功能范围的 组件ID列表
        ArrayList<Integer> scopeids = new ArrayList<>();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                scopeids.add(components.get(i).componentId);
            }
        }
        // 使用各按钮是否可见，隐藏未使用的ID
        ConstraintSet set = new ConstraintSet();
        // Unused buttons are marked GONE in a ConstraintSet cloned from the panel, and applyTo at
        // the end applies them in one pass.
        set.clone(scopeBtnPanel);
        // scopeButtons is static, so it is shared by all instances; it is rebuilt here in the
        // fixed order 1, 4, 10, 13, 23, 24, 60, and currentScope is emptied so the first visible
        // button becomes the default. Example: component ids 10 and 60 give scopeButtons [10, 60]
        // and the tag for 10 as currentScope, while 1, 4, 13, 23 and 24 are set GONE.
        scopeButtons.clear();
        currentScope = "";
        // 1
        if (scopeids.contains(scopeIds.get(scopeTag1))) {
            scopeBtn_1.setVisibility(View.VISIBLE);
            scopeButtons.add(scopeBtn_1);
            if (currentScope == null || currentScope.length() <= 0) {
                currentScope = scopeTag1;
            }
        } else {
            set.setVisibility(R.id.scope_button_1, View.GONE);
        }
        // 4
        if (scopeids.contains(scopeIds.get(scopeTag4))) {
            scopeBtn_4.setVisibility(View.VISIBLE);
            scopeButtons.add(scopeBtn_4);
            if (currentScope == null || currentScope.length() <= 0) {
                currentScope = scopeTag4;
            }
        } else {
            set.setVisibility(R.id.scope_button_4, View.GONE);
        }
        // 10
        if (scopeids.contains(scopeIds.get(scopeTag10))) {
            scopeBtn_10.setVisibility(View.VISIBLE);
            scopeButtons.add(scopeBtn_10);
            if (currentScope == null || currentScope.length() <= 0) {
                currentScope = scopeTag10;
            }
        } else {
            set.setVisibility(R.id.scope_button_10, View.GONE);
        }
        // 13
        if (scopeids.contains(scopeIds.get(scopeTag13))) {
            scopeBtn_13.setVisibility(View.VISIBLE);
            scopeButtons.add(scopeBtn_13);
            if (currentScope == null || currentScope.length() <= 0) {
                currentScope = scopeTag13;
            }
        } else {
            set.setVisibility(R.id.scope_button_13, View.GONE);
        }
        // 23
        if (scopeids.contains(scopeIds.get(scopeTag23))) {
            scopeBtn_23.setVisibility(View.VISIBLE);
            scopeButtons.add(scopeBtn_23);
            if (currentScope == null || currentScope.length() <= 0) {
                currentScope = scopeTag23;
            }
        } else {
            set.setVisibility(R.id.scope_button_23, View.GONE);
        }
        // 24
        if (scopeids.contains(scopeIds.get(scopeTag24))) {
            scopeBtn_24.setVisibility(View.VISIBLE);
            scopeButtons.add(scopeBtn_24);
            if (currentScope == null || currentScope.length() <= 0) {
                currentScope = scopeTag24;
            }
        } else {
            set.setVisibility(R.id.scope_button_24, View.GONE);
        }
        // 60
        if (scopeids.contains(scopeIds.get(scopeTag60))) {
            scopeBtn_60.setVisibility(View.VISIBLE);
            scopeButtons.add(scopeBtn_60);
            if (currentScope == null || currentScope.length() <= 0) {
                currentScope = scopeTag60;
            }
        } else {
            set.setVisibility(R.id.scope_button_60, View.GONE);
        }
        // 应用新值重新构建布局
        set.applyTo(scopeBtnPanel);
    }

    /**
     * Runs on the executor thread started by searchKeyword. The parameter shadows the field; the
     * cache lookups below use the field, which searchKeyword sets to the same value just before.
     */
    private void doSearch(String keyword) {
        try {
            // Plain mode sends one request with no page and hands the raw response to
            // SearchWorker.searchByKeyword.
            if (BaseApplication.instance.appInfo.componentSearchMode == 0) {
                // 普通检索
                ApiClient.searchByKeyWord(searchTag, keyword, companyId, new ApiCallback() {
                    @Override
                    public void onSuccess(String response, Map<String, String> headers) {
                        // 记录检索历史
                        DbWriter.saveSearchHistory(keyword);
                        SearchWorker.searchByKeyword(91, response, searchTag);
                    }

                    @Override
                    public void onError(Throwable error) {
                        activity.showNetError();
                    }
                });
            } else {
                //获取组件ID
                int scopeId = scopeIds.get(currentScope);
                // 当前范围是否为组件60
                boolean isInclude = currentScope.equals(scopeTag60);
                // 上次获得结果缓存数据集
                Hashtable scopeData = scopeResults.get(currentScope);
                // 下次发起检索指定的页码
                int page = isInclude ? 0 : 1;
                ArrayList triedData = (ArrayList) scopeData.get(keyword);
                // 该关键词有检索结果，翻页试探
                if (triedData != null && triedData.size() > 0) {
                    // 结果缓存中的记录数
                    int loadedCount = triedData.size();
                    // 检索服务器返回的记录总数
                    int totalNum = scopeData.containsKey(keyword + "_count")
                            ? (int) scopeData.get(keyword + "_count") : -1;
                    // Example: a total of 45 with 45 rows cached returns without a request and
                    // without touching scopeSearching; a missing or non-positive total never stops
                    // paging here.
                    if (totalNum > 0 && loadedCount >= totalNum) {
                        // 已加载记录数 >= 检索服务器返回的记录总数，不再发起检索请求
                        return;
                    }
                    // 按已加载记录数推算下次请求页码
                    page += (loadedCount / PAGE_SIZE) + (loadedCount % PAGE_SIZE > 0 ? 1 : 0);
                }
                // 本次被请求的组件标识
                final String scope = currentScope;
                // 发起检索请求
                scopeSearching.put(scope, "scope_searching");
                ApiClient.searchComponent(scopeId, searchTag, keyword, companyId, page, PAGE_SIZE, isInclude, new ApiCallback() {
                    @Override
                    public void onSuccess(String response, Map<String, String> headers) {
                        // 删除标识
                        scopeSearching.remove(scope);
                        // 检索结果类型
                        int resultType = Integer.MIN_VALUE;
                        // 下次请求页码
                        int nextPage = -1;
                        try {
                            // X-DT is a response header holding JSON with the result type and
                            // page. A missing key gives type Integer.MIN_VALUE and page 0; a
                            // missing header or bad JSON is swallowed and leaves page at -1.
                            String xDt = headers.get("X-DT");
                            JSONObject dtObj = new JSONObject(xDt);
                            resultType = dtObj.optInt("type", Integer.MIN_VALUE);
                            nextPage = dtObj.optInt("page", 0);
                            Logger.debug("【组件检索】检索结果类型=[" + resultType + "] 页码=[" + nextPage + "]");
                        } catch (Exception ignored) {

                        }
                        // 组件60范围下页码加一
                        nextPage += (isInclude ? 1 : 0);
                        // 记录检索历史
                        DbWriter.saveSearchHistory(keyword);

                        // The worker gets the keyword of this request and the shifted page;
                        // SearchReceiver expects the resulting success list to end with the scope
                        // id, keyword, page and total.
                        SearchWorker.searchByFilter(91, response, searchTag, isInclude, keyword, resultType, nextPage);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // 删除标识
                        scopeSearching.remove(scope);
                        activity.showNetError();
                        error.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            activity.showNetError();
        }
    }

    /**
     * Scope 60 uses scopeAdapter and every other scope shares normalAdapter. setAdapter runs only
     * when the target differs, so moving between two non-60 scopes keeps the adapter and only
     * updates its scope and searchTag. A null currentScope throws and is caught, leaving the
     * adapter as it was.
     */
    private void switchAdapter() {
        try {
            HighlightUtil targetAdapter = currentScope.equals(scopeTag60) ? scopeAdapter : normalAdapter;
            if (currentAdapter == null || currentAdapter != targetAdapter) {
                currentAdapter = targetAdapter;
                recyclerView.setAdapter(currentAdapter);
            }
            currentAdapter.scope = currentScope;
            currentAdapter.searchTag = searchTag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前范围
     *
     * @param scope 范围标签
     */
    private void setCurrentScope(String scope) {
        currentScope = scope;
    }

    /**
     * 高亮选中范围按钮
     *
     * @param view 范围按钮
     */
    private void highlightScopeButton(View view) {
        // Runs on the UI thread; all seven buttons are reset to the unfocused color before the
        // given one is focused, so exactly one stays highlighted. view must be a TextView.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scopeBtn_1.setTextColor(getResources().getColor(SCOPE_TEXT_UNFOCUS_COLOR));
                scopeBtn_4.setTextColor(getResources().getColor(SCOPE_TEXT_UNFOCUS_COLOR));
                scopeBtn_10.setTextColor(getResources().getColor(SCOPE_TEXT_UNFOCUS_COLOR));
                scopeBtn_13.setTextColor(getResources().getColor(SCOPE_TEXT_UNFOCUS_COLOR));
                scopeBtn_23.setTextColor(getResources().getColor(SCOPE_TEXT_UNFOCUS_COLOR));
                scopeBtn_24.setTextColor(getResources().getColor(SCOPE_TEXT_UNFOCUS_COLOR));
                scopeBtn_60.setTextColor(getResources().getColor(SCOPE_TEXT_UNFOCUS_COLOR));
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(SCOPE_TEXT_FOCUS_COLOR));
            }
        });
    }

    @Override
    public void onDetach() {
        // activity is set again by onAttachContext when the fragment is attached.
        activity = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the keyword is saved; the scope choice and the result caches are rebuilt when the
        // view is created again.
        outState.putString("word", keyword);
    }

    @Override
    protected void onAttachContext(Context context) {
        // The host must be a BaseActivity, or the cast throws.
        activity = (BaseActivity) getActivity();
    }

    /**
     * Empties both adapters and the count text but leaves scopeResults untouched, so
     * showCachedOrSearch can still show cached rows.
     */
    public void clearResults() {
        scopeAdapter.clear();
        normalAdapter.clear();
        countText.setText("");
    }

    /**
     * The field is updated only when the network is available, so with no network a new word is
     * not recorded. doSearch runs on the application executor, not on the caller's thread.
     */
    public void searchKeyword(String keyword) {
        if (ApiClient.isNetworkAvailable()) {
            this.keyword = keyword;
            BaseApplication.instance.executor.execute(() -> doSearch(keyword));
        } else {
            activity.showNetError();
        }
    }

    /**
     * 切换组件的点击事件
     *
     * @param view 组件按钮
     */
    @OnClick({R.id.scope_button_1, R.id.scope_button_4, R.id.scope_button_10, R.id.scope_button_13
            , R.id.scope_button_23, R.id.scope_button_24, R.id.scope_button_60})
    public void onScopeBtnClick(View view) {
        // The scope must be set before showCachedOrSearch, which reads currentScope to pick the
        // cache.
        Logger.debug("【组件检索】组件切换 view=" + view.getTag());
        // 高亮选中标签按钮
        highlightScopeButton(view);
        // 记录当前组件标签
        setCurrentScope(view.getTag().toString());
        // 查看是否已有数据，有则使用无则发起请求
        showCachedOrSearch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments keyword stays null and companyId stays 0.
        long tag = System.currentTimeMillis();
        if (args != null) {
            keyword = args.getString("KEY_DATA");
            tag = args.getLong("KEY_TAG");
            companyId = args.getInt("KEY_COMPANY_ID");
        }
        // The tag, taken from the arguments or otherwise from the current time, makes the
        // broadcast actions and request tag unique to this instance. The same value is used for
        // cancelling requests in onDestroy.
        searchTag = SearchResultFragment.this.getClass().getSimpleName() + tag;
        registerReceiver();
    }

    /**
     * 更新检索关键词
     */
    public void updateKeyword(String keyword) {
        // A null or empty keyword does nothing, and so does scope mode with no visible buttons.
        // The same keyword reuses the current scope's cache; a new one is stored first, then the
        // first visible button is clicked, which resets the scope and looks the new word up there.
        if (keyword != null && keyword.length() > 0) {
            if (BaseApplication.instance.appInfo.componentSearchMode == 0) {
                // 普通检索
                searchKeyword(keyword);
            } else if (scopeButtons != null && scopeButtons.size() > 0) {
                // 范围检索
                if (keyword.equals(this.keyword)) {
                    // 当前关键词
                    showCachedOrSearch();
                } else {
                    // 记录新检索词
                    this.keyword = keyword;
                    // 默认选中第一个可见的按钮
                    onScopeBtnClick(scopeButtons.get(0));
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        recyclerView = view.findViewById(R.id.rv_search_result);
        countText = view.findViewById(R.id.tv_search_result_count);
        // The word typed in the field is searched as a keyword handed in (updateKeyword); an empty one sends nothing.
        ((TextView) view.findViewById(R.id.et_search_keyword)).setOnEditorActionListener((v, actionId, event) -> {
            updateKeyword(v.getText().toString().trim());
            return true;
        });
        touchHelperView = view.findViewById(R.id.ctl_touch_view_search_result);
        touchHelperView.setCallback(new TouchHelperView.TouchEventCallback() {
            @Override
            public void onSlideUp() {
                activity.onSearchResultSlideUp();
            }

            @Override
            public void onSlideDown() {
                activity.onSearchResultSlideDown();
            }
        });
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = CoursePriceUtil.createGridLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Both adapters are built with the listeners held at this moment; plain mode uses
        // normalAdapter only, while switchAdapter chooses between the two in scope mode.
        normalAdapter = new HighlightUtil(activity, null, clickListener, loadingListener);
        scopeAdapter = new HighlightUtil(activity, null, clickListener, loadingListener);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        // Binding has to come before initScopeButtons and highlightScopeButton, which use the
        // bound buttons and panel.
        unbinder = ButterKnife.bind(this, view);
        // 拦截点击事件，避免传递到下层界面
        view.setClickable(true);
        // 是否启用了组件检索
        if (BaseApplication.instance.appInfo.componentSearchMode == 0) {
            // 在布局中隐藏过滤条件选择区
            scopeSelectPanel.setVisibility(View.GONE);
            // 默认使用normalAdapter
            currentAdapter = normalAdapter;
        } else {
            // 在布局中显示过滤条件选择区
            scopeSelectPanel.setVisibility(View.VISIBLE);
            // 初始化各组件对应的标签名
            initScopeButtons();
            // 默认选中第一个可见的按钮
            if (scopeButtons.size() > 0) highlightScopeButton(scopeButtons.get(0));
            // 根据选中组件切换Adapter
            switchAdapter();
        }
        // A keyword saved in onSaveInstanceState takes precedence over the one from the arguments after recreation.
        if (savedInstanceState != null)
            keyword = savedInstanceState.getString("word");
        // The argument is the field itself, so in scope mode the same-keyword branch runs and,
        // with the caches just emptied, requests the default scope.
        if (!TextUtils.isEmpty(keyword)) updateKeyword(keyword);
        // 消费触摸事件，避免传递到下层界面
        view.setOnTouchListener((v, event) -> consumeTouch(v, event));
        return view;
    }


    @Override
    public void onDestroy() {
        // Requests tagged with searchTag are cancelled before the receiver is removed, and unbind
        // releases the views bound in onCreateView.
        BaseApplication.instance.cancelRequests(searchTag);
        BroadcastHelper.unregister(receiver);
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Must be called before onCreateView, where the adapters take these listeners; later calls
     * change only these fields, not the adapters.
     */
    public void setListeners(HolderCallback clickListener, BeanCallback loadingListener) {
        this.clickListener = clickListener;
        this.loadingListener = loadingListener;
    }

    /**
     * In scope mode a success result reaches the cache only when it matches the current scope and
     * keyword and brings a page not yet loaded.
     */
    class SearchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("search_search_success" + searchTag)) {
                    ArrayList workerData = (ArrayList) intent.getSerializableExtra("KEY_WORKER_DATA");
                    // 是否启用了组件检索
                    if (BaseApplication.instance.appInfo.componentSearchMode != 0) {
                        // 判断是否可用
                        try {
                            // In scope mode the list ends with four extra entries: scope id,
                            // keyword, requested page and total, so a list shorter than four
                            // cannot be used.
                            if (workerData == null || workerData.size() < 4) return;
                            // 拿取本次结果请求范围ID
                            int currentScopeId = (int) workerData.get(workerData.size() - 4);
                            // 当前正在被探测的组件ID
                            int tryingScopeId = scopeIds.get(currentScope);
                            // A result for a scope other than the selected one is dropped, not
                            // cached, so returning to that scope requests it again.
                            if (currentScopeId != tryingScopeId) return;
                            // 拿取本次检索请求组件分组的缓存数据集
                            Hashtable scopeData = scopeResults.get(currentScope);
                            String tKeyword = (String) workerData.get(workerData.size() - 3);
                            // Drops replies to an earlier keyword that arrive after the user has
                            // moved on.
                            if (tKeyword == null || tKeyword.length() <= 0 || !tKeyword.equals(keyword)) {
                                // 往期异步线程的返回，忽略
                                return;
                            }
                            // 拿取本次检索结果总数
                            int resultCount = (int) workerData.get(workerData.size() - 1);
                            if (scopeData.containsKey(keyword)) {
                                // 检索词已有结果，则依附于已有数据集
                                ArrayList dataList = (ArrayList) scopeData.get(keyword);
                                // 已加载结果分页总数
                                int loadedCount = dataList.size() / PAGE_SIZE
                                        + (dataList.size() % PAGE_SIZE > 0 ? 1 : 0);
                                // 请求页码大于已加载页数时才合并，否则忽略
                                int requirePage = (int) workerData.get(workerData.size() - 2);
                                if (requirePage > loadedCount) {
                                    // 删除Worker返回中的附加数据 【组件类型、检索词、请求分页起始、检索结果总数】
                                    workerData.remove(workerData.size() - 1);
                                    workerData.remove(workerData.size() - 1);
                                    workerData.remove(workerData.size() - 1);
                                    workerData.remove(workerData.size() - 1);
                                    // 合并返回的结果
                                    dataList.addAll(workerData);
                                    // 更新记录数
                                    scopeData.put(keyword + "_count", resultCount);
                                    // 显示结果
                                    showResultList(dataList, resultCount);
                                }
                            } else {
                                // 清除缓存
                                scopeData.clear();
                                // 删除Worker返回中的附加数据 【组件类型、检索词、请求分页起始、检索结果总数】
                                workerData.remove(workerData.size() - 1);
                                workerData.remove(workerData.size() - 1);
                                workerData.remove(workerData.size() - 1);
                                workerData.remove(workerData.size() - 1);
                                // 更新缓存
                                scopeData.put(keyword, workerData);
                                // 更新记录数
                                scopeData.put(keyword + "_count", resultCount);
                                // 显示结果
                                showResultList(workerData, resultCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Plain mode shows the list as received, with its own size as the count.
                        showList(workerData);
                    }
                } else if (action.equals("search_search_fail" + searchTag)) {
                    activity.showNetError();
                } else if (action.equals("global_login_notify") || action.equals("logout_success")) {
                    // Login state changes re-run the current keyword.
                    researchKeyword();
                } else if (action.equals("search_add_more" + searchTag)) {
                    // Add-more only applies in scope mode; plain mode shows a single result set.
                    if (BaseApplication.instance.appInfo.componentSearchMode != 0) {
                        String scope = intent.getStringExtra("broad_tag_scope");
                        String searchKeyword = intent.getStringExtra("broad_tag_keyword");
                        String volleyTag = intent.getStringExtra("broad_tag_volleytag");
                        // A request from another scope, keyword or instance is ignored, and
                        // nothing is sent while a request for this scope is open; doSearch then
                        // works out the next page from the cached size.
                        if (!currentScope.equals(scope) || !keyword.equals(searchKeyword) || !searchTag.equals(volleyTag))
                            return;
                        if (scopeSearching.containsKey(scope)) return;
                        searchKeyword(keyword);
                    }
                }
            }
        }
    }
}
