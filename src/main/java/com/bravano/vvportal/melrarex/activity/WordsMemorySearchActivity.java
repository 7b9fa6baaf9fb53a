/*
 * Search screen over the current word book. The view model starts loading words on create and on
 * each resume; its word list feeds the history panel and its search results feed the result list,
 * both through LiveData observed in onCreate. Each text edit runs doSearch, which compares the new
 * text with the text saved just before the edit. It starts a search only when the trimmed keyword
 * changed, and it reloads words and clears results when the field is emptied. Tapping a result or
 * history row opens the detail screen and records the tap with the view model. An app-exit event
 * from EventBus exports a backup and schedules an upload one second later.
 */
package com.bravano.vvportal.melrarex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.book.model.BannerSection;
import app.book.model.PayInfo;
import app.fragments.ActivityThemeHelper;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import app.melrarex.WordsDataControl;
import app.melrarex.viewmodel.WordSearchViewModel;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.customview.BaseRecyclerView;

import util.ListUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import util.WordBookDataUpdates;

import model.WMSearchHistoryItem;
import model.WMSearchResultItem;

import event.AppExitEvent;

public class WordsMemorySearchActivity extends BaseActivity2 {


    private static final String TAG = "Pader_Search_UI";
    @BindView(R.id.group_search_history_content)
    Group historyContent;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_del)
    View btnDel;
    @BindView(R.id.group_search_history)
    ConstraintLayout groupHistory;
    @BindView(R.id.rv_dict_search_history)
    RecyclerView rvHistory;
    @BindView(R.id.empty_history)
    View historyEmpty;
    @BindView(R.id.rv_search_normal)
    BaseRecyclerView rvResult;
    @BindView(R.id.srl_search_normal)
    SmartRefreshLayout srlResult;
    @BindView(R.id.touch_layer_dict_search)
    View touchLayer;
    private WordSearchViewModel viewModel;

    private WMSearchHistoryAdapter historyAdapter;

    /**
     * getSystemService may return null, and in that case no keyboard is shown.
     */
    private static void showKeyboard(EditText et) {
        Context context = BaseApplication.instance;
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(et, 1);
        }
    }

    private WMSearchResultAdapter resultAdapter;

    private void focusAndShowKeyboard(final EditText et) {
        // Focus is requested first so the input method has a focused view to open for.
        et.requestFocus();

        // The input method takes the request only once the window has focus: at once when it has
        // it (clear button), else right after it gets it (new screen), once the input method has
        // heard of the focus too.
        if (et.hasWindowFocus()) {
            showKeyboard(et);
        } else {
            et.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        et.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                        et.post(() -> showKeyboard(et));
                    }
                }
            });
        }
    }

    @Override
    protected void onDialogDismissed(BannerSection bannerSection, PayInfo payinfo, boolean paySuccess) {

    }

    @Override
    protected void onHideLoading() {

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏适配
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_wordmembry_search);
        // Binding finds views in the content view, so it must follow setContentView, and the touch
        // listener below needs touchLayer bound.
        ButterKnife.bind(this);
        // Matched by the unregister in onDestroy; while registered, ApplicationExit receives
        // app-exit events.
        EventBus.getDefault().register(this);
        // Returns false, so the keyboard is hidden without consuming the touch.
        touchLayer.setOnTouchListener((view, motionEvent) -> {
            hideKeyboard(et_search);
            return false;
        });
        // Created before initViews, whose listeners call into it.
        viewModel = new ViewModelProvider(this).get(WordSearchViewModel.class);
        initViews();
        // 加载单词本
        viewModel.loadWordsAsync();
        // 观察数据变化
        viewModel.getSearchResults().observe(this, this::showSearchResult);
        // LiveData gives a new active observer its latest value, so a result posted before this
        // line still reaches the screen.
        viewModel.getWordResults().observe(this, this::showHistory);

    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, " >>> onResume <<< ");
        // Runs each time the screen returns to the front, such as back from the detail screen, so
        // the history list is refreshed; on first start it follows the load in onCreate.
        viewModel.loadWordsAsync();
    }

    private void hideKeyboard(EditText et) {
        ActivityThemeHelper.hideSoftInput(this);
        et.clearFocus();

    }

    private void showHistory(List<WMSearchHistoryItem> searchHistoryList) {

        // An empty list only swaps panels, and the adapter keeps its earlier rows behind the empty
        // view.
        if (searchHistoryList.size() > 0) {
            historyAdapter.setNewData(searchHistoryList);
            historyEmpty.setVisibility(View.GONE);
            historyContent.setVisibility(View.VISIBLE);
        } else {
            historyEmpty.setVisibility(View.VISIBLE);
            historyContent.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        focusAndShowKeyboard(et_search);
        // Starts with no data; showSearchResult supplies rows later.
        resultAdapter = new WMSearchResultAdapter(null);
        resultAdapter.setEmptyView(R.layout.layout_empty, rvResult);

        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WMSearchResultItem item = (WMSearchResultItem) adapter.getItem(position);
                Log.i(TAG, "单词（检索列表）" + item.getWord() + "被点击了");

                Intent intent = new Intent(view.getContext(), WordsMemoryMainActivity.class);
                intent.putExtra("detail", item.getDetail());
                view.getContext().startActivity(intent);
                // 保存点击记录
                viewModel.addDictRecord(item);
            }
        });

        rvResult.setHasFixedSize(true);
        rvResult.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvResult.setAdapter(resultAdapter);

        historyAdapter = new WMSearchHistoryAdapter();
        historyAdapter.setEmptyView(R.layout.layout_empty, rvHistory);
        // Same flow as a result tap, but the click is recorded through addWordRecord.
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WMSearchHistoryItem item = (WMSearchHistoryItem) adapter.getItem(position);
                Log.i(TAG, "单词（搜索历史）" + item.getWord() + "被点击了");

                Intent intent = new Intent(view.getContext(), WordsMemoryMainActivity.class);
                intent.putExtra("detail", item.getDetail());
                view.getContext().startActivity(intent);
                // 保存点击记录
                viewModel.addWordRecord(item);
            }
        });

        // Despite its name, this view is added as the history list footer, with its label hidden
        // so that only the clear action shows.
        // The list needs its layout manager before a row is inflated against it.
        rvHistory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_dict_his_footer, rvHistory, false);
        headerView.findViewById(R.id.tv_dict_search_history_label).setVisibility(View.GONE);
        headerView.findViewById(R.id.tv_dict_search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // UI点击，清空历史记录
                Log.i(TAG, "清空历史记录");
                viewModel.clearHistory();

            }
        });

        historyAdapter.setFooterView(headerView);

        rvHistory.setAdapter(historyAdapter);


        // Nothing in this class enables either gesture, so the load-more listener below only logs.
        srlResult.setEnableRefresh(false);
        srlResult.setEnableLoadMore(false);
        srlResult.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout content) {
                Log.e(TAG, " onLoadMore" + et_search.getText().toString());
            }
        });

        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

            @SuppressLint("LongLogTag")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key is consumed and does nothing more, since a search already follows
                // each text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 按下搜索键时消费该事件
                    return true;
                }
                return false;
            }
        };
        et_search.setOnEditorActionListener(onEditorActionListener);

        // Returns false so touches still reach the field's own handling.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        };


        et_search.setOnTouchListener(onTouchListener);


        et_search.addTextChangedListener(new TextWatcher() {
            @SuppressLint("LongLogTag")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i(TAG, " >>>>> beforeTextChanged <<< ");
                // Stores the text from before the edit so doSearch can tell whether the keyword
                // changed.
                lastKeyword = et_search.getText().toString();
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, " >>> onTextChanged <<<<  ");
            }

            @SuppressLint("LongLogTag")
            @Override
            public void afterTextChanged(Editable s) {
                Log.i(TAG, " >>>> afterTextChanged <<<< ");
                // Runs on every edit, including the clear done by the delete button.
                doSearch();
            }
        });

    }

    private String lastKeyword = "";

    /**
     * Emptiness is tested on the raw text, but the change test compares trimmed text. Example:
     * "cat" to "cats" calls viewModel.search, while "cat" to "cat " trims to equal strings, so no
     * search runs, the delete button stays and history stays hidden. A single space typed into an
     * empty field also counts as unchanged, and clearing the field reloads words, clears results
     * and hides the delete button.
     */
    private void doSearch() {
        String currentKeyword = et_search.getText().toString();
        if (!TextUtils.isEmpty(currentKeyword) && !lastKeyword.trim().equals(currentKeyword.trim())) {

                Log.e(TAG, " 清空适配器数据");
                btnDel.setVisibility(View.VISIBLE);
                groupHistory.setVisibility(View.GONE);
                viewModel.search(currentKeyword, srlResult);


        } else {

            Log.e(TAG, "doSearchAction: 检索词为空 ");
            srlResult.setEnableLoadMore(false);
            if (TextUtils.isEmpty(currentKeyword)) {

                Log.e(TAG, " >>>> 被检索词为空 <<< ");
                viewModel.loadWordsAsync();
                viewModel.clearSearchResults();
                btnDel.setVisibility(View.GONE);
            } else {
                Log.e(TAG, " >>>> 被检索词未变化 <<< ");
                btnDel.setVisibility(View.VISIBLE);
                groupHistory.setVisibility(View.GONE);
            }
        }
    }

    private void showSearchResult(List<WMSearchResultItem> results) {
        // Results and history share the screen: a non-empty list hides history, and an empty or
        // null one shows it again.
        if (ListUtil.isNotEmpty(results)) {
            // Stops any load-more indicator before the new rows are shown.
            srlResult.finishLoadMore();
            resultAdapter.setNewData(results);
            srlResult.setVisibility(View.VISIBLE);
            groupHistory.setVisibility(View.GONE);
        } else {
            srlResult.setEnableLoadMore(false);
            srlResult.setVisibility(View.GONE);
            groupHistory.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_search_return)
    public void onReturnClick() {
        finish();
    }

    @OnClick(R.id.iv_search_del)
    public void onSearchDelClick() {
        // Clearing fires the TextWatcher, so doSearch resets the screen before the keyboard is
        // requested again.
        et_search.getText().clear();
        focusAndShowKeyboard(et_search);
    }

    /**
     * Holds the exporter created by the latest app-exit event.
     */
    private WordsDataControl uploadTask;

    // 应用退出时，导出并上传单词本数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("LongLogTag")
    public void ApplicationExit(AppExitEvent event) {

        Log.e(TAG, "ApplicationExit ，UploadData ");
        uploadTask = new WordsDataControl();
        // The subscription uses ThreadMode.MAIN, so the export runs on the main thread.
        uploadTask.exportBackup(this, WordsDataControl.dataTag, WordsDataControl.dataRoot);
        // This already runs on the UI thread, so runOnUiThread calls startUpload immediately. The
        // upload itself is delayed, so exitBookTrial below runs first.
        runOnUiThread(this::startUpload);

        // dataTag must parse as a decimal integer here, or Integer.parseInt throws.
        WordBookDataUpdates.exitBookTrial(Integer.parseInt(WordsDataControl.dataTag));
    }

    private void startUpload() {

        // The Handler is created on the main thread, so it posts to the main looper, and the
        // upload starts 1000 ms after this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, " 开始上传文件 ");
                WordBookDataUpdates.uploadCloudData(WordsMemorySearchActivity.this);
            }
        }, 1000);

    }
}
