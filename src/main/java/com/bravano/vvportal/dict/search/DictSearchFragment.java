/*
 * The dictionary's search page. It runs searches through the activity-scoped DictSearchViewModel,
 * while the DictSearchAdvFragment pages in the pager show the results per search type. The last
 * searched word is kept in BaseApplication.instance.currentDictWord, so that a tab change can
 * search it again for the new type. Before any search, the page lists history or favourites in one
 * adapter; the showingHistory flag decides which loader may fill that adapter. Database reads, hot
 * words and article reads run on BaseApplication's executor and post back to the views. EventBus
 * events end the pager's load-more while the page is started.
 */
package com.bravano.vvportal.dict.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.dict.DictActivity;
import com.bravano.vvportal.dict.DictHelper;
import com.bravano.vvportal.dict.DictHighlighter;
import com.bravano.vvportal.dict.fav.DictFavHisNewAdapter;
import com.bravano.vvportal.dict.main.data.DatabaseDictLocal;
import com.bravano.vvportal.dict.main.data.bean.DictBook;
import com.bravano.vvportal.dict.main.data.bean.DictFavBean;
import com.bravano.vvportal.dict.report.DictReportFragment;
import com.bravano.vvportal.dict.report.DictTimesFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.dict.DateEntry;
import app.dict.DictEntry;
import app.fragments.CachePathUtil;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;
import dict.DictManager;
import event.StopLoadMoreEvent;
import index.DictSearchItem;
import index.QueryResult;
import model.bean.VisibilityHolder;
import ui.base.BaseFragment;

/**
 * The dictionary's search page: a word typed (English or Chinese, ? and * as wildcards) is
 * searched through DictSearchViewModel, its results shown per kind (word, phrase, example) on
 * DictSearchAdvFragment pages; a result opens its entry article, which can be kept as a
 * favourite. Before a search the page lists the search history or the favourites
 * (DictFavHisNewAdapter) and the hot words; it also opens the daily times and the report pages.
 */
public class DictSearchFragment extends BaseFragment {

    /** Cleared by DictSearchViewModel.search when the dictionary book may not be searched. */
    public static boolean searchEnabled = true;

    /**
     * Shared with the result pages through the activity scope, so their lists fill when this
     * fragment searches.
     */
    private DictSearchViewModel viewModel;
    private EditText etSearch;
    private SmartRefreshLayout refreshLayout;
    private ViewPager2 pager;
    private View groupResult;
    private View groupEntry;
    private TextView tvEntry;
    private LinearLayout hotWords;
    private DictFavHisNewAdapter listAdapter;
    /** The list shown under the search box: the history (true) or the favourites. */
    private boolean showingHistory = true;
    /**
     * The item whose article is shown; null while no entry is open. Late article loads and
     * addFavourite check it.
     */
    private DictSearchItem openedItem;

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(DictSearchViewModel.class);
        // Paired with releaseSearch in onDestroy, so each search session is set up and released
        // once per fragment.
        viewModel.initSearch();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dict_search, container, false);
        etSearch = view.findViewById(R.id.et_dict_search);
        refreshLayout = view.findViewById(R.id.srl_dict_search);
        pager = view.findViewById(R.id.vp_dict_search);
        groupResult = view.findViewById(R.id.group_dict_result);
        groupEntry = view.findViewById(R.id.group_dict_entry);
        tvEntry = view.findViewById(R.id.tv_dict_entry);
        hotWords = view.findViewById(R.id.ll_dict_hot_words);

        view.findViewById(R.id.btn_dict_search_return).setOnClickListener(v -> onReturnClick());
        view.findViewById(R.id.btn_dict_search).setOnClickListener(v -> search(etSearch.getText().toString()));
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etSearch.getText().toString());
                return true;
            }
            return false;
        });
        view.findViewById(R.id.tv_dict_history).setOnClickListener(v -> showHistory());
        view.findViewById(R.id.tv_dict_fav).setOnClickListener(v -> showFavourites());
        view.findViewById(R.id.tv_dict_times).setOnClickListener(v -> openTimes());
        view.findViewById(R.id.tv_dict_report).setOnClickListener(v -> openReport());
        view.findViewById(R.id.btn_dict_entry_return).setOnClickListener(v -> closeEntry());
        view.findViewById(R.id.btn_dict_entry_fav).setOnClickListener(v -> addFavourite());

        // The tab index doubles as pager position and search type: 0 word, 1 phrase, 2 example.
        int[] tabs = {R.id.tv_dict_tab_normal, R.id.tv_dict_tab_phrase, R.id.tv_dict_tab_example};
        for (int i = 0; i < tabs.length; i++) {
            final int type = i;
            view.findViewById(tabs[i]).setOnClickListener(v -> pager.setCurrentItem(type));
        }
        pager.setAdapter(new DictSearchPagerAdapter(this));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Acts only on a real change of type. A search reruns only when a word exists and
                // the results are shown; while the lists are shown, only the type is recorded.
                if (viewModel.getCurrentSearchType() != position) {
                    viewModel.setSearchType(position);
                    String word = BaseApplication.instance.currentDictWord;
                    if (!TextUtils.isEmpty(word) && groupResult.getVisibility() == View.VISIBLE) {
                        runSearch(word);
                    }
                }
            }
        });
        // Pull-to-refresh is off; only load-more is used. It is ended by loadMoreStopEvent or
        // onSearchFinish.
        refreshLayout.setEnableRefresh(false);
        // Asks for the next page of the visible tab's type.
        refreshLayout.setOnLoadMoreListener(layout -> viewModel.loadNextPage(pager.getCurrentItem(), refreshLayout));

        RecyclerView list = view.findViewById(R.id.rv_dict_fav_his);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new DictFavHisNewAdapter();
        listAdapter.setOnItemChildClickListener((adapter, v, position) -> onListItemClick(v, listAdapter.getItem(position)));
        list.setAdapter(listAdapter);
        // History updates that arrive while the favourites are shown are dropped, so they cannot
        // replace the favourites list.
        viewModel.getHistoryData().observe(getViewLifecycleOwner(), entries -> {
            if (showingHistory) {
                listAdapter.setNewData(entries);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a load-more end posted while the page is
        // stopped is never received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        viewModel.releaseSearch();
        super.onDestroy();
    }

    /** The host has installed the dictionary's files and has the book: lists and hot words load. */
    public void onDictReady() {
        // Without a view, the fields found in onCreateView may be unset, so the call is ignored.
        if (getView() == null) {
            return;
        }
        viewModel.loadHistoryAsync();
        // Hot words are read off the main thread, and the views are changed only in the posted
        // runnable.
        BaseApplication.instance.executor.execute(() -> {
            List<DictEntry> words = DictManager.getInstance().getLocalHotWords();
            hotWords.post(() -> showHotWords(words));
        });
    }

    private void showHotWords(List<DictEntry> words) {
        // Keeps the first child and removes the rest, so repeated calls replace the hot words
        // instead of adding them twice.
        while (hotWords.getChildCount() > 1) {
            hotWords.removeViewAt(1);
        }
        for (DictEntry entry : words) {
            TextView tv = new TextView(getContext());
            tv.setText(entry.getWord());
            tv.setTextColor(getResources().getColor(R.color.c_dict));
            // Padding is in raw pixels, not dp.
            tv.setPadding(24, 0, 0, 0);
            tv.setOnClickListener(v -> {
                etSearch.setText(entry.getWord());
                search(entry.getWord());
            });
            hotWords.addView(tv);
        }
    }

    /**
     * Searches the typed word: an empty word is refused, and so is a search while the dictionary
     * book is not known or the book may not be searched (DictBook.canSearch).
     */
    public void search(String input) {
        // The check runs on the normalized word, so input that normalizes to empty is refused.
        String word = DictHighlighter.normalizeInput(input);
        if (word.isEmpty()) {
            Toast.makeText(getContext(), R.string.dict_empty_input, Toast.LENGTH_SHORT).show();
            return;
        }
        // Assumes the host activity is a DictActivity; a missing activity or book is treated as
        // not authorized.
        DictActivity host = (DictActivity) getActivity();
        if (host == null || host.getDictBook() == null) {
            Toast.makeText(getContext(), R.string.dict_unauthorized, Toast.LENGTH_SHORT).show();
            return;
        }
        // Closes any open article first, so the new results are not hidden behind it.
        closeEntry();
        if (runSearch(word)) {
            groupResult.setVisibility(View.VISIBLE);
        }
    }

    private boolean runSearch(String word) {
        // Stored before searching, so a later tab change can rerun this word.
        BaseApplication.instance.currentDictWord = word;
        viewModel.clearSearchResult();
        // Reset before the call; the view model clears it during search when the book may not be
        // searched. The check below relies on search clearing the flag before it returns.
        searchEnabled = true;
        viewModel.search(word, refreshLayout);
        if (!searchEnabled) {
            Toast.makeText(getContext(), R.string.dict_unauthorized, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Opens a result's entry article (an inflection opens the entry of its base word). */
    public void openEntry(DictSearchItem item) {
        openedItem = item;
        // Every opened entry is added to the history, even when its article cannot be read.
        viewModel.addHistoryItem(item);
        groupEntry.setVisibility(View.VISIBLE);
        tvEntry.setText(item.getTitle());
        // The phonetic is the key passed to searchWord when it is not empty, otherwise the
        // category.
        String word = TextUtils.isEmpty(item.getPhonetic()) ? item.getCategory() : item.getPhonetic();
        BaseApplication.instance.executor.execute(() -> {
            String html = readArticle(DictManager.getInstance().searchWord(word));
            tvEntry.post(() -> {
                // Drops the result if the entry was closed or another item was opened while the
                // article loaded. A null article falls back to the title and subtitle.
                if (openedItem == item) {
                    tvEntry.setText(html != null ? Html.fromHtml(html)
                            : item.getTitle() + "\n" + item.getSubtitle());
                }
            });
        });
    }

    /** The entry's HTML, read from the dictionary's data file at its offset; null when none. */
    private static String readArticle(QueryResult result) {
        if (result == null) {
            return null;
        }
        // The data file lies in an "abs" folder beside the lock file's folder, named by the query
        // result.
        File file = new File(new File(CachePathUtil.getDictLockFile().getParentFile(), "abs"), result.getFileName());
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // Reads exactly dataSize bytes from dataOffset. A file that ends early makes readFully
            // throw, and the catch then returns null like any other read failure.
            byte[] data = new byte[result.getDataSize()];
            in.seek(result.getDataOffset());
            in.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.d(e);
            return null;
        }
    }

    private void closeEntry() {
        openedItem = null;
        groupEntry.setVisibility(View.GONE);
    }

    /** Keeps the opened entry as a favourite (once per item) and lists the favourites. */
    private void addFavourite() {
        // Taken once, so a close during the insert does not change which item is stored.
        DictSearchItem item = openedItem;
        if (item == null) {
            return;
        }
        // Mapping: paramEId gets the item id, paramType the type, paramHwArr the display word,
        // paramNameArr the part of speech, then the translation, phonetic and content. The XML
        // path and collection fields stay null.
        DictFavBean bean = new DictFavBean(0, "word", item.getItemId(), item.getType(), item.getDisplayWord(),
                item.getPos(), null, item.getTranslation(), item.getPhonetic(), item.getContent(),
                null, null, System.currentTimeMillis());
        BaseApplication.instance.executor.execute(() -> {
            // Runs on the executor because Room refuses queries on the main thread by default.
            // Afterwards the page switches to the favourites.
            DatabaseDictLocal.getInstance(BaseApplication.instance).getFavoriteDao().insert(bean);
            tvEntry.post(this::showFavourites);
        });
    }

    private void showHistory() {
        showingHistory = true;
        groupResult.setVisibility(View.GONE);
        closeEntry();
        viewModel.loadHistoryAsync();
    }

    private void showFavourites() {
        // Set before loading, so history updates in flight stop reaching the adapter.
        showingHistory = false;
        groupResult.setVisibility(View.GONE);
        closeEntry();
        BaseApplication.instance.executor.execute(() -> {
            List<DateEntry> entries = new ArrayList<>();
            for (DictFavBean bean : DatabaseDictLocal.getInstance(BaseApplication.instance).getFavoriteDao().loadAll()) {
                // the favourite in the history's slots: word, type, item id, part of speech,
                // translation, the inflection (none for a plain entry) and its base word
                DateEntry entry = new DateEntry(bean.getXId(), bean.getParamHwArr(), parseType(bean.getParamType()),
                        bean.getParamEId(), bean.getParamNameArr(), bean.getParamTxt1(), bean.getParamTxt1(),
                        bean.getParamTxt2() == null ? "" : bean.getParamTxt2(), bean.getParamTxt3(), bean.getFavTime());
                DictHelper.prepareEntry(entry);
                entry.refresh();
                entries.add(entry);
            }
            tvEntry.post(() -> {
                // If the user went back to the history during the load, these favourites are
                // discarded.
                if (!showingHistory) {
                    listAdapter.setNewData(entries);
                }
            });
        });
    }

    private static int parseType(String type) {
        // Only all-digit strings are parsed: "12" gives 12, while null, "" or "noun" give 0.
        return type != null && type.matches("\\d+") ? Integer.parseInt(type) : 0;
    }

    /** A row of the list: its word is searched again, or its delete removes it. */
    private void onListItemClick(View v, DateEntry entry) {
        // The delete button removes from whichever list is shown. A favourite is deleted by the
        // value its DateEntry returns from getImagePath.
        if (v.getId() == R.id.tv_dict_fav_item_del) {
            if (showingHistory) {
                viewModel.removeHistoryAsync(entry);
            } else {
                BaseApplication.instance.executor.execute(() -> {
                    DatabaseDictLocal.getInstance(BaseApplication.instance).getFavoriteDao().delete(entry.getImagePath());
                    tvEntry.post(this::showFavourites);
                });
            }
        } else {
            // Any other child view in the row re-searches the row's word.
            etSearch.setText(entry.getName());
            search(entry.getName());
        }
    }

    private void openTimes() {
        DictActivity host = (DictActivity) getActivity();
        if (host != null) {
            // The times are the articles of the dictionary book's series (DictTimesContent keeps
            // its series id and identifier).
            DictBook book = host.getDictBook();
            // Without a book, both ids are passed as empty strings.
            host.openPage(DictTimesFragment.newInstance(book == null ? "" : book.getSeriesId(),
                    book == null ? "" : book.getSeriesIdentifier()), "FRAG_DICT_TIMES");
        }
    }

    private void openReport() {
        DictActivity host = (DictActivity) getActivity();
        if (host != null) {
            host.openPage(DictReportFragment.newInstance(true, null), "FRAG_DICT_REPORT");
        }
    }

    /** Back from the results (or the entry) to the lists, else out of the dictionary. */
    private void onReturnClick() {
        // Back steps out one layer at a time: the article first, then the results, which are also
        // cleared, and only then the activity.
        if (groupEntry.getVisibility() == View.VISIBLE) {
            closeEntry();
        } else if (groupResult.getVisibility() == View.VISIBLE) {
            groupResult.setVisibility(View.GONE);
            viewModel.clearSearchResult();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMoreStopEvent(StopLoadMoreEvent event) {
        // No more pages exist, so load-more stays off until the layout is reset.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchFinish(VisibilityHolder holder) {
        refreshLayout.finishLoadMore();
    }
}
