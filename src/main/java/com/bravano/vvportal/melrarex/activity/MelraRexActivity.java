/*
 * Runs the home screen of one word book: it reads the book from the intent, shows its title, cover
 * and learned and daily counts, and sends each tap to a search, detail, learning or review screen
 * once a trial check lets it through. On create it shows a wait dialog and, after the background
 * book-info request answers, starts three background downloads (word data, audio, H5 package),
 * then builds an OSS client and downloads cloud data. The dialog is closed by whichever comes
 * first: the 60 s timer, a cloud-data updated or not-updated event, or an OSS failure. The static
 * dataSyncFailed flag makes that close happen once. The static fields of WordsDataControl
 * (dataTag, dataRoot, bookInfo, userName, running) carry this book to the engine, the database and
 * the other screens. The learning flow runs through MelraRexEngine, which reports back through the
 * WordsCallback methods here.
 */
package com.bravano.vvportal.melrarex.activity;

import util.FileUtils;
import util.LearnFinishDialog;
import util.WordBookDataUpdates;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.touchv.aV2Goa2.R;

import com.alibaba.sdk.android.oss.OSS;
import com.kongzue.dialogx.DialogX;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.melrarex.database.WordsDatabase;

import app.bookdetail.DetailRequester;

import app.json.ApiCallback;
import app.json.ApiClient;

import app.prefs.AppPreferences;

import app.status.StudyDao;

import app.book.model.Book;
import app.book.model.BannerSection;
import app.book.model.PayInfo;

import app.melrarex.MelraRexEngine;
import app.melrarex.WordsDataControl;
import app.melrarex.viewmodel.MelraRexHtmlViewModel;
import app.melrarex.viewmodel.WordSearchViewModel;

import image.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import app.db.Account;
import app.db.DbSessionManager;
import app.log.Logger;
import entity.BlockEntity;
import entity.WordStatus;
import app.listener.WordsCallback;
import event.AppExitEvent;
import event.ClearWordsEvent;
import event.CloudDataNotUpdatedEvent;
import event.ProbationFinishEvent;
import event.CloudDataUpdatedEvent;
import event.VipPayResultEvent;
import event.LoginResponseEvent;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.style.MaterialStyle;
import app.manager.WordBookManager;

//单词习记忆法
@SuppressLint("LongLogTag")
public class MelraRexActivity extends BaseActivity2 implements WordsCallback {
    private static final String TAG = "Pader_MelraRexActivity";

    @BindView(R.id.wm_return) Button bt_return;
    @BindView(R.id.wm_title) TextView tv_title;
    @BindView(R.id.wm_book_pic) ImageView iv_book_pic;
    @BindView(R.id.wm_words) ImageView iv_words;
    @BindView(R.id.wm_family_words) ImageView iv_family_words;

    // 学习状态
    @BindView(R.id.view_has_learn) ConstraintLayout cl_has_learn;
    @BindView(R.id.tv_wm_has_learn_words) TextView hasLearnedNum;
    @BindView(R.id.view_not_learn) ConstraintLayout cl_not_learn;
    @BindView(R.id.tv_wm_not_learn_words) TextView notLearnedNum;
    @BindView(R.id.wm_to_learn) ConstraintLayout cl_to_learn;
    @BindView(R.id.wm_to_review) ConstraintLayout cl_to_review;

    /**
     * Set anew for each fetchUserInfo call from the class name plus the current time in
     * milliseconds, and passed to ApiClient.fetchUserInfo as the request's tag.
     */
    private String requestTag;

    private Book book;
    /**
     * Stays -1 when the intent has no "BookId" extra; it is used in download paths, engine setup,
     * trial calls and WordsDataControl.dataTag.
     */
    private int bookId = -1;
    private String bookIdentifier = null;

    private WordsDataControl dataUploader;
    private MelraRexEngine melraRexPresenter;
    private MelraRexHtmlViewModel viewModel;

    /**
     * -1 means no daily count has been observed yet, and onToLearnClick ignores taps in that
     * state; 0 opens the reset dialog instead of learning. It is static, so it is shared by every
     * instance, and initViews sets it back to -1 on each create.
     */
    private static int notLearnedCount;

    /**
     * Becomes true the first time any path closes the wait dialog (timer end, cloud event, OSS
     * failure). While true, later paths skip their close and the book-info wait loop in
     * syncResources stops polling. initStartResource sets it back to false for each open.
     */
    private static boolean dataSyncFailed;

    /**
     * The 60 s guard on the wait dialog; every path that closes the dialog also cancels it and
     * sets it to null, so neither onFinish nor onDestroy acts on it again.
     */
    private CountDownTimer countDownTimer;


    @Override
    @SuppressLint({"LongLogTag", "ResourceType"})
    protected void onCreate(Bundle savedInstanceState) {
        // The steps depend on their order: initStartResource reads book and bookId, which
        // loadIntentData sets, and the observers added in initViewModels write to views that
        // initViews binds.
        super.onCreate(savedInstanceState);
        // For a guest this calls toLogin; its return ends only checkUserLogin, so onCreate still
        // runs the steps after it.
        checkUserLogin();
        resetEnvironment();
        initViews();
        initViewModels();
        loadIntentData();
        initStartResource();
    }

    private void checkUserLogin() {
        if (BaseApplication.instance.getCurrentUser().isGuest()) {
            toLogin();
            return;
        }
    }

    private void resetEnvironment() {
        // Cleared on every open; checkVipPayResultEvent later sets it true on a successful payment
        // and false on a failed one.
        WordsDataControl.running = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupStatusBar();
    }

    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let the content draw under the status and navigation bars, which are
            // then made transparent; the window colour setters exist from API 21, hence the
            // version check.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_word_memory);
        ButterKnife.bind(this);
        // Reset here so a learn tap made before the first daily count arrives does nothing.
        notLearnedCount = -1;

    }

    private void initViewModels() {
        WordSearchViewModel wordSearchViewModel = new ViewModelProvider(this).get(WordSearchViewModel.class);
        viewModel = new ViewModelProvider(this).get(MelraRexHtmlViewModel.class);
        // Registered before the first observer so the @Subscribe methods below receive events from
        // creation until onDestroy unregisters them.
        EventBus.getDefault().register(this);
        // Each LiveData is bound to this activity's lifecycle: the total count feeds the learned
        // label, the daily count feeds the not-learned label and notLearnedCount, and the review
        // check result goes to openReview.
        viewModel.getTotalCount().observe(this, this::updateHasLearnedNum);
        viewModel.getDailyCount().observe(this, this::updateNotLearnedNum);
        viewModel.getHasReviewWordsResult().observe(this, this::openReview);
    }

    private void loadIntentData() {
        Intent intent = getIntent(); //获取跳转过来时的内容
        bookId = intent.getIntExtra("BookId", -1);
        bookIdentifier = intent.getStringExtra("BookIdentifier");
        book = (Book) intent.getSerializableExtra("Book");

        //获取书籍信息
        new Thread(() -> WordBookDataUpdates.fetchBookInfo(bookId, bookIdentifier, book)).start();

        // User info is requested only when no cached JSON is stored; false lets requestUserInfo
        // decide by staleness instead of forcing the call.
        if (TextUtils.isEmpty(AppPreferences.getUserInfoJson())) {
            fetchUserInfo(false);
        }

        // The activity is passed both as the context and as the WordsCallback that receives the
        // engine's results.
        melraRexPresenter = new MelraRexEngine(this, bookId, bookIdentifier, this);// 创建单词管理对象

        // Static fields read by other screens and by WordsDatabase.getInstance: dataTag is the
        // book id as text (for example 42 becomes "42"), and dataRoot is the identifier that also
        // forms part of the cloud download path.
        WordsDataControl.dataTag = String.valueOf(bookId);
        WordsDataControl.dataRoot = bookIdentifier;
        WordsDataControl.bookInfo = book;
    }

    private void initStartResource () {
        // The global style has to be set before the first WaitDialog is shown so that dialog uses
        // it.
        DialogX.globalStyle = new MaterialStyle();
        WaitDialog.show("");
        // Cleared so that one of this open's close paths can run.
        dataSyncFailed = false;

        // 定时器 60秒后执行一次
        countDownTimer = new CountDownTimer(60000, 1000) {
            // Only logs the seconds left; for example, 45000 ms left logs 45.
            @Override
            public void onTick(long millisUntilFinished) {
                // 每秒调用一次
                Log.d(TAG, "倒计时剩余时间：" + millisUntilFinished / 1000 + "秒");

            }
            @Override
            public void onFinish() {
                Log.d(TAG, "计时器已结束");
                if (!dataSyncFailed) {
                    WaitDialog.show("").doDismiss();
                    dataSyncFailed = true;
                }
                // Setting the field to null lets onDestroy and the other close paths see that the
                // timer is gone.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

            }
        };
        countDownTimer.start();

        // The title and WordsDataControl.userName are set only for a non-empty name; otherwise the
        // layout's own title text stays.
        if (!TextUtils.isEmpty(book.name)) { //如果书籍名称不为空
            WordsDataControl.userName = book.name;
            tv_title.setText(book.name);
        }

        String coverUrl = ImageLoader.getCoverUrl(book);//拼接书籍封面
        // An invalid cover URL throws from new URL and lands in the catch, so the cover keeps the
        // layout's image.
        try {
            URL imgUrl = new URL(coverUrl);
            loadCoverImage(imgUrl); //使用线程加载图片 imgUrl
        } catch (Exception e) {
            e.toString();
        }

        // Called from onCreate on the main thread, so this runs syncResources at once; the delays
        // come from the Handler posts inside it.
        runOnUiThread(this::syncResources);// 更新资源
    }

    /**
     * 同步资源文件
     */
    private void syncResources() {
        // The run starts after 2000 ms and waits on while the background fetchBookInfo's request
        // has not answered, so the data, audio and style file names it sets are read after it.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if (WordBookDataUpdates.bookInfoPending) {
                    // Looked at again every 500 ms while the wait lasts and the screen lives.
                    if (!dataSyncFailed && !isDestroyed()) {
                        new Handler().postDelayed(this, 500);
                    }
                    return;
                }
                // Downloads start before the OSS step, and a failure there is only logged, so the
                // OSS step still runs.
                try {
                    startResourceDownloads();   // 更新资源
                } catch (Exception e) {
                    Log.e(TAG, " ResUpdate Exception " + e);
                }
                try{
                    // If the config is not ready yet, fetchOssCredentials is called and
                    // retryCreateOssClient() retries once 500 ms later; a second miss is treated
                    // as a failure and closes the loading dialog.
                    if (!WordBookDataUpdates.configReady) {
                        // The fetch is followed by a single delayed recheck, not by a loop.
                        WordBookDataUpdates.fetchOssCredentials();
                        runOnUiThread(this::retryCreateOssClient);
                    } else {
                        OSS client = WordBookDataUpdates.createOssClient(MelraRexActivity.this);
                        Log.e(TAG," oss配置信息获取成功 001 ");
                        WordBookDataUpdates.downloadCloudData(MelraRexActivity.this, client); //下载仓库数据文件
                    }
                } catch (Exception createOssException) {
                    // Any exception from creating the client or starting the download closes the
                    // dialog and stops the timer, but only if no other path has already done so.
                    if (!dataSyncFailed) {
                        WaitDialog.show("").doDismiss();
                        dataSyncFailed = true;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    }
                }
            }

            /**
             * 创建OSS客户端
             */
            private void retryCreateOssClient() {
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        if (WordBookDataUpdates.configReady) {
                            Log.e(TAG," oss配置信息获取成功 ");
                            OSS client = WordBookDataUpdates.createOssClient(MelraRexActivity.this);
                            WordBookDataUpdates.downloadCloudData(MelraRexActivity.this, client); //下载仓库数据文件
                        } else {
                            Log.e(TAG," oss配置信息获取失败 ");
                            WaitDialog.show("").doDismiss();
                            dataSyncFailed = true;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                        }
                    }
                }, 500);
            }

        }, 2000);
    }

    /**
     * 下载资源文件
     */
    private void startResourceDownloads() {
        // Each package gets its own thread. The file name stored in AppPreferences is compared
        // with the name that book info reported. No stored name, an exception while reading it, or
        // a different name forces a download; for example, a stored data name that differs from
        // the reported one passes true. A matching name passes false, and the download method then
        // checks the files on disk.
        new Thread(() -> {
            String currentFileName;
            try {
                currentFileName = AppPreferences.getWmData();
            } catch (Exception e) {
                currentFileName = null;
            }
            if (TextUtils.isEmpty(currentFileName) || !currentFileName.equals(WordBookDataUpdates.dataFileName)) {
                downloadWordData(WordBookDataUpdates.dataFileName, true);
            } else {
                downloadWordData(WordBookDataUpdates.dataFileName, false);
            }
        }).start();

        new Thread(() -> {
            String currentFileName;
            try {
                currentFileName = AppPreferences.getWmAudio();
            } catch (Exception e) {
                currentFileName = null;
            }
            if (TextUtils.isEmpty(currentFileName) || !currentFileName.equals(WordBookDataUpdates.audioFileName)) {
                downloadAudio(WordBookDataUpdates.audioFileName, true);
            } else {
                downloadAudio(WordBookDataUpdates.audioFileName, false);
            }
        }).start();

        new Thread(() -> {
            String currentFileName;
            try {
                currentFileName = AppPreferences.getWmH5();
            } catch (Exception e) {
                currentFileName = null;
            }
            if (TextUtils.isEmpty(currentFileName) || !currentFileName.equals(WordBookDataUpdates.styleFileName)) {
                downloadH5Package(WordBookDataUpdates.styleFileName, true);
            } else {
                downloadH5Package(WordBookDataUpdates.styleFileName, false);
            }
        }).start();
    }

    /**
     * The cloud path is fileServer/files/companyId/wordbook/dataRoot/fileName. The target folder
     * is per book and per user under the app's external files dir. With needDownload false, the
     * download is skipped only if a .zip named fileName is already there; 0 is the type passed to
     * installDict.
     */
    private void downloadWordData(String fileName, boolean needDownload) {
        String cloudPath = BaseApplication.instance.appInfo.fileServer + "/files/" + BaseApplication.instance.appInfo.companyId + "/wordbook/" + WordsDataControl.dataRoot + "/" +fileName;
        String targetPath = getExternalFilesDir(null).getPath() + "/book/" + bookId + "/" + BaseApplication.instance.getCurrentUser().id + "/wordsdata";
        if (!needDownload && FileUtils.containsFile(targetPath, fileName, ".zip")) {
            Log.v(TAG ," >>>>>> Word_Data资源包存在,无需重新下载 <<<<<<");
            return;
        }

        FileUtils.installDict(this, cloudPath, targetPath, fileName, 0, fileName);
    }

    /**
     * The audio presence check looks for a.mp3 in the audio/a subfolder, while installDict gets
     * the audio folder itself and type 1.
     */
    private void downloadAudio(String fileName, boolean needDownload) {
        String cloudPath = BaseApplication.instance.appInfo.fileServer + "/files/" + BaseApplication.instance.appInfo.companyId + "/wordbook/" + WordsDataControl.dataRoot + "/" +fileName;
        String targetPath = getExternalFilesDir(null).getPath() + "/book/" + bookId + "/" + BaseApplication.instance.getCurrentUser().id + "/audio";
        String targetPathA = getExternalFilesDir(null).getPath() + "/book/" + bookId + "/" + BaseApplication.instance.getCurrentUser().id + "/audio/a";
        if (!needDownload && FileUtils.containsFile(targetPathA, "a.mp3", ".mp3")) {
            return;
        }

        FileUtils.installDict(this, cloudPath, targetPath, fileName, 1, fileName);
    }

    /**
     * The H5 presence check looks for index.html in web/dist, while installDict gets the web
     * folder and type 2.
     */
    private void downloadH5Package(String fileName, boolean needDownload) {
        String cloudPath = BaseApplication.instance.appInfo.fileServer + "/files/" + BaseApplication.instance.appInfo.companyId + "/wordbook/" + WordsDataControl.dataRoot + "/" +fileName;
        String targetPath = getExternalFilesDir(null).getPath() + "/book/" + bookId + "/" + BaseApplication.instance.getCurrentUser().id + "/web";
        String targetPathD = getExternalFilesDir(null).getPath() + "/book/" + bookId + "/" + BaseApplication.instance.getCurrentUser().id + "/web/dist";
        if (!needDownload && FileUtils.containsFile(targetPathD, "index.html", ".html")) {
            Log.v(TAG ," >>>>>> H5资源包存在,无需重新下载 <<<<<<");
            return;
        }

        FileUtils.installDict(this, cloudPath, targetPath, fileName, 2, fileName);
    }

    /**
     * 获取用户信息
     * @param checkExpire
     */
    private void fetchUserInfo(boolean checkExpire) {
        // With no current user nothing is requested and requestTag keeps its old value.
        if (BaseApplication.instance.getCurrentUser() == null) return;
        requestTag = this.getClass().getSimpleName() + System.currentTimeMillis();
        // When offline the request is only logged and is not retried later.
        if (ApiClient.isNetworkAvailable()) {
            // Runs on the application's executor, off the main thread, because requestUserInfo
            // opens the database.
            BaseApplication.instance.executor.execute(() -> requestUserInfo(checkExpire));
        } else {
            Log.e(TAG," >>> getUserInfo Error ！！！ <<< ");
        }
    }

    private void requestUserInfo(boolean checkExpire) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            // checkExpire true always sends the request; otherwise it is sent only when
            // ApiClient.isDataStale reports the account's data as stale for the argument 3.
            if (checkExpire || ApiClient.isDataStale(account, 3)) {
                ApiClient.fetchUserInfo(requestTag, new ApiCallback() {
                    @Override
                    public void onSuccess(String json, Map<String, String> headers) {
                        // The reply body and headers are handed to DetailRequester.parseUserInfo;
                        // errors are only logged.
                        DetailRequester.parseUserInfo(80, json, headers);
                    }
                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG," >>> getUserInfo Error <<< ");
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // The close in finally pairs with the open above even when the staleness check or the
            // request throws.
            DbSessionManager.getInstance().closeDatabase();
        }

    }

    @Override
    @SuppressLint({"ResourceType", "LongLogTag"})
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the counts reflect study done in the screens it
        // opened.
        viewModel.getLearnedWordList();
        viewModel.loadCounts();

    }

    @Override
    protected void onAccountChanged() {
        super.onAccountChanged();
        // When the account becomes a guest, the book manager is cleared and the screen closes.
        if (BaseApplication.instance.getCurrentUser().isGuest()) {
            WordBookManager.getInstance().clear();
            finish();
        }
    }

    @OnClick( { R.id.wm_et_search })
    public void onSearchClick() {
        // Each tap handler opens its screen only when checkAndStartTrial returns false for the
        // user id, book id and book info; a true result ends the tap here.
        if (!WordBookDataUpdates.checkAndStartTrial(String.valueOf(BaseApplication.instance.getCurrentUser().id),String.valueOf(bookId), WordsDataControl.bookInfo)){
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), WordsMemorySearchActivity.class);
            startActivity(intent);
        }
    }

    @OnClick( { R.id.wm_return })
    public void onReturnClick() {
        // The backup is exported first, the upload is posted one second later, and the screen
        // finishes. The posted upload still runs after finish because it is queued on the main
        // looper.
        dataUploader = new WordsDataControl();
        dataUploader.exportBackup(this, WordsDataControl.dataTag, WordsDataControl.dataRoot);

        runOnUiThread(this::uploadDataDelayed); // 延迟上传备份文件
        WordBookDataUpdates.exitBookTrial(bookId);
        finish();
    }

    @OnClick( { R.id.wm_book_pic })
    public void onBookClick() {
        if (!WordBookDataUpdates.checkAndStartTrial(String.valueOf(BaseApplication.instance.getCurrentUser().id),String.valueOf(bookId), WordsDataControl.bookInfo)){
            Intent intent = new Intent();
            // The detail screens differ only by these two extras; this tap passes BOOK_PIC and
            // BOOK.
            intent.putExtra("type", "BOOK_PIC");
            intent.putExtra("title", "BOOK");
            intent.setClass(getApplicationContext(), WordsBookDetailActivity.class);
            startActivity(intent);
        }
    }

    @OnClick( { R.id.wm_words })
    public void onWordsClick() {
        if (!WordBookDataUpdates.checkAndStartTrial(String.valueOf(BaseApplication.instance.getCurrentUser().id),String.valueOf(bookId), WordsDataControl.bookInfo)){
            Intent intent = new Intent();
            intent.putExtra("type", "BOOK_WORDS");
            intent.putExtra("title", "WORDS");
            intent.setClass(getApplicationContext(), WordsBookDetailActivity.class);
            startActivity(intent);
        }
    }

    @OnClick( { R.id.wm_family_words })
    public void onFamilyWordsClick() {
        if (!WordBookDataUpdates.checkAndStartTrial(String.valueOf(BaseApplication.instance.getCurrentUser().id),String.valueOf(bookId), WordsDataControl.bookInfo)){
            Intent intent = new Intent();
            intent.putExtra("type", "BOOK_FAMILY_WORDS");
            intent.putExtra("title", "WORDS");
            intent.setClass(getApplicationContext(), WordsBookDetailActivity.class);
            startActivity(intent);
        }
    }

    @OnClick( { R.id.view_has_learn })
    public void onHasLearnClick() {
        if (!WordBookDataUpdates.checkAndStartTrial(String.valueOf(BaseApplication.instance.getCurrentUser().id),String.valueOf(bookId), WordsDataControl.bookInfo)){
            Intent intent = new Intent();
            intent.putExtra("type", "BOOK_HAS_LEARN");
            intent.putExtra("title", "BOOK");
            intent.setClass(getApplicationContext(), WordsBookDetailActivity.class);
            startActivity(intent);
        }
    }

    @OnClick( { R.id.view_not_learn })
    public void onNoLearnClick() {
        if (!WordBookDataUpdates.checkAndStartTrial(String.valueOf(BaseApplication.instance.getCurrentUser().id),String.valueOf(bookId), WordsDataControl.bookInfo)){
            Intent intent = new Intent();
            intent.putExtra("type", "BOOK_NOT_LEARN");
            intent.putExtra("title", "BOOK");
            intent.setClass(getApplicationContext(), WordsBookDetailActivity.class);
            startActivity(intent);
        }
    }

    @OnClick( { R.id.wm_to_learn })
    public void onToLearnClick() {
        if (!WordBookDataUpdates.checkAndStartTrial(String.valueOf(BaseApplication.instance.getCurrentUser().id), String.valueOf(bookId), WordsDataControl.bookInfo)) {
            // Until WordsDataControl.notifyEnabled is true, a learn tap only shows a toast.
            if (!WordsDataControl.notifyEnabled) {
                Toast.makeText(getApplicationContext(), "数据初始化中，请稍后再试。", Toast.LENGTH_SHORT).show();
                return;
            }

            // No daily count has arrived yet, so the tap is dropped without any message.
            if (notLearnedCount == -1) return;

            // A daily count of 0 offers a progress reset; any other count asks the engine about
            // the user's group.
            if (notLearnedCount == 0) {
                Log.e(TAG, " 所有单词全部学习完毕 ");
                showStudyDialog(false);
            } else {
                int userId = BaseApplication.instance.getCurrentUser().id;
                melraRexPresenter.checkUserGroup(userId); // 根据用户ID和书籍ID查询是否存在分组
                Log.e(TAG," 查询用户 " + userId + " 是否存在分组 ");
            }
        }
    }

    @OnClick( { R.id.wm_to_review })
    public void onToReviewClick() {
        if (!WordBookDataUpdates.checkAndStartTrial(String.valueOf(BaseApplication.instance.getCurrentUser().id),String.valueOf(bookId), WordsDataControl.bookInfo)) {
            // The answer comes back through the getHasReviewWordsResult observer, which calls
            // openReview.
            viewModel.loadHasReviewWords();
        }
    }


    @Override
    @SuppressLint("LongLogTag")
    public void onLearnedWordsLoaded(List words) {
        // The loaded list is passed on to groupWords together with the number 10.
        melraRexPresenter.groupWords(words, 10);
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onWordsGrouped(List words) {
        // One timestamp serves as the block id for the new BlockEntity and for every WordStatus
        // saved below; GroupId is the list size, so 10 words give GroupId 10.
        long BlockId = System.currentTimeMillis();// 当前时间 用于 分组ID
        int UserId = BaseApplication.instance.getCurrentUser().id;
        int GroupId = words.size();// 分组编号

        // The group is created even when the list is empty; only the word saving below is skipped.
        melraRexPresenter.createGroup(GroupId, new BlockEntity(UserId, BlockId));// 创建用户分组 存入数据库

        if (!words.isEmpty()) {
            int count = words.size();

            // Runs on the database executor so the DAO lookups stay off the main thread; count is
            // fixed before the loop starts.
            BaseApplication.instance.dbExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    StudyDao DAO = WordsDatabase.getInstance(getApplicationContext(), WordsDataControl.dataTag, WordsDataControl.dataRoot).getStudyDao();
                    String word;
                    for (int i = 0; i < count; i++) {
                        word = words.get(i).toString();

                        // A word with no stored name for this user is saved with 0 as its last
                        // field. Otherwise the id returned by findIdByName is passed there; for
                        // example, a stored word with id 7 is saved with 7.
                        if(TextUtils.isEmpty(DAO.getName(BaseApplication.instance.getCurrentUser().id, word))){
                            melraRexPresenter.saveWords(new WordStatus(UserId, BlockId, word, 1, false, 0L, false, false, 0));
                        } else {
                            int tag = DAO.findIdByName(BaseApplication.instance.getCurrentUser().id, word);
                            melraRexPresenter.saveWords(new WordStatus(UserId, BlockId, word, 1, false, 0L, false, false, tag));
                        }
                    }
                }
            });
        }
    }

    @Override @SuppressLint("LongLogTag")
    public void onUserBlockChecked(long blockId) {
        // A non-zero block id starts learning that block at once; 0 means no block exists, so the
        // user's words are queried for grouping.
        if (blockId != 0) {
            Log.e(TAG," 不需要分组  "+ "BlockId =="+blockId);
            Log.v(TAG," 开始学习单词 ");
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), WordsMemoryMainActivity.class);
            intent.putExtra("BlockId", blockId);
            intent.putExtra("isReview", false);
            intent.putExtra("detail", "null");
            startActivity(intent);
        } else {
            Log.e(TAG," 需要分组 ");
            int userId = BaseApplication.instance.getCurrentUser().id;
            melraRexPresenter.queryUserWords(userId); // 根据用户ID和书籍ID查询需要分组的单词

        }
    }

    @Override @SuppressLint("LongLogTag")
    public void onWordsCreated(long blockId) {
        Log.v(TAG," 开始学习单词 ");
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), WordsMemoryMainActivity.class);
        intent.putExtra("BlockId", blockId);
        intent.putExtra("isReview", false);
        intent.putExtra("detail", "null");
        startActivity(intent);
    }

    @Override
    public void onPayCancelled() {
        // Cancelling a payment ends the trial for this book and closes the screen.
        super.onPayCancelled();
        Log.e("DataUpdatesTools", " <支付取消 >");
        WordBookDataUpdates.exitBookTrial(bookId);
        finish();
    }

    @Override
    public void onRetry() {}

    @Override
    protected void onDialogDismissed(BannerSection section, PayInfo item, boolean isBuy) {}

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResponse(LoginResponseEvent event) {
        // Only status 1 counts as a successful login, and both outcomes are only logged.
        if (event.response.status == 1) {
            Log.e("DataUpdatesTools", " <单词书> 登录成功  ");
        } else {
            Log.e("DataUpdatesTools", " <单词书> 登录失败 ");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkVipPayResultEvent(VipPayResultEvent vipPayResultEvent) {
        try {
            // The trial is ended before the result is read. Success marks WordsDataControl as
            // running and keeps the screen; failure clears it and closes the screen; an exception
            // is only logged.
            WordBookDataUpdates.exitBookTrial(bookId);
            boolean result = vipPayResultEvent.success;
            if (result) {
                Log.e("DataUpdatesTools", "支付成功");
                // 支付成功回调
                WordsDataControl.running = true;
            } else {
                Log.e("DataUpdatesTools", " 支付失败");
                // 支付失败回调
                WordsDataControl.running = false;
                finish();
            }
        } catch (Exception e) {
            Log.e("pageoneFragment"," PayResult Error" + e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ProbationFinish(ProbationFinishEvent event) {
        Log.v(TAG," 接收到通知 ");
        // The purchase resumes only when WordBookDataUpdates.book is set, and an empty string is
        // passed as the second argument.
        resumePaymentFlow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ApplicationExit(AppExitEvent event) {
        // Does the same export and delayed upload as the back button but leaves the screen open.
        Log.e(TAG, "ApplicationExit ，UploadData ");
        dataUploader = new WordsDataControl();
        dataUploader.exportBackup(this, WordsDataControl.dataTag, WordsDataControl.dataRoot);

        runOnUiThread(this::uploadFileDelayed); // 延迟上传备份文件
        WordBookDataUpdates.exitBookTrial(bookId);
    }

    @Override
    protected void onHideLoading()   {
    }

    /** 延迟上传数据 */
    private void uploadDataDelayed() {
        // The upload is scheduled one second after exportBackup was called from onReturnClick.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                WordBookDataUpdates.uploadCloudData(MelraRexActivity.this);
            }
        }, 1000);
    }

    /** 延迟上传 */
    private void uploadFileDelayed()  {
        new Handler().postDelayed(new Runnable(){
            public void run() {
                Log.e(TAG, " 开始上传文件 ");
                WordBookDataUpdates.uploadCloudData(MelraRexActivity.this);
            }
        }, 1000);
    }

    private void resumePaymentFlow() {
        Log.v(TAG,"payFragment >>> EventBus " );
        if (WordBookDataUpdates.book != null) {
            Log.v(TAG,"payFragment >>> Begin " );
            handleBookPurchase(WordBookDataUpdates.book, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNumn(CloudDataUpdatedEvent event) {
        Log.e(TAG," >>> updateNumn <<<");
        // A completed cloud sync closes the dialog once and then reloads the lists and counts so
        // they show the synced data.
        if (!dataSyncFailed) {
            WaitDialog.show("").doDismiss();
            dataSyncFailed = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
        viewModel.getLearnedWordList();
        viewModel.loadCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWordsNum(ClearWordsEvent event) {
        // Clearing words reloads only the counts, not the learned list.
        viewModel.loadCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDataSnaFail(CloudDataNotUpdatedEvent event) {
        Log.e(TAG," >>> 云端数据同步失败 <<<");
        // A failed sync closes the dialog once and leaves the counts as they are.
        if (!dataSyncFailed) {
            WaitDialog.show("").doDismiss();
            dataSyncFailed = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    private void loadCoverImage(URL url) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The network read and decode run on this worker thread; decodeStream can give
                    // null for unreadable data, and an IOException is only printed.
                    Bitmap bit = BitmapFactory.decodeStream(url.openStream());
                    showCoverImage(bit);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start(); //启动子线程
    }
    private void showCoverImage(Bitmap bit) {
        // The ImageView is set through runOnUiThread because views may only be touched on the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_book_pic.setImageBitmap(bit);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the timer stop late events and onFinish from reaching a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 更新单词数量
     */
    private void updateHasLearnedNum(Integer totalCount) {
        // A total of 25 shows as 25 followed by the word unit; the view model's learned list is
        // then cleared.
        hasLearnedNum.setText(totalCount + "词");
        viewModel.clearLearnedList();
    }

    private void updateNotLearnedNum(Integer dailyCount) {
        // The value is kept for onToLearnClick, which ignores -1 and opens the reset dialog at 0.
        notLearnedCount = dailyCount;
        notLearnedNum.setText(dailyCount + "词");
        viewModel.clearUnlearnedList();
    }

    /**
     * 弹出学习完成弹窗
     * @param hasLearned
     */
    @SuppressLint("LongLogTag")
    private void showStudyDialog(boolean hasLearned) {
        LearnFinishDialog dialog = new LearnFinishDialog(this);

        // true shows one confirm button for a finished review; false offers a reset, and only the
        // positive button resets progress and reloads the counts.
        if(hasLearned) {
            dialog.setMessage("    您今日的复习已完成")
                    .setNeutralText("确定").setNeutralOnly(true);
        } else {
            dialog.setMessage("您已完成本书所有单词的学习是否重置进度，重新开始学习？")
                    .setNegativeText("取消").setPositiveText("重置").setNeutralOnly(false).setHideNegative(false);
        }

        dialog.setListener(new LearnFinishDialog.DialogListener() {
            @Override
            public void onPositive() {
                viewModel.resetProgress();
                viewModel.loadCounts();
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }

            @Override
            public void onNeutral() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @SuppressLint("LongLogTag")
    private void openReview(Boolean hasReviewWords) {
        // With review words present, the learning screen opens in review mode without a BlockId
        // extra; otherwise the review-finished dialog is shown.
        if (hasReviewWords) {  // 当前需要复习的单词组
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), WordsMemoryMainActivity.class);
            intent.putExtra("isReview", true);
            intent.putExtra("detail", "null");
            startActivity(intent);
        } else {// 当前没有需要复习的单词 弹出弹窗
            showStudyDialog(true);
        }
    }
}
