/*
 * Shows a word book's words in tabbed pages. The launching Intent picks the mode and the opening
 * page: book mode has all-words, learned and unlearned tabs, and notebook mode has new-word and
 * familiar-word tabs. Selecting a tab stores its title in WordsDataControl.pendingPath and asks
 * the MelraRexHtmlViewModel on the app executor for that list; five LiveData observers then hand
 * each list to the RecyclerView of its page. onResume repeats the load for the stored tab. The
 * back button stores a study record before closing, and an app-exit event exports a backup and
 * schedules a cloud upload.
 */
package com.bravano.vvportal.melrarex.activity;

import util.DateUtils;
import util.WordBookDataUpdates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.book.model.BannerSection;
import app.book.model.PayInfo;
import app.melrarex.WordsDataControl;
import app.melrarex.viewmodel.MelraRexHtmlViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.touchv.aV2Goa2.R;

import com.google.android.material.tabs.TabLayout;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.melrarex.database.WordsDatabase;

import entity.StudyRecord;

import event.AppExitEvent;

import java.util.ArrayList;
import java.util.List;

import model.ReviewItem;
import model.WMSearchResultItem;
import model.WordEntry;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DateUtil;

import melrarex.DividerDecoration;
import melrarex.HeaderDecoration;
import melrarex.WordsAdapter;
import melrarex.WordsDetailAdapter;
import org.greenrobot.eventbus.EventBus;

public class WordsBookDetailActivity extends BaseActivity2 {
    @BindView(R.id.wm_detail_tablayout)
    TabLayout tabLayout;
    @BindView(R.id.wm_detail_viewPager)
    ViewPager viewPager;
    @BindView(R.id.wm_detail_title)
    TextView tv_title;
    @BindView(R.id.wm_detail_search)
    ImageView iv_search;
    @BindView(R.id.wm_detail_return)
    Button iv_return;
    /**
     * Page views in tab order. The pager adapter indexes this list by position, so it must line up
     * entry for entry with tabTitles.
     */
    private List<View> pages = new ArrayList<>(3);
    /**
     * Filled in onCreate from the title extra. getPageTitle relies on title being BOOK or WORDS so
     * that this array has one entry for every view in pages.
     */
    private String[] tabTitles = new String[0];
    /**
     * Shared by every page: several show methods clear or refill it. The WORDS-mode layout
     * managers allow vertical scrolling only while it has entries, so the list loaded last decides
     * scrolling on both pages.
     */
    private List wordList = new ArrayList();
    /**
     * Holds the learned list in display order. The header decoration reads group titles from it by
     * adapter position, so it must be refreshed together with the section adapter.
     */
    private List<ReviewItem> sectionItems = new ArrayList<>();
    /**
     * Holds the unlearned page in BOOK mode and the new-word page in WORDS mode. listRecycler
     * likewise holds all words or familiar words, and sectionRecycler is assigned only in BOOK
     * mode.
     */
    private RecyclerView bookRecycler;
    private RecyclerView sectionRecycler;
    private RecyclerView listRecycler;
    /**
     * Static, but reset in onCreate, so the "全部单词" list is reused only within one instance instead
     * of reloading.
     */
    private static List wordCache = new ArrayList();
    private MelraRexHtmlViewModel viewModel;
    /**
     * Replaced on each app-exit event and used only there, to export the backup.
     */
    private WordsDataControl bookInfo;

    @Override
    protected void onDialogDismissed(BannerSection section, PayInfo result, boolean paySuccess) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onHideLoading() {

    }

    /**
     * Called by the unlearned-list observer. A fresh WordsDetailAdapter is set on each update
     * instead of notifying the old one.
     */
    private void showBookList(List<WMSearchResultItem> list) {
        if (list.size() >= 0) {
            this.wordList.clear();

            this.bookRecycler.setAdapter(new WordsDetailAdapter(this,list));
        }
    }

    /**
     * Groups the learned list under day headers. Two passes are needed because each title carries
     * its bucket's total. With 3 items from today, 2 from yesterday and 5 older, the first pass
     * counts 3, 2 and 5; the second labels today's items 今日学习3个单词 and the older ones 2天前学习5个单词.
     */
    @SuppressLint("LongLogTag")
    private void showDailyRecords(List<ReviewItem> list) {
        if (list.size() >= 0) {
            this.wordList.clear();

            int size = list.size();
            int todayCount = 0;
            int yesterdayCount = 0;
            int otherCount = 0;

            // Today is tested on the raw timestamp and yesterday on the formatted string; anything
            // else falls into the older bucket. The second loop must classify with the same tests
            // so that labels match the counts.
            try {
                for (int index = 0; index < size; index++) {
                    long time = list.get(index).getTime();
                    String book = DateUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss");
                    if (DateUtil.isToday(time)) {
                        todayCount++;
                    } else if (DateUtils.isYesterday(book)) {
                        yesterdayCount++;
                    } else {
                        otherCount++;
                    }
                }
                for (int index = 0; index < size; index++) {
                    long time = list.get(index).getTime();
                    String book = DateUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss");
                    if (DateUtil.isToday(time)) {
                        list.get(index).setGroupTitle("今日学习" + todayCount + "个单词");
                    } else if (DateUtils.isYesterday(book)) {
                        list.get(index).setGroupTitle("昨日学习" + yesterdayCount + "个单词");
                    } else {
                        list.get(index).setGroupTitle("2天前学习" + otherCount + "个单词");
                    }
                }
            }catch (Exception e){
            }



            // sectionItems must hold the same items in the same order as the adapter's list,
            // because HeaderDecoration looks up titles in it by adapter position.
            this.sectionItems.clear();
            this.sectionItems.addAll(list);

            this.sectionRecycler.setAdapter(new WordsAdapter(this, list));
        }
    }



    /**
     * New-word notebook list, given to WordsListAdapter with the argument 2 as in onCreate.
     * Refilling wordList also re-enables scrolling on both WORDS pages.
     */
    private void showBookWords(List<WordEntry> list) {
        if (list.size() >= 0) {
            this.wordList.clear();
            this.wordList.addAll(list);
            this.bookRecycler.setAdapter(new WordsListAdapter(list, 2));
        }
    }

    /**
     * Familiar-word list for the second WORDS page, built with the argument 3 as in onCreate.
     */
    private void showStudiedWords(List<WordEntry> list) {
        if (list.size() >= 0) {
            this.wordList.clear();
            this.wordList.addAll(list);
            this.listRecycler.setAdapter(new WordsListAdapter(list, 3));
        }
    }

    /**
     * Only the selection callback onTabSelected does anything. The tab text is both the dispatch key and the
     * value stored in pendingPath, so the tab titles must match these case labels exactly.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        @SuppressLint("LongLogTag")
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onTabSelected(TabLayout.Tab tab) {
            // The tab text serves as both the dispatch key and the path stored for onResume. It
            // comes from tabTitles through getPageTitle.
            String s = tab.getText().toString();
            WordsDataControl.pendingPath = s;
            // Search is offered only on the all-words tab, tinted opaque black (0xFF000000 in
            // ARGB).
            if(tab.getText().toString().equals("全部单词")){
                iv_search.setColorFilter(0xFF000000);
                iv_search.setVisibility(View.VISIBLE);
            }
            else{
                iv_search.setVisibility(View.GONE);
            }
            switch (s) {
                case "已学单词":
                    loadWordsByType("已学单词");
                    break;
                // The all-words tab reuses wordCache when it is filled, so switching back to it
                // does not reload.
                case "全部单词":
                    showAllWords();
                    break;
                case "未学单词":
                    loadWordsByType("未学单词");
                    break;
                case "生词本":
                    loadWordsByType("生词本");
                    break;
                case "熟词本":
                    loadWordsByType("熟词本");
                    break;

            }
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Delays the cloud upload by 1000 ms. new Handler() binds to the calling thread's Looper,
     * which is why ApplicationExit calls this through runOnUiThread.
     */
    private void scheduleRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WordBookDataUpdates.uploadCloudData(WordsBookDetailActivity.this);
            }
        }, 1000L);
    }

    /**
     * An empty cache triggers a load, whose result reaches setCachedWords through the all-words
     * observer; otherwise the cached list is shown at once. A load that returns an empty list
     * leaves the cache empty, so the next visit requests it again.
     */
    private void showAllWords() {
        if (wordCache.isEmpty()) {
            loadWordsByType("全部单词");
        } else {
            listRecycler.setAdapter(new WordsDetailAdapter(this, wordCache));
        }
    }

    /**
     * Keeps the loaded list itself as wordCache, so later visits to the all-words tab skip the
     * load.
     */
    private void setCachedWords(List<WMSearchResultItem> words) {
        this.wordList.clear();
        wordCache = words;
        listRecycler.setAdapter(new WordsDetailAdapter(this, wordCache));
    }

    /**
     * Runs the ViewModel query on the application executor, off the main thread. Nothing is
     * returned here; the lists shown reach the views only through the observers registered in
     * onCreate.
     */
    private void loadWordsByType(String type) {
        BaseApplication.instance.executor.execute(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                viewModel.loadWordList(type);
            }
        });
    }

    /**
     * Inserts one StudyRecord stamped with the current time for the current user into the database
     * chosen by WordsDataControl.dataTag and dataRoot. The insert runs on the executor, so it may
     * complete after the activity has closed.
     */
    private void saveStudyRecord(final Context context) {
        BaseApplication.instance.executor.execute(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                WordsDatabase.getInstance(context, WordsDataControl.dataTag, WordsDataControl.dataRoot).getVersionDao()
                        .insert(new StudyRecord(
                                System.currentTimeMillis(),
                                System.currentTimeMillis(),
                                1L,
                                1,
                                BaseApplication.instance.getCurrentUser().id));
            }
        });
    }

    @SuppressLint({"ResourceType", "LongLogTag"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件订阅
        EventBus.getDefault().register(this);

        // Must run before any tab is selected, since showAllWords decides whether to load by
        // checking whether this list is empty.
        wordCache = new ArrayList();
        this.viewModel = new ViewModelProvider(this).get(MelraRexHtmlViewModel.class);
        // Observers are attached before the views exist. LiveData delivers only once the activity
        // is started, after onCreate has assigned the RecyclerViews. The learned list, which needs
        // sectionRecycler, is requested only from a tab that exists in BOOK mode.
        this.viewModel.getLearnedWordList().observe(this, list -> showDailyRecords(list));
        this.viewModel.getUnlearnedWordList().observe(this, list -> showBookList(list));
        this.viewModel.getNewWordList().observe(this, list -> showBookWords(list));
        this.viewModel.getFamiliarWordList().observe(this, list -> showStudiedWords(list));
        this.viewModel.getAllWordList().observe(this, list -> setCachedWords(list));

        setContentView(R.layout.activity_word_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Both extras are required: type picks the opening page and title picks the mode. A switch
        // on a null String throws NullPointerException.
        String type = intent.getStringExtra("type");
        String i = intent.getStringExtra("title");
        // Titles must follow the page order built below. BOOK pages are all words, learned and
        // unlearned; WORDS pages are new words and familiar words.
        switch (i) {
            case "BOOK":
                tv_title.setText(!TextUtils.isEmpty(WordsDataControl.userName) ? WordsDataControl.userName : "书本名字");
                tabTitles = new String[]{"全部单词","已学单词", "未学单词"};
                break;
            case "WORDS":
                tv_title.setText("单词本");
                tabTitles = new String[]{"生词本","熟词本"};
                break;
        }

        if (wordList.isEmpty()) {
            try {
                Thread.sleep(300);
            } catch (Exception e) {
            }
        }

        View bv;
        // WORDS mode builds two pages from view4 and view5; bv is added after this branch.
        if ("WORDS".equals(i)) {
            View v = getLayoutInflater().inflate(R.layout.view4, null);
            bookRecycler = ((RecyclerView) v.findViewById(R.id.record_view_w));
            // Vertical scrolling is allowed only while the shared wordList has entries.
            bookRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return wordList.size() > 0;
                }
            });
            bookRecycler.setAdapter(new WordsListAdapter(wordList, 2));
            pages.add(v);
            bv = getLayoutInflater().inflate(R.layout.view5, null);
            listRecycler = ((RecyclerView) bv.findViewById(R.id.record_view_w));
            this.listRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return wordList.size() > 0;
                }
            });
            this.listRecycler.setAdapter(new WordsListAdapter(this.wordList, 3));
        } else {
            // BOOK mode builds three pages: view1 for all words, view2 for learned words grouped
            // by day, and view3 for unlearned words.
            View v = getLayoutInflater().inflate(R.layout.view1, null);
            listRecycler = ((RecyclerView) v.findViewById(R.id.record_view_w));
            listRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            listRecycler.setAdapter(new WordsDetailAdapter(this, wordList));
            listRecycler.addItemDecoration(new DividerDecoration(this));
            pages.add(v);
            View tv = getLayoutInflater().inflate(R.layout.view2, null);
            sectionRecycler = ((RecyclerView) tv.findViewById(R.id.record_view_w));
            sectionRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            sectionRecycler.setAdapter(new WordsAdapter(this, sectionItems));
            sectionRecycler.addItemDecoration(new DividerDecoration(this));
            // The GroupProvider reads from sectionItems, so headers stay in step only while
            // showDailyRecords keeps that list equal to the adapter's list.
            sectionRecycler.addItemDecoration(new HeaderDecoration(this, new HeaderDecoration.GroupProvider() {
                @Override
                public String getGroupTitle(int itemPos) {
                    return sectionItems.get(itemPos).getGroupTitle();
                }
            }));
            pages.add(tv);
            bv = getLayoutInflater().inflate(R.layout.view3, null);
            bookRecycler = ((RecyclerView) bv.findViewById(R.id.record_view_w));
            bookRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            bookRecycler.setAdapter(new WordsDetailAdapter(this, wordList));
            bookRecycler.addItemDecoration(new DividerDecoration(this));
        }

        // Added in both modes, giving two pages for WORDS and three for BOOK to match tabTitles.
        pages.add(bv);

        // The listener is attached before the pager gets its adapter. The tab selections made
        // while tabs are built from the adapter, and those made by setCurrentItem below, therefore
        // reach onTabSelected and start the matching load.
        this.tabLayout.addOnTabSelectedListener(this.tabListener);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Pages are prebuilt views held in pages. instantiateItem adds the stored view and
        // destroyItem only detaches it, so each page keeps its RecyclerView across swipes.
        this.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Relies on tabTitles having an entry for every page.
                return tabTitles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = (View) pages.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public boolean isViewFromObject(View v, Object object) {
                return v == object;
            }
        });
        // Each type opens a page index. With BOOK pages, 2 is unlearned, 1 is learned and 0 is all
        // words, and only BOOK_PIC shows the search icon. Any unlisted type throws.
        switch (type) {
            case "BOOK_NOT_LEARN":
                this.viewPager.setCurrentItem(2);
                iv_search.setVisibility(View.GONE);
                break;
            case "BOOK_HAS_LEARN":
            case "BOOK_FAMILY_WORDS":
                this.viewPager.setCurrentItem(1);
                iv_search.setVisibility(View.GONE);
                break;

            case "BOOK_WORDS":
                this.viewPager.setCurrentItem(0);
                iv_search.setVisibility(View.GONE);
                break;
            case "BOOK_PIC":
                this.viewPager.setCurrentItem(0);
                iv_search.setColorFilter(0xFF000000);
                iv_search.setVisibility(View.VISIBLE);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
    }



    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so EventBus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.wm_detail_return)
    @SuppressLint("LongLogTag")
    public void onReturnClick() {
        // The record is queued on the executor before finish(), so closing does not wait for the
        // insert.
        saveStudyRecord(this);
        finish();
    }

    @OnClick(R.id.wm_detail_search)
    @SuppressLint("LongLogTag")
    public void onSearchClick() {
        // Passes the current user id and dataTag as strings. Only a false result opens the search
        // screen; a true result keeps the user on this page.
        boolean b = WordBookDataUpdates.checkAndStartTrial(
                String.valueOf(BaseApplication.instance.getCurrentUser().id),
                String.valueOf(WordsDataControl.dataTag),
                WordsDataControl.bookInfo
        );


        if (!b) {
            // 跳转到搜索页面（WordsMemorySearchActivity）
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), WordsMemorySearchActivity.class);
            startActivity(intent);
        }

    }


    /**
     * 监听到程序退出事件
     */
    @SuppressLint("LongLogTag")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ApplicationExit(AppExitEvent event) {
        // Runs on the main thread for each AppExitEvent. It exports a backup of the current book's
        // data, queues the cloud upload one second later, and then ends the book trial. dataTag
        // must be numeric, or parseInt throws NumberFormatException.
        bookInfo = new WordsDataControl();
        bookInfo.exportBackup(this,WordsDataControl.dataTag,WordsDataControl.dataRoot);
        runOnUiThread(this::scheduleRefresh);

        WordBookDataUpdates.exitBookTrial(Integer.parseInt(WordsDataControl.dataTag));
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the list of the tab stored in the static pendingPath, so data changed on another
        // screen appears on return; any other value loads nothing.
        switch (WordsDataControl.pendingPath) {
            case "已学单词":
                loadWordsByType("已学单词");
                break;
            case "未学单词":
                loadWordsByType("未学单词");
                break;
            case "生词本":
                loadWordsByType("生词本");
                break;
            case "熟词本":
                loadWordsByType("熟词本");
                break;
            case "全部单词":
                showAllWords();
                break;

        }

    }
}
