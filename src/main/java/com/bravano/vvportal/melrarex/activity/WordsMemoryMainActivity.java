/*
 * Runs a word-memorization session whose screen is a local HTML page inside a bridge WebView. The
 * view model's LiveData results bring word JSON, which is stored in wordData and pushed into the
 * page through the "initword" bridge handler, and the word's audio is then played from the
 * per-user audio folder. Button clicks in the page come back through a JavaScript interface and
 * are recorded in the word database on the shared executor. After that the next word, block or
 * finish dialog is requested. The mode flags isReview and isDetailMode, the current blockId and
 * the per-block wordList are shared by every handler and set from the launching intent in
 * onCreate.
 */
package com.bravano.vvportal.melrarex.activity;

import org.greenrobot.eventbus.EventBus;

import app.melrarex.WordsDataControl;

import app.status.ReviewDao;
import app.status.StudyDao;

import entity.ReviewEntity;
import entity.StudyRecord;
import entity.WordStatus;

import event.AppExitEvent;
import event.ClearWordsEvent;
import event.ProbationFinishEvent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import app.book.model.BannerSection;
import app.book.model.PayInfo;

import androidx.core.content.ContextCompat;

import model.WordProgress;

import util.DateUtils;
import util.LearnFinishDialog;
import util.WordBookDataUpdates;

import app.melrarex.viewmodel.MelraRexHtmlViewModel;

import event.VipPayResultEvent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.touchv.aV2Goa2.R;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.OnBridgeCallback;
import com.google.gson.Gson;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.melrarex.database.WordsDatabase;
import app.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Holds the session state that every bridge handler reads. onCreate must run first, because it
 * binds the WebView, wires the view model observers and sets blockId, isReview and isDetailMode
 * from the intent.
 */
public class WordsMemoryMainActivity extends BaseActivity2 {

    /**
     * Tag used by every Log call in this class.
     */
    private static String TAG = "Pader_WordsMemoryMainActivity";
    /**
     * Static, so its value is shared by every instance. onCreate sets it from the "isReview"
     * extra, and the database runnables read it on executor threads.
     */
    private static boolean isReview = false;
    /**
     * Current word group. It starts from the "BlockId" extra, where 0 means none, and is replaced
     * whenever getLastGroupTime emits.
     */
    private long blockId = 0;
    /**
     * Set in onCreate when the "detail" extra carries a word. In that mode buildWordParams leaves
     * type at -1, and the handlers insert WordStatus rows with block -1.
     */
    private boolean isDetailMode = false;
    /**
     * The last word JSON handed to the page. Every click handler rebuilds its wid, type and name
     * from this field, so it must describe the word on screen.
     */
    private JSONObject wordData = null;
    /**
     * Per-block progress list passed to every loadNextWord call. updateWordList appends to it and
     * reorders it, and onBlockIdChanged clears it.
     */
    private ArrayList<WordProgress>wordList = new ArrayList<>();

    @BindView(R.id.webview)
    BridgeWebView webview;

    /**
     * Assigned only in ApplicationExit, where it is used to export the backup.
     */
    private WordsDataControl bookConfig;
    private MelraRexHtmlViewModel viewModel;
    /**
     * Static, so after the first initword callback from the chrome client, later progress-100
     * events skip that push in this and any later instance.
     */
    private static boolean initWordLoaded = false;
    /**
     * Set by spellSuccessClick and cleared by spellErrorClick. nextWordClick reads it once and
     * resets it before choosing its path.
     */
    private boolean spellPassed;//判断拼写是否通过；
    private MediaPlayer mediaPlayer;
    /**
     * Copied from the "isNotKonwView" extra and mirrored into WordsDataControl.exporting.
     */
    private boolean isNotKnowView;
    /**
     * playAudio compares against this path so that it does not restart a file that is already
     * playing.
     */
    private File currentAudioFile = null;//当前播放的音频文件路径
    /**
     * Created on the first progress event of the page and cancelled by its own first run.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     *
     * @param paramsMap not null
     */
    private void playWordAudioWithPermission(Map<String, String> paramsMap) {
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                playAudio(paramsMap.get("name"));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Acts only when passed is true. It moves the word id from the view model's static sampleWords
     * collection into altNewWords, then asks for the next word with the same arguments that
     * spellClick uses.
     */
    private void markSpellPassed(Map<String, String> paramsMap, boolean passed) {
        String wid = paramsMap.get("wid");
        if (passed) {
            //将单词加入待复习列表
            MelraRexHtmlViewModel.altNewWords.add(wid);
            MelraRexHtmlViewModel.sampleWords.remove(wid);
            viewModel.loadNextWord(blockId, false, wordList, true, true);
        }
    }

    /**
     * 展示WebView版本过低
     * */
    private void showWebViewTooOldDialog() {

        LearnFinishDialog dialog = new LearnFinishDialog(this);
        dialog.setMessage("    当前设备WebView版本过低，请升级后重试。").
                setNeutralText("确定").setNeutralOnly(true);
        dialog.setListener(new LearnFinishDialog.DialogListener() {
            @Override
            public void onPositive() {
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }

            @Override
            public void onNeutral() {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * 根据单词名称构造文件
     * 检索音频文件
     * @param wordName
     */
    private File getWordAudioFile(String wordName) {
        String mFirstLetter = wordName.substring(0, 1).toLowerCase();
        Log.e(TAG, " 单词" + wordName + " 首字母：" + mFirstLetter);
        String audioName = wordName + ".mp3";
        Log.e(TAG, " 单词" + wordName + " 文件名：" + audioName);
        String path = this.getExternalFilesDir(null).getPath() + "/book/" + WordsDataControl.dataTag + "/"
                + BaseApplication.instance.getCurrentUser().id + "/" + "audio/";
        File audioRoot = new File(path);
        File mAudioFile = findDirectory(audioRoot, mFirstLetter);
        if (mAudioFile == null) {
            return null;
        }
        String mAudioPath = findFilePath(mAudioFile, audioName);
        if (mAudioPath == null) {
            return null;
        }
        File audio = new File(mAudioPath);
        Log.e(TAG, " 单词" + wordName + " 音频文件路径：" + audio.getPath());
        return audio;
    }

    /**
     * 释放音效的到的资源
     */
    private void releasePlayer(){
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 记录当前学习过程
     */
    private void saveStudyRecord( final Context context) {
        BaseApplication.instance.executor.execute(
                new Runnable() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void run() {
                        //将当前学习过程记录到学习记录总表
                        WordsDatabase wordsDatabase = WordsDatabase.getInstance(context, WordsDataControl.dataTag, WordsDataControl.dataRoot);
                        StudyRecord studyRecord = new
                                StudyRecord(System.currentTimeMillis(), System.currentTimeMillis(), 1, 1,
                                BaseApplication.instance.getCurrentUser().id);
                        wordsDatabase.getVersionDao().insert(studyRecord);
                    }
                }
        );
    }

    /**
     * 处理生词
     */
    private void handleNewWord( Map<String, String> paramsMap) {
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                WordsDatabase wordsDatabase = WordsDatabase.getInstance(getApplicationContext(), WordsDataControl.dataTag, WordsDataControl.dataRoot);
                StudyDao studyDao = wordsDatabase.getStudyDao();
                ReviewDao reviewDao = wordsDatabase.getReviewDao();
                String id = paramsMap.get("wid");
                // This is the same check the review branch at the end relies on: removeByName runs
                // both here in review mode and below for a detail-mode word that already has a
                // review entry.
                if (!isReview) {//非复习
                    if (!isDetailMode) {//非详情
                        studyDao.updateByTime(BaseApplication.instance.getCurrentUser().id, blockId, id);
                    } else if (TextUtils.isEmpty(studyDao.getName(BaseApplication.instance.getCurrentUser().id, id))) {
                        studyDao.insert(new WordStatus(BaseApplication.instance.getCurrentUser().id,
                                -1, id, 1, false, System.currentTimeMillis(), false, false, 1));
                    } else {
                        if (TextUtils.isEmpty(reviewDao.findWid(BaseApplication.instance.getCurrentUser().id, id))) {
                            studyDao.deleteEntry(BaseApplication.instance.getCurrentUser().id, id);
                        } else {
                            studyDao.removeByName(BaseApplication.instance.getCurrentUser().id, id);
                        }
                    }
                } else {
                    studyDao.removeByName(BaseApplication.instance.getCurrentUser().id, id);
                }
                saveStudyRecord(BaseApplication.instance);
            }


        });
    }

    /**
     * 处理熟词
     */

    private void handleFamiliarWord(Map<String, String> paramsMap) {
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                WordsDatabase wordsDatabase = WordsDatabase.getInstance(getApplicationContext(), WordsDataControl.dataTag, WordsDataControl.dataRoot);
                StudyDao studyDao = wordsDatabase.getStudyDao();
                ReviewDao reviewDao = wordsDatabase.getReviewDao();
                String id = paramsMap.get("wid");
                if (isReview) {//复习状态
                    //从薄弱或者未复习单词中去除该单词
                    MelraRexHtmlViewModel.weakWords.remove(id);
                    MelraRexHtmlViewModel.pendingWords.remove(id);
                    MelraRexHtmlViewModel.unlearnedWords.remove(id);
                    reviewDao.deleteReview(BaseApplication.instance.getCurrentUser().id, id);
                    //更新时间到当天
                    studyDao.updateByName(BaseApplication.instance.getCurrentUser().id, id, System.currentTimeMillis());
                } else {//非复习
                    if (isDetailMode) {//详情
                        if (TextUtils.isEmpty(studyDao.getName(BaseApplication.instance.getCurrentUser().id, id))) {
                            studyDao.insert(new WordStatus(BaseApplication.instance.getCurrentUser().id,
                                    -1, id, 1, true, System.currentTimeMillis(), true, false, 0));
                        } else {
                            studyDao.updateByName(BaseApplication.instance.getCurrentUser().id, id, System.currentTimeMillis());
                        }
                        // The empty branch means that a word with no review row needs no further
                        // change here; only an existing review entry is deleted.
                        if (TextUtils.isEmpty(reviewDao.findWid(BaseApplication.instance.getCurrentUser().id, id))) {
                        } else {
                            reviewDao.deleteReview(BaseApplication.instance.getCurrentUser().id, id);
                        }
                    } else {
                        //更新时间
                        studyDao.updateTime(BaseApplication.instance.getCurrentUser().id, blockId, id);
                        if (TextUtils.isEmpty(reviewDao.findWid(BaseApplication.instance.getCurrentUser().id, id))) {
                        } else {
                            reviewDao.deleteReview(BaseApplication.instance.getCurrentUser().id, id);
                        }
                    }

                }
                saveStudyRecord(BaseApplication.instance);
            }
        });
    }

    /**
     * Observer for getHtmlResult. It stores the JSON first, so that the bridge callback's
     * buildWordParams reads the word that was just sent. It then pushes the word to the page on
     * the UI thread. Audio plays only after the page acknowledges initword.
     */
    private void onWordDataChanged(JSONObject wordData) {
        if (!wordData.equals(null)) {
            Log.e(TAG, "changeData:(JSob) " + wordData.toString());
            this.wordData = wordData;
            WordsMemoryMainActivity.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            webview.callHandler("initword", String.valueOf(wordData), new OnBridgeCallback() {
                                @Override
                                public void onCallBack(String data) {
                                    Map<String, String> paramsMap = buildWordParams(WordsMemoryMainActivity.this.wordData);
                                    playWordAudioWithPermission(paramsMap);

                                }
                            });
                        }
                    }
            );


        }

    }

    /**
     * Clears the view model pools, then blanks and destroys the WebView on the UI thread. It posts
     * ClearWordsEvent, sets result code 9999 with an empty intent and finishes. When called from a
     * bridge method, which runs off the UI thread, the WebView teardown is queued and not run
     * inline.
     */
    private void finishWithResult() {
        viewModel.clearPools();
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if(webview != null){
                            // Loading empty HTML and clearing history before destroy detaches the
                            // page before the WebView is released.
                            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                            webview.clearHistory();
                            webview.destroy();
                        }

                    }
                }
        );
        EventBus.getDefault().post(new ClearWordsEvent());
        Intent intent = new Intent();
        setResult(9999, intent);
        finish();
    }

    private void readStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId != 0) {
            int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
    }

    /**
     * 获取NavigationBar的高度,即虚拟按键的高度
     */
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 获取statusBar的高度
     */
    private int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 创建HashMap保存单词参数
     * @param wordData 单词数据
     * */
    private Map<String, String> buildWordParams(@NonNull final JSONObject wordData) {
        Map<String, String> paramsMap = new HashMap<>();
        JSONObject data = wordData.getJSONObject("data");//得到data
        JSONObject word = data.getJSONObject("word");//得到word
        String wid = word.getString("id");
        int type = -1;
        if(!isDetailMode){
            type = data.getInteger("type");//得到type
        }
        String name = word.getString("name");
        paramsMap.put("wid", wid);
        paramsMap.put("type", String.valueOf(type));
        paramsMap.put("name", name);
        return paramsMap;
    }

    /**
     * 播放单词语音
     * @param wid
     */
    private void playAudio(String wid) {
        final File audio = getWordAudioFile(wid);
        if (audio == null) {
            return;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                //如果需要播放的文件和当前播放的文件一致，不做处理；否则停止当前文件的播放，重新播放新的文件
                if (currentAudioFile.getPath().equals(audio.getPath())) {
                    return;
                } else {
                    releasePlayer();
                    playAudio(wid);
                    return;
                }
            } else {
                releasePlayer();
            }
        }
        currentAudioFile = audio;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audio.getPath());
            mediaPlayer.prepare();

            // The completion and error listeners both release the player. Returning true from
            // onError marks the error as handled, so the completion listener is not also called
            // for it.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    releasePlayer();
                    return true;
                }
            });
            mediaPlayer.setLooping(false);
        } catch (Exception e) {
            releasePlayer();
        }
    }

    /**
     * Observer for getWordDetailResult, and also the detail-mode path from onCreate. It stores the
     * JSON and reconfigures and reloads the WebView. The word reaches the page only later, from
     * onPageFinished or from onProgressChanged.
     */
    private void loadWordData(JSONObject json) {
        if (!json.equals(null)) {
            wordData = json;
            setupWebView(json);
        }

    }


    /**
     * The no-argument Handler binds to the current thread's Looper. That is why ApplicationExit
     * calls this through runOnUiThread, so it runs on the main looper. The cloud upload is started
     * 1000 ms later.
     */
    private void postDelayedStartup(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WordBookDataUpdates.uploadCloudData(WordsMemoryMainActivity.this);
            }
        }, 1000);
    }


    /**
     * 更新单词库并记录学习记录
     * */
    private void recordLearnResult(@NonNull final Map<String, String> paramsMap, boolean isError) {
        BaseApplication.instance.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        WordsDatabase wordsDatabase = WordsDatabase.getInstance(getApplicationContext(), WordsDataControl.dataTag, WordsDataControl.dataRoot);
                        StudyDao learnRecordDao = wordsDatabase.getStudyDao();
                        int type = Integer.parseInt(paramsMap.get("type"));
                        String id = paramsMap.get("wid");
                        String name = paramsMap.get("name");
                        boolean flag = false;
                        switch (type) {
                            case 1:
                                type = 2;
                                break;
                            case 2:
                                type = 3;
                                break;
                            case 3:
                                Log.e(TAG, " 解析当前词汇题型异常（学习） " + type);
                                flag = true;
                                break;
                        }
                        //向wordList中添加，待更新
                        updateWordList(id, name, isError);

                        if (isError) {
                            learnRecordDao.updateCount(BaseApplication.instance.getCurrentUser().id, blockId, id, 1);
                        } else {
                            // Reached only by a correct answer on type 3. Levels advance along 2,
                            // 4, 7, 15, 30, 99, and any other level, such as 0 or 1, maps to 2.
                            // The review date is now plus the old level in days, or plus 1 day
                            // when the new level is 2. For example, level 4 becomes 7, due in 4
                            // days, and level 0 becomes 2, due in 1 day.
                            if (flag) {
                                learnRecordDao.updateFlag(BaseApplication.instance.getCurrentUser().id, id, true);
                                ReviewDao reviewDao = wordsDatabase.getReviewDao();
                                int level = reviewDao.getEbLevel(BaseApplication.instance.getCurrentUser().id, id);
                                int nextLevel = 2;
                                switch (level) {
                                    case 2:
                                        nextLevel = 4;
                                        break;
                                    case 4:
                                        nextLevel = 7;
                                        break;
                                    case 7:
                                        nextLevel = 15;
                                        break;
                                    case 15:
                                        nextLevel = 30;
                                        break;
                                    case 30:
                                        nextLevel = 99;
                                        break;
                                }
                                //将当前单词添加到待复习列表
                                long now = System.currentTimeMillis();
                                //不在上述阶段中的等级按1计算
                                long nextReview = DateUtils.addDaysToMillis(now, String.valueOf(nextLevel == 2 ? 1 : level));
                                // Inserts a new review entry with the value 4, the computed level
                                // and due time, and now as its timestamp. In review mode the word
                                // also moves from the weak collection to the unlearned one.
                                reviewDao.insert(new ReviewEntity(BaseApplication.instance.getCurrentUser().id, id, 4, nextLevel, nextReview, now));
                                if (isReview) {//若为复习状态
                                    MelraRexHtmlViewModel.weakWords.remove(id);
                                    MelraRexHtmlViewModel.unlearnedWords.add(id);
                                }
                            } else {
                                ReviewDao reviewDao = wordsDatabase.getReviewDao();
                                if (isReview) {//若为复习状态
                                    reviewDao.updateCycleId(type, id, BaseApplication.instance.getCurrentUser().id);
                                } else {
                                    learnRecordDao.updateCount(BaseApplication.instance.getCurrentUser().id, blockId, id, type);
                                }
                            }
                        }
                        saveStudyRecord(BaseApplication.instance);
                    }
                }

        );
    }

    /**
     * Observer for getLastGroupTime. The progress list is cleared on every change, because it
     * belongs to one block. The first word of the new block is loaded, with the same true flag
     * that onCreate uses, only when the id is non-zero and the session is not a review.
     */
    private void onBlockIdChanged(Long blockId) {
        wordList.clear();
        this.blockId = blockId;
        if (blockId != 0 && !isReview) {
            viewModel.loadNextWord(blockId,true, wordList, isReview, false);
        }
    }

    /**
     * Observer for getWordStatCount. A positive count starts a new group for the current user.
     * Zero or less shows a finish dialog instead. In review mode it offers a neutral button only.
     * In learning mode it offers reset or cancel, and "重置" resets progress and then finishes the
     * activity with a result.
     */
    private void onRemainingCountChanged(final Integer count) {
        if (count > 0) {
            Integer[] id = {BaseApplication.instance.getCurrentUser().id};
            viewModel.createGroup(id);
        } else {
            final LearnFinishDialog dialog = new LearnFinishDialog(this);
            if(isReview){
                dialog.setMessage("    您今日的复习已完成").
                        setNeutralText("确定").setNeutralOnly(true);
            }
            else{
                dialog.setMessage("您已完成本书所有单词的学习是否重置进度，重新开始学习？").
                        setNegativeText("取消").setPositiveText("重置").setNeutralOnly(false).setHideNegative(false);
            }
            dialog.setListener(new LearnFinishDialog.DialogListener() {
                @Override
                public void onPositive() {
                    viewModel.resetProgress();
                    dialog.dismiss();
                    finishWithResult();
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
    }

    /**
     * Continues the book purchase only when WordBookDataUpdates holds a book, passing an empty
     * second argument.
     */
    private void handlePayFinished() {
        Log.v("DataUpdatesTools", "payFragment >>> EventBus ");
        if (WordBookDataUpdates.book != null) {
            Log.v("DataUpdatesTools", "payFragment >>> Begin ");
            handleBookPurchase(WordBookDataUpdates.book, "");
        }

    }

    /**
     * Runs on the shared executor. A miss removes the word from unlearned when it is a retry
     * (errorClick) or from pending otherwise (unknownClick), adds it to weak, and resets both its
     * level-day and its cycle to 1. Only the retry path asks for the next word from here. A hit
     * moves the word from pending to unlearned and advances its schedule.
     */
    private void recordReviewResult(@NonNull final Map<String, String> paramsMap, final boolean isError,final boolean isRetry) {
        BaseApplication.instance.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        WordsDatabase wordsDatabase = WordsDatabase.getInstance(getApplicationContext(), WordsDataControl.dataTag, WordsDataControl.dataRoot);
                        StudyDao studyDao = wordsDatabase.getStudyDao();
                        ReviewDao reviewDao = wordsDatabase.getReviewDao();
                        int type = Integer.parseInt(paramsMap.get("type"));
                        Log.e(TAG, " 当前单词复习通过（复习） " + type);
                        String id = paramsMap.get("wid");
                        Log.e(TAG, " 更改当前词汇状态 " + id + ":" + type);
                        String name = paramsMap.get("name");
                        if (isError) {
                           if(isRetry){
                               MelraRexHtmlViewModel.unlearnedWords.remove(id);
                           }
                           else{
                               MelraRexHtmlViewModel.pendingWords.remove(id);
                           }
                            MelraRexHtmlViewModel.weakWords.add(id);

                            reviewDao.updateLevelDay(1, id, BaseApplication.instance.getCurrentUser().id, System.currentTimeMillis());
                            //更新复习记录
                            reviewDao.updateCycleId(1, id, BaseApplication.instance.getCurrentUser().id);

                           if(isRetry){
                               viewModel.loadNextWord(blockId, false, wordList, isReview, false);
                           }
                        } else {
                            MelraRexHtmlViewModel.pendingWords.remove(id);
                            MelraRexHtmlViewModel.unlearnedWords.add(id);
                            int level = reviewDao.getEbLevel(BaseApplication.instance.getCurrentUser().id, id);
                            // A level above 30, which after the table means 99, ends the word's
                            // schedule by deleting both its review and study rows. Otherwise the
                            // next review is now plus the current level in days, and the level
                            // steps 1→2→4→7→15→30→99. For example, level 7 is due in 7 days and
                            // becomes 15. A level not in the table keeps its value.
                            if (level > 30){
                                reviewDao.deleteReview(BaseApplication.instance.getCurrentUser().id, id);
                                studyDao.deleteByName(BaseApplication.instance.getCurrentUser().id, id);
                            }
                            else{
                                long mNextReview = DateUtils.addDaysToMillis(System.currentTimeMillis(),
                                        String.valueOf(level));
                                int mNextLevel = level;
                                switch (level) {
                                    case 1:
                                        mNextLevel = 2;
                                        break;
                                    case 2:
                                        mNextLevel = 4;
                                        break;
                                    case 4:
                                        mNextLevel = 7;
                                        break;
                                    case 7:
                                        mNextLevel = 15;
                                        break;
                                    case 15:
                                        mNextLevel = 30;
                                        break;
                                    case 30:
                                        mNextLevel = 99;
                                }

                                reviewDao.updateReviewState(4, mNextReview, id, BaseApplication.instance.getCurrentUser().id, System.currentTimeMillis(), mNextLevel);
                            }
                        }
                        saveStudyRecord(BaseApplication.instance);
                    }
                }
        );
    }


    /**
     * Depth-first search that returns the first directory, at any depth, whose name equals the
     * given name. A child's name is checked before the search descends into it. The order of
     * siblings follows listFiles, which File does not define. It returns null if nothing matches
     * or if parentDirectory cannot be listed.
     */
    private File findDirectory(File parentDirectory, String name) {
        File[] files = parentDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (file.getName().equals(name)) {
                        return file;
                    } else {
                        File found = findDirectory(file, name);
                        if (found != null) {
                            return found;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Canonicalizes the base and the joined path, resolving ".." and symbolic links, and accepts
     * only results strictly inside the base; the base itself is rejected. For example, with base
     * /x/dist, "js/app.js" resolves to /x/dist/js/app.js and is returned, while "../index.html"
     * resolves to /x/index.html and throws IOException.
     */
    private static File resolveInDirectory(String baseDir, String relativePath) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File file = new File(base, relativePath).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Path outside of resource folder: " + relativePath);
        }
        return file;
    }

    /**
     * Depth-first search that descends into each subdirectory as it is met and returns the
     * absolute path of the first regular file whose name matches exactly, case included. It
     * returns null if nothing is found.
     */
    private String findFilePath(File directory, String fileName) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    String found = findFilePath(file, fileName);
                    if (found != null) {
                        return found;
                    }
                } else {
                    if (file.getName().equals(fileName)) {
                        return file.getAbsolutePath();
                    }
                }
            }
        }
        return null;
    }



    /**
     * Keys entries by name, not by wid. On a miss, an existing entry is found at its last index
     * with that name, its count is raised by one and it is moved to the end of the list; an
     * unknown name is appended with count 1. On a hit, an unknown name is appended with count 0
     * and an existing entry is left as it is. For example, [a(1), b(0)] after a miss on a becomes
     * [b(0), a(2)].
     */
    private void updateWordList(String id, String name, boolean isError){
        boolean isNew = true;
        WordProgress newWord = new WordProgress(-1, null, null);
        int size = wordList.size();
        if (isError) {//记录失败
            if (wordList.isEmpty()) {
                newWord.setWid(id);
                newWord.setName(name);
                newWord.setCount(1);
            } else {
                int count = 0;
                for (int i = 0; i <size; i++) {
                    if (wordList.get(i).getName().equals(name)) {
                        isNew = false;
                        count = i;
                    }
                }
                if (!isNew) {//不是新单词
                    WordProgress oldWord = wordList.get(count);
                    int oldRites = oldWord.getCount();
                    oldWord.setCount(oldRites + 1);//失败次数+1
                    wordList.remove(count);
                    wordList.add(oldWord);

                    return;
                } else {//新词
                    newWord.setName(name);
                    newWord.setCount(1);
                    newWord.setWid(id);
                }
            }
        }
        else{//记录成功只更新列表不修改错误次数
            if (!wordList.isEmpty()) {
                for (int i = 0; i <size; i++) {
                    if (wordList.get(i).getName().equals(name)) {
                        isNew = false;
                    }
                }
                if (!isNew) {//不是新单词
                    return;
                }
            }
            newWord.setName(name);
            newWord.setCount(0);
            newWord.setWid(id);
        }

        wordList.add(newWord);

    }



    /**
     * Called every time loadWordData receives JSON. It enables universal file-URL access through
     * reflection, printing any reflective failure and carrying on. It then configures JavaScript,
     * file and content access, mixed content and DOM storage, clears the cache and loads the
     * book's dist/index.html from the per-user folder. Finally it installs the bridge client, the
     * chrome client and the JavaScript interface.
     */
    @SuppressLint("JavascriptInterface")
    private void setupWebView(JSONObject json) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method method = webview.getSettings().getClass()
                        .getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
                if (method != null) {
                    method.invoke(webview.getSettings(), new Object[]{true});
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        WebSettings s = webview.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(true);
        s.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//设置混合访问
        }
        // 开启 DOM storage API 功能
        s.setDomStorageEnabled(true);
        // Remote WebView debugging follows the app's FLAG_DEBUGGABLE bit, so it is on only for
        // debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webview.clearCache(true);
        webview.clearHistory();
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webview.setGson(new Gson());

        String indexUrl = this.getExternalFilesDir(null).getPath() + "/book/" + WordsDataControl.dataTag + "/" + BaseApplication.instance.getCurrentUser().id + "/" + "web/" + "dist/index.html";
        // distUrl is the root that resolveInDirectory confines every intercepted script, style and
        // image file to.
        String distUrl = this.getExternalFilesDir(null).getPath() + "/book/" + WordsDataControl.dataTag + "/" + BaseApplication.instance.getCurrentUser().id + "/" + "web/" +"dist";

        this.webview.loadUrl("file://" + indexUrl);
        this.webview.setWebViewClient(new BridgeWebViewClient(webview) {
            private boolean initWordCalled;

            // Pushes the stored word to the page and plays its audio at once, without waiting for
            // the bridge callback.
            private void callInitWord(){
                webview.callHandler("initword", String.valueOf(wordData), new OnBridgeCallback() {
                    @Override
                    public void onCallBack(String data) {
                        Logger.debug("TAG", " >>> initword 回调 AA <<<");
                        initWordCalled = true;
                    }
                });
                Map<String, String> paramsMap = buildWordParams(WordsMemoryMainActivity.this.wordData);
                playWordAudioWithPermission(paramsMap);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = String.valueOf(request.getUrl());
                String path = url.substring(url.indexOf("///") + 2, url.length());
                if (url.contains("html"))
                {
                    Log.e(TAG, " 忽略的H5 " + path);
                }
                else if (url.contains(path))
                {
                    try
                    {
                        if (path.contains("js")){
                            return new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(resolveInDirectory(distUrl, path)));
                        }
                        else if (path.contains("css")) {
                            return new WebResourceResponse("text/css", "utf-8", new FileInputStream(resolveInDirectory(distUrl, path)));
                        }
                        else if(path.contains("png")){
                            return new WebResourceResponse("image/png", "utf-8", new FileInputStream(resolveInDirectory(distUrl, path)));
                        }
                    } catch (Exception e)
                    {
                        Log.e(TAG, "加载本地H5资源错误：" + e.toString());
                    }
                }
                return super.shouldInterceptRequest(webview, url);
            }

            // A finish at about:blank is treated as the WebView failing to show the page, and the
            // version dialog is shown. Any other URL posts callInitWord with zero delay, so it
            // runs after this callback returns.
            @Override
            public void onPageFinished(WebView view, final String url) {
                Log.e(TAG, " >>>>>>>>>>>> onPageFinished <<<<<<<<<<<<<<<<  " + url.toString());
                if(url.equals("about:blank")) {
                    Log.e(TAG, " >>>>>>>>>>>> onPageFinished （重新加载url）<<<<<<<<<<<<<<<<  " + indexUrl.toString());
                    showWebViewTooOldDialog();
                    return;
                }
                else
                    {
                        webview.postDelayed(()->{
                            callInitWord();
                        }, 0);
                    }
                }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "shouldOverrideUrlLoading: " + url.toString());
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // When progress reaches 100 and the static initWordLoaded is still false, the word is
        // pushed here as well. Its callback sets the flag and plays audio. On the first progress
        // event a Timer is created with period 1000 ms; its first run, right away, cancels and
        // nulls it, so a later event can create another.
        this.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                final boolean[] listenerSet = {false};
                if (progress == 100 && !initWordLoaded) {
                    Logger.debug("TAG", " >>> initword <<<");

                    WordsMemoryMainActivity.this.webview.callHandler("initword", String.valueOf(wordData), new OnBridgeCallback() {
                        @Override
                        public void onCallBack(String data) {
                            Logger.debug("TAG", " >>> initword 回调 <<<");
                            listenerSet[0] = true;
                            initWordLoaded = true;
                            Map<String, String> paramsMap = buildWordParams(WordsMemoryMainActivity.this.wordData);
                            playWordAudioWithPermission(paramsMap);
                        }
                    });
                }
                if (timer == null) {
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            listenerSet[0] = true;
                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                                timer = null;
                            }
                        }
                    };
                    try {
                        timer.schedule(timerTask, 0, 1000);
                    } catch (Exception e) {
                        Log.i(TAG, "changePlayerState: 异常" + e);
                    }

                }
            }
        });

        // Each override calls the parent first, then does the native work. These methods are
        // invoked on the WebView's JavaScript thread, not the UI thread, so the reads of wordData
        // and the view model calls happen off the main thread.
        MelraRexJsInterface jsInterface = new MelraRexJsInterface(webview.getCallbacks()) {
            @JavascriptInterface
            @Override
            public void errorClick(String content, String note) {//点击了未记得按钮
                super.errorClick(content, note);
                // A "not remembered" press is always recorded as a review retry miss, which also
                // requests the next word.
                Map<String, String> paramsMap = buildWordParams(wordData);
                recordReviewResult(paramsMap, true, true);
            }

            @JavascriptInterface
            @Override
            public void familiarWordClick(String content, String note) {//点击了熟词
                super.familiarWordClick(content, note);
                Map<String, String> paramsMap = buildWordParams(wordData);
                handleFamiliarWord(paramsMap);
            }

            @JavascriptInterface
            @Override
            public void goBackClick(String content, String note) {//点击结束学习
                super.goBackClick(content, note);

                // Counts are reloaded before finishWithResult clears the pools and ends the
                // activity.
                viewModel.loadCounts();
                finishWithResult();
            }

            @JavascriptInterface
            @Override
            public void knowClick(String content, String note) {//点击认识按钮
                super.knowClick(content, note);
                Map<String, String> paramsMap = buildWordParams(wordData);

                // The same press is recorded as a review hit or a learning hit, depending on the
                // session mode.
                if (isReview) {
                    recordReviewResult(paramsMap, false,false);
                } else {
                    recordLearnResult(paramsMap, false);
                }

            }

            @JavascriptInterface
            @Override
            public void learnErrorClick(String content, String note) {//点击了不认识按钮
                super.learnErrorClick(content, note);
                Map<String, String> paramsMap = buildWordParams(wordData);
                recordLearnResult(paramsMap, true);
            }

            @JavascriptInterface
            @Override
            public void learnSuccessClick(String content, String note) {//点击了认识按钮
                super.learnSuccessClick(content, note);
                Map<String, String> paramsMap = buildWordParams(wordData);
                recordLearnResult(paramsMap, false);

            }

            @JavascriptInterface
            @Override
            public void newWordClick(String content, String note) {//点击了生词
                super.newWordClick(content, note);
                Map<String, String> paramsMap = buildWordParams(wordData);
                handleNewWord(paramsMap);
            }

            @JavascriptInterface
            @Override
            public void nextLearnBlockClick(String content, String note) {//点击下一组
                super.nextLearnBlockClick(content, note);

                // A true result from the trial check stops here. Otherwise the stat count for the
                // current user is requested, and the count arrives through getWordStatCount in
                // onRemainingCountChanged.
                if (WordBookDataUpdates.checkAndStartTrial(String.valueOf(BaseApplication.instance.getCurrentUser().id), String.valueOf(WordsDataControl.dataTag), WordsDataControl.bookInfo)) {
                    return;
                }
                Integer[] id = {BaseApplication.instance.getCurrentUser().id};
                viewModel.loadStatCount(id);
            }

            @JavascriptInterface
            @Override
            public void nextWordClick(String content, String note) {//进入下一个单词
                super.nextWordClick(content, note);
                // The flag is reset before markSpellPassed runs, so a second next-word click takes
                // the normal path. Both branches of the else pass the current isReview value.
                if (spellPassed) {//拼写已通过
                    spellPassed = false;
                    Map<String, String> paramsMap = buildWordParams(wordData);
                    markSpellPassed(paramsMap, true);
                } else {
                    if (isReview) {//复习状态
                        viewModel.loadNextWord(blockId, false, wordList, isReview, false);
                    } else {//非复习状态，正常学习状态
                        viewModel.loadNextWord(blockId, false, wordList, false, false);
                    }
                }
            }

            @JavascriptInterface
            @Override
            public void playSoundClick(String content, String note) {//点击播放音频
                super.playSoundClick(content, note);
                Map<String, String> paramsMap = buildWordParams(wordData);
                playWordAudioWithPermission(paramsMap);
            }

            @JavascriptInterface
            @Override
            public void spellClick(String content, String note) {//点击拼写
                super.spellClick(content, note);
                // Uses the same loadNextWord arguments as markSpellPassed, but without moving the
                // word between collections.
                viewModel.loadNextWord(blockId, false, wordList, true, true);

            }

            @JavascriptInterface
            @Override
            public void spellErrorClick(String content, String note) {//拼写错误
                super.spellErrorClick(content, note);
                Map<String, String> paramsMap = buildWordParams(wordData);
                // Clearing the flag makes the next nextWordClick load the next word without
                // marking the spelling as passed.
                spellPassed = false;

            }

            @JavascriptInterface
            @Override
            public void spellSuccessClick(String content, String note) {//拼写正确
                super.spellSuccessClick(content, note);
                // Only records the pass. The word is moved and the next one loaded when
                // nextWordClick consumes this flag.
                spellPassed = true;

            }

            @JavascriptInterface
            @Override
            public void unknownClick(String content, String note) {//点击想不起来按钮
                super.unknownClick(content, note);
                Map<String, String> paramsMap = buildWordParams(wordData);
                if (isReview) {
                    recordReviewResult(paramsMap, true, false);
                } else {
                    recordLearnResult(paramsMap, true);
                }

            }
        };
        // The page reaches the handlers above through the global name "WebViewJavascriptBridge".
        webview.addJavascriptInterface(jsInterface, "WebViewJavascriptBridge");
    }


    /**
     * Delivered on the main thread. It exports the backup, schedules the cloud upload 1000 ms
     * later and ends the book trial. dataTag must parse as an int, or Integer.parseInt throws
     * NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("LongLogTag")
    public void ApplicationExit(AppExitEvent event) {
            bookConfig = new WordsDataControl();
            bookConfig.exportBackup(this, WordsDataControl.dataTag, WordsDataControl.dataRoot);
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        postDelayedStartup();
                    }
                }
        );

        int b = Integer.parseInt(WordsDataControl.dataTag);
        WordBookDataUpdates.exitBookTrial(b);
    }

    /**
     * Cancelling payment ends the trial for the current book and closes the screen.
     */
    @Override
    public void onPayCancelled() {
        super.onPayCancelled();

        Log.e("DataUpdatesTools", " <支付取消 >");
        int b = Integer.parseInt(WordsDataControl.dataTag);
        WordBookDataUpdates.exitBookTrial(b);
        finish();
    }

    /**
     * Delivered on the main thread once the trial ends, and continues to the purchase flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ProbationFinish(ProbationFinishEvent event) {
        Log.v("DataUpdatesTools", " 接收到通知 ");
        handlePayFinished();

    }

    /**
     * The trial is always ended first. A failed payment also finishes the activity. Any exception,
     * including a non-numeric dataTag, is logged and swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkVipPayResultEvent(VipPayResultEvent event){
       try {
           int b = Integer.parseInt(WordsDataControl.dataTag);
           WordBookDataUpdates.exitBookTrial(b);
           if (event.success) {
               Log.e("DataUpdatesTools", "支付成功");
           } else {
               Log.e("DataUpdatesTools", " 支付失败");
               finish();
           }
       } catch (Exception e) {
           Log.e("pageoneFragment", " PayResult Error" + e);
       }
    }


    /**
     * Order matters here. ButterKnife binds the WebView before any observer can call setupWebView,
     * and all four observers are wired before a word is requested, so the first results are
     * delivered to them. The "detail" extra must be present, because the literal "null" string
     * marks its absence and a missing extra makes equals throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏;
        readStatusBarHeight();
        this.getStatusBarHeight();
        this.getNavigationBarHeight();
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_words_memory_main);
        ButterKnife.bind(this);

        viewModel = new ViewModelProvider(this).get(MelraRexHtmlViewModel.class);
        viewModel.getWordDetailResult().observe(this, json -> {
            loadWordData(json);
        });

        viewModel.getHtmlResult().observe(this, json -> {
            onWordDataChanged(json);

        });
        viewModel.getLastGroupTime().observe(this, id -> {
            onBlockIdChanged(id);
        });
        viewModel.getWordStatCount().observe(this, count -> {
            onRemainingCountChanged(count);

        });

        Intent intent = getIntent();
        long id = intent.getLongExtra("BlockId",0);
        blockId = id;
        boolean reviewing = intent.getBooleanExtra("isReview",false);
        isReview = reviewing;
        String detail = intent.getStringExtra("detail");
        boolean isNotKnowView = intent.getBooleanExtra("isNotKonwView", false);
        this.isNotKnowView = isNotKnowView;
        WordsDataControl.exporting = this.isNotKnowView;
        if (detail.equals("null"))
        {

            this.isDetailMode = false;
            // The condition reduces to id == 0 and not reviewing. For example, a learning launch
            // with BlockId 0 returns without loading, and waits for a group to be created
            // elsewhere.
            if ((id == 0 || reviewing)&& !reviewing){
                return;
            }
            viewModel.loadNextWord(id,true,wordList, reviewing, false);

        }
        else {
            // Wraps the word into {"type":3,"data":{"word":...}} and shows it directly, bypassing
            // the view model.
            JSONObject json = new JSONObject();
            this.isDetailMode = true;
            json.put("type", 3);
            JSONObject vvword = JSON.parseObject(detail);
            JSONObject data = new JSONObject();
            data.put("word", vvword);
            json.put("data", data);
            loadWordData(json);
        }


    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before the parent's teardown, to match the register call in
        // onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Intentionally empty: there is no loading view to hide on this screen.
     */
    @Override
    protected void onHideLoading() {

    }

    /**
     * No-op: a retry request does nothing here.
     */
    @Override
    public void onRetry() {

    }

    /**
     * No-op: the dismissal of the pay dialog needs no handling here.
     */
    @Override
    protected void onDialogDismissed(BannerSection section, PayInfo payInfo, boolean isFromNew) {

    }
}
