/*
 * Runs one candidate's monitored exam screen as a state machine whose state is a string held in a
 * view-model LiveData: the simulate one or the exam one, depending on examMode. Button taps, a
 * one-second status poll and the countdown executors all ask for transitions through switchState,
 * which fades the cover panel via StateSwitchTask and then posts the value. The observer from
 * bindStateObserver passes each posted value to onStateChanged, which redraws the views, plays an
 * audio notice and starts timers. Audio callbacks set the flags that the poll reads to start and
 * end invigilation. prepareExam sets everything up on resume; stopAll tears it down on pause or
 * stop.
 */
package com.bravano.vvportal.exam.invigilate.act;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.google.common.util.concurrent.ListenableFuture;
import com.bravano.vvportal.BaseApplication;

import base.BaseFragment;

import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.Transition;

import examdata.ExamInfo;

import app.json.ApiClient;

import app.fragments.BroadcastHelper;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ResourceUtils;

import id.zelory.compressor.Compressor;

import camera.CameraBinding;
import camera.CameraConfig;

import examtools.TimeDiffUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ActFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Camera preview surface. Its size picks the aspect ratio in initCamera, and releaseCamera
     * sets its alpha to 0.
     */
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_textureView)
    PreviewView mTextureView;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_camera_panel)
    View mCameraPanelView;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_student_name)
    TextView studentNameView;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_subject)
    TextView subjectView;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_level)
    TextView levelView;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_btn_back)
    ImageButton backButton;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_btn_act)
    Button actButton;

    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_texture_tip_top)
    TextView textureTipTopView;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_texture_tip_bottom)
    TextView textureTipBottomView;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_texture_tip_img)
    ImageView textureTipImgView;
    /**
     * Shows the seconds left of either the identify countdown or the upload countdown;
     * startCountdown writes both.
     */
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_identify_timer_panel)
    View identifyTimerTipPanel;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_identify_timer_label)
    TextView identifyTimerTipLabel;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_identify_timer_second)
    TextView identifyTimerTipSecond;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_ok_mark)
    ImageView okMarkView;
    /**
     * Faded from opaque to transparent by coverAnimator on each animated state switch.
     */
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_act_cover_panel)
    View coverPanel;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_comment)
    TextView commentView;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_time_comment)
    TextView timeCommentView;

    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_process_comment)
    TextView processCommentView;

    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_exam_mark)
    ImageView examMarkView;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_simu_label)
    TextView simuLabelView;

    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_student_name_label)
    TextView studentNameLabel;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_subject_label)
    TextView subjectLabel;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_level_label)
    TextView levelLabel;

    /**
     * updateWarningViews shows or hides these three panels every second; each one is hidden when
     * its own check passes.
     */
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_airmode_warning_panel)
    View airmodeWarningView;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_wifi_warning_panel)
    View wifiWarningView;
    @BindView(R.id.exam_invigilate_fragment_exam_invigilate_act_volume_warning_panel)
    View volumeWarningView;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroy to release the view
     * bindings.
     */
    private Unbinder unbinder;

    /**
     * releaseCamera sets this to null, and initCamera calls onCameraReady only while it is null.
     */
    private CameraBinding cameraBinding;

    /**
     * Created lazily in initCamera. releaseCamera shuts it down and nulls it, so the next
     * initCamera makes a new one.
     */
    private ExecutorService cameraExecutor;

    /**
     * Each reminder is its own single-thread scheduler, created by its start method and shut down
     * by stopSchedulers. They act in different states: prepareReminder before the exam,
     * invigilateReminder while invigilating, finishReminder in the end and waiting-upload states.
     */
    private ScheduledExecutorService prepareReminder;
    private ScheduledExecutorService invigilateReminder;
    private ScheduledExecutorService finishReminder;
    /**
     * Runs refreshTimeComment and updateWarningViews once a second; each startStatusPolling call
     * replaces it.
     */
    private ScheduledExecutorService statusTimer;
    /**
     * Shared by the identify and upload countdowns, so starting one stops any other that is still
     * running.
     */
    private ScheduledExecutorService identifyCountdown;

    /**
     * Epoch seconds kept as decimal strings, the form passed to TimeDiffUtil.secondsBetween here.
     * bindStudentInfo sets the first two; finishTime comes from obtainEndTime.
     */
    private String examStartTime;
    private String invigilateEndTime;
    private String finishTime;

    /**
     * Seconds left in the running countdown. It is decremented on the UI thread and read on the
     * countdown thread.
     */
    private int countdownSeconds;

    /**
     * rootLayout is the fragment's root view. The two sets hold its folded-in and folded-out panel
     * constraints and are cloned in onActivityCreated.
     */
    private ConstraintLayout rootLayout;
    private ConstraintSet panelInSet;
    private ConstraintSet panelOutSet;

    // 是否身份识别完毕，0未完，1已完
    private boolean identifyFinished = false;
    /**
     * Set once the invigilation-start notice has finished or failed. refreshTimeComment ends
     * invigilation on time only while this is set, and onInvigilateEnded clears it.
     */
    private boolean timeUpFlag = false;
    // 正在播放提示音5，避免重复播放
    private boolean noticeFiveplaying = false;
    // 已经播放提示音5
    private boolean noticeFiveDone = false;
    // 需要在结束前播放提示音5
    private boolean nearEndFlag = false;
    // 是否可以离开页面，0不能，1可以
    private boolean finishConfirmed = false;
    // 是否正在显示弹出框
    private boolean dialogShowing = false;

    /**
     * Built once in initCamera from the preview size at that moment, then reused.
     */
    private CameraConfig cameraConfig;

    /**
     * Package-private so StateSwitchTask can run it. While it is null, state switches apply at
     * once with no fade.
     */
    ObjectAnimator coverAnimator;

    /**
     * At most one notice plays at a time, because playNotice stops and releases this player before
     * making a new one.
     */
    MediaPlayer mediaPlayer;

    public static ActFragment newInstance() {
        return new ActFragment();
    }

    /**
     * Checks only the first entry of PERMISSIONS, which is the camera permission.
     */
    private final boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
    }

    private final void reportEvent(String tag) {
    }

    // 0 表示 4:3，1 表示 16:9
    private final int chooseAspectRatio(int width, int height) {
        // Dividing the longer side by the shorter makes orientation irrelevant. Example: 1080 by
        // 1920 gives 1.78, nearer 16:9, so the result is 1; 640 by 480 gives 1.33, so the result
        // is 0.
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        // A ratio exactly halfway picks 4:3. If one side is 0 the ratio is infinite and 4:3 still
        // wins. If both sides are 0 the ratio is NaN, the comparison is false, and 1 is returned.
        if (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE)) {
            return 0;
        }
        return 1;
    }

    private final void onCameraReady() {
    }

    /**
     * Created once in initCamera with a 500 by 300 size limit and JPEG quality 20.
     */
    private Compressor imageCompressor;

    /**
     * Returns the upload deadline in epoch seconds. Simulation always gets now plus 60. A real
     * exam reuses the deadline saved in the view model when the saved subject id matches this
     * user's exam id, so repeated calls for one exam return the same deadline. Otherwise it
     * creates now plus 600 and saves it along with the exam id. Example: at now 1000 with no
     * match, the result is "1600".
     */
    private String obtainEndTime() {
        String end = null;
        if (SIMU.equals(examMode)) {
            return Long.toString((System.currentTimeMillis() / 1000) + 60);
        }
        try {
            // A null anywhere in this chain, such as an unset LiveData value, throws; the
            // exception is ignored and end stays null.
            if (viewModel.getEndSubjectId() != null && viewModel.getEndSubjectId().getValue().equals(viewModel.getExamInfo().getValue().getUserInfo().getExamId())) {
                end = viewModel.getUploadTimeLimit().getValue();
            }
        } catch (Exception ignored) {
        }
        if (end == null) {
            end = Long.toString((System.currentTimeMillis() / 1000) + 60 * 10);
            try {
                // postValue is applied later on the main thread, so a second call before then
                // still sees the old values and creates its own deadline.
                viewModel.getEndSubjectId().postValue(viewModel.getExamInfo().getValue().getUserInfo().getExamId());
                viewModel.getUploadTimeLimit().postValue(end);
            } catch (Exception ignored) {
            }
        }
        return end;
    }

    /**
     * Requested with code 10, which onRequestPermissionsResult handles.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Replaces any running poll with a new one that fires at once and then every second.
     */
    private void startStatusPolling() {
        if (statusTimer != null && !statusTimer.isShutdown()) {
            statusTimer.shutdown();
        }
        statusTimer = Executors.newSingleThreadScheduledExecutor();
        statusTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Every Throwable is caught because a scheduleAtFixedRate task that throws is
                // never run again. This also covers switching on a null state, which throws a
                // NullPointerException.
                try {
                    refreshTimeComment();
                    updateWarningViews();
                } catch (Throwable ignored) {
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Reads from the same LiveData that applyState writes and bindStateObserver observes, chosen
     * by examMode. It returns null while no value is set.
     */
    private String currentState() {
        return ((SIMU.equals(examMode)) ? viewModel.getSimulateProcess() : viewModel.getExamProcess()).getValue();
    }

    /**
     * True once the current phase's deadline has passed. The identify, waiting and invigilating
     * states use the invigilation end; the later states use the upload deadline. STATE_PREPARE and
     * any other value give false, and a Long.MIN_VALUE result never counts as over.
     */
    private boolean isCountdownOver() {
        String now = Long.toString(System.currentTimeMillis() / 1000);
        switch (currentState()) {
            case STATE_IDENTIFY_BEGIN:
            case STATE_IDENTIFY_RECORDING:
            case STATE_WAITING_IDENTIFY:
            case STATE_WAITING_EXAM:
            case STATE_INVIGILATING:
                long difff = TimeDiffUtil.secondsBetween(now, invigilateEndTime);
                return difff != Long.MIN_VALUE && difff <= 0;
            case STATE_INVIGILATING_END:
            case STATE_WAITING_UPLOAD:
            case STATE_UPLOADING:
            case STATE_WAITING_FINISH:
            case STATE_FINISHED:
                // Filled lazily if a later state is reached before onStateChanged or onActBtnClick
                // has set finishTime.
                if (finishTime == null) {
                    finishTime = obtainEndTime();
                }
                long diffe = TimeDiffUtil.secondsBetween(now, finishTime);
                return diffe != Long.MIN_VALUE && diffe <= 0;
        }
        return false;
    }

    /**
     * Called every second on the poll thread. It builds the time line for the current state, posts
     * the text to the UI thread, and advances the state when a limit is met. The first switch
     * handles time still running; the second handles the case where isCountdownOver found the
     * deadline passed.
     */
    private void refreshTimeComment() {
        String now = Long.toString(System.currentTimeMillis() / 1000);
        if (!isCountdownOver()) {
            switch (currentState()) {
                case STATE_PREPARE:
                case STATE_IDENTIFY_BEGIN:
                case STATE_IDENTIFY_RECORDING:
                case STATE_WAITING_IDENTIFY:
                case STATE_WAITING_EXAM:
                    // Before the exam this shows the time left to the start; for example, 1000
                    // seconds away shows the prefix plus formatDuration(1000). Once the start is
                    // reached, invigilation begins here only if markIdentifyDone has run.
                    // startInvigilating clears that flag, so the transition fires once.
                    String text = getString(R.string.exam_invigilate_act_time_delay_to_begin);
                    long diff = TimeDiffUtil.secondsBetween(now, examStartTime);
                    if (diff != Long.MIN_VALUE) {
                        if (diff > 0) {
                            text += TimeDiffUtil.formatDuration(diff);
                        } else {
                            text += getString(R.string.exam_invigilate_act_started);
                            if (identifyFinished) {
                                startInvigilating();
                            }
                        }
                    }
                    final String newText = text;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeCommentView.setText(newText);
                        }
                    });
                    break;
                case STATE_INVIGILATING:
                    String newText2 = getString(R.string.exam_invigilate_act_time_remain);
                    long diff2 = TimeDiffUtil.secondsBetween(now, invigilateEndTime);
                    if (diff2 != Long.MIN_VALUE) {
                        if (diff2 > 0) {
                            newText2 += TimeDiffUtil.formatDuration(diff2);
                            // Notice 5 plays once, when 600 seconds or fewer remain, and only if
                            // markInvigilateTimeUp set nearEndFlag. noticeFiveplaying keeps the
                            // next ticks from starting it again while it plays. Example: 599
                            // seconds left with nearEndFlag set starts it.
                            if (nearEndFlag && !noticeFiveplaying && diff2 <= (60 * 10)) {
                                noticeFiveplaying = true;
                                playNotice(RES_NOTICE_5, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // Completion and failure both clear the flags and mark the
                                        // notice done, so the end-of-time check below can pass
                                        // either way.
                                        nearEndFlag = false;
                                        noticeFiveplaying = false;
                                        noticeFiveDone = true;
                                    }
                                }, new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        nearEndFlag = false;
                                        noticeFiveplaying = false;
                                        noticeFiveDone = true;
                                        return true;
                                    }
                                });
                            }

                        } else {
                            newText2 += getString(R.string.exam_invigilate_act_closed);
                            // Invigilation ends on time only after the start notice has finished
                            // (timeUpFlag) and, if a near-end notice was due, after that notice
                            // has played.
                            if (timeUpFlag && (!nearEndFlag || noticeFiveDone)) {
                                onInvigilateEnded();
                            }
                        }
                        // Shows and enables the submit button once at least 1800 seconds have
                        // passed since the exam start; onStateChanged disables it when this state
                        // is entered.
                        if (TimeDiffUtil.secondsBetween(examStartTime, now) >= 1800 && actButton != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actButton.setEnabled(true);
                                    actButton.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                    final String newText3 = newText2;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeCommentView.setText(newText3);
                        }
                    });
                    break;
                case STATE_INVIGILATING_END:
                case STATE_WAITING_UPLOAD:
                case STATE_UPLOADING:
                case STATE_WAITING_FINISH:
                    // Upload phases show the time left to finishTime. In STATE_WAITING_FINISH the
                    // line is hidden instead.
                    String newText4 = getString(R.string.exam_invigilate_act_time_upload_remain);
                    long diff4 = TimeDiffUtil.secondsBetween(now, finishTime);
                    // A Long.MIN_VALUE result is not positive and is kept out of the closed text,
                    // so only the prefix shows.
                    if (diff4 > 0) {
                        newText4 += TimeDiffUtil.formatDuration(diff4);
                    } else if (diff4 != Long.MIN_VALUE) {
                        newText4 += getString(R.string.exam_invigilate_act_closed);
                    }
                    // The state is read again here, so visibility follows the newest value rather
                    // than the one this switch started with.
                    if (STATE_WAITING_FINISH.equals(currentState())) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timeCommentView.setVisibility(View.INVISIBLE);
                            }
                        });
                    } else {
                        final String newText41 = newText4;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timeCommentView.setVisibility(View.VISIBLE);
                                timeCommentView.setText(newText41);
                            }
                        });
                    }
                    break;
                case STATE_FINISHED:
                    final String finishedText = getString(R.string.exam_invigilate_act_finishe);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeCommentView.setText(finishedText);
                        }
                    });
                    break;
            }
        } else {
            // Deadline passed. Before or after invigilation, a real exam shows the forced-finish
            // dialog; during invigilation the state moves to STATE_INVIGILATING_END instead.
            switch (currentState()) {
                case STATE_PREPARE:
                case STATE_IDENTIFY_BEGIN:
                case STATE_IDENTIFY_RECORDING:
                case STATE_WAITING_IDENTIFY:
                case STATE_WAITING_EXAM:
                    final String newText = getString(R.string.exam_invigilate_act_time_over);
                    // This runs on each tick while time is over. showForceDialog returns early
                    // while a dialog is showing, and opening it stops the poll.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeCommentView.setText(newText);
                            if (NORM.equals(examMode)) {
                                showForceDialog(FINISH_DIALOG_TIME_OVER);
                            }
                        }
                    });
                    break;
                case STATE_INVIGILATING:
                    // The stored state remains STATE_INVIGILATING until the fade ends, so a tick
                    // during the fade restarts the switch. StateSwitchTask then cancels the
                    // running fade, which applies the state, before starting over.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switchState(STATE_INVIGILATING_END);
                        }
                    });
                    break;
                case STATE_INVIGILATING_END:
                case STATE_WAITING_UPLOAD:
                case STATE_UPLOADING:
                case STATE_WAITING_FINISH:
                case STATE_FINISHED:
                    final String newText4 = getString(R.string.exam_invigilate_act_time_over);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeCommentView.setText(newText4);
                            if (NORM.equals(examMode)) {
                                showForceDialog(FINISH_DIALOG_TIME_OVER);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Each warning starts visible and is hidden when its check passes. All three results are
     * applied together in one UI-thread post.
     */
    private void updateWarningViews() {
        int airmode = View.VISIBLE;
        int wifi = View.VISIBLE;
        int volume = View.VISIBLE;

        try {
            // airmode
            int airmodeValue = Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON);
            if (airmodeValue == 1) {
                airmode = View.INVISIBLE;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            airmode = View.INVISIBLE;
        }

        // wifi network
        if (ApiClient.isNetworkAvailable()) {
            wifi = View.INVISIBLE;
        }

        // volume
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume warning hides when the music stream is within two steps of its maximum.
        // Example: max 15 and current 13 give 2, which hides it; current 12 gives 3, which shows
        // it.
        if (maxVolume - currentVolume <= 2) {
            volume = View.INVISIBLE;
        }

        // Copied into final locals so the UI-thread runnable can capture them.
        final int a = airmode;
        final int b = wifi;
        final int c = volume;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                airmodeWarningView.setVisibility(a);
                wifiWarningView.setVisibility(b);
                volumeWarningView.setVisibility(c);
            }
        });
    }

    private void startIdentifyCountdown() {
        startCountdown(COUNTDOWN_TYPE_IDENTIFY);
    }

    /**
     * Used in STATE_UPLOADING; after 30 seconds it moves to STATE_WAITING_FINISH.
     */
    private void startUploadCountdown() {
        startCountdown(COUNTDOWN_TYPE_UPLOAD);
    }

    /**
     * Shows a seconds countdown, ticking at once and then every second, and afterwards picks the
     * next state. Identify starts at 5 and ends in STATE_WAITING_EXAM or STATE_INVIGILATING.
     * Upload starts at 30 and ends in STATE_WAITING_FINISH. Any other type stops a running
     * countdown and starts none.
     */
    private void startCountdown(final int type) {
        if (identifyCountdown != null && !identifyCountdown.isShutdown()) {
            identifyCountdown.shutdown();
        }
        switch (type) {
            case COUNTDOWN_TYPE_IDENTIFY:
                countdownSeconds = 5;
                break;
            case COUNTDOWN_TYPE_UPLOAD:
                countdownSeconds = 30;
                break;
            default:
                return;
        }
        identifyCountdown = Executors.newSingleThreadScheduledExecutor();
        identifyCountdown.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    // Display and decrement both run on the UI thread. The check below runs on
                    // this thread and sees the new value only after the post has run, so the end
                    // can come one tick after 0 is shown. Identify trace: 5, 4, 3, 2, 1, 0 are
                    // shown, then the value reaches -1.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            identifyTimerTipPanel.setVisibility(View.VISIBLE);
                            // Negative values are not displayed, so the label stays at 0 until the
                            // countdown stops.
                            if (countdownSeconds >= 0) {
                                identifyTimerTipSecond.setText(String.valueOf(countdownSeconds));
                            }
                            --countdownSeconds;
                        }
                    });

                    switch (type) {
                        case COUNTDOWN_TYPE_IDENTIFY:
                            if (NORM.equals(examMode)) {
                                reportEvent("a");
                            }
                            break;
                        case COUNTDOWN_TYPE_UPLOAD:
                            if (NORM.equals(examMode)) {
                                reportEvent("b");
                            }
                            break;
                    }

                    // Shutting down from inside the task lets this run finish but prevents further
                    // ticks.
                    if (countdownSeconds < 0) {
                        identifyCountdown.shutdown();
                        switch (type) {
                            case COUNTDOWN_TYPE_IDENTIFY:
                                // If the start time cannot be read or still lies ahead, the
                                // candidate waits. Otherwise the exam is already running and
                                // invigilation starts at once. The return only leaves this run,
                                // since the executor is already shut down.
                                long difference = TimeDiffUtil.secondsBetween(Long.toString(System.currentTimeMillis() / 1000), examStartTime);
                                if (difference == Long.MIN_VALUE || difference > 0) {
                                    switchState(STATE_WAITING_EXAM);
                                    return;
                                }
                                switchState(STATE_INVIGILATING);
                                break;
                            case COUNTDOWN_TYPE_UPLOAD:
                                switchState(STATE_WAITING_FINISH);
                                break;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1, TimeUnit.SECONDS);

    }

    /**
     * Clears identifyFinished first so the next poll does not call this again. Simulation also
     * clears nearEndFlag, so no near-end notice plays.
     */
    private void startInvigilating() {
        identifyFinished = false;
        switchState(STATE_INVIGILATING);

        if (SIMU.equals(examMode)) {
            nearEndFlag = false;
        }
    }

    /**
     * Clearing timeUpFlag first keeps the next poll tick from repeating this call.
     */
    private void onInvigilateEnded() {
        timeUpFlag = false;
        switchState(STATE_INVIGILATING_END);
    }

    /**
     * A real exam with user info shows the candidate fields and takes its start and end times from
     * that info. Simulation or a null ExamInfo hides the fields and sets a one-minute window from
     * now; for example, now 1000 gives start 1000 and end 1060. Both paths restart the status
     * poll. A real ExamInfo with no user info returns before the times or the poll are touched.
     */
    private void bindStudentInfo(final ExamInfo ei) {
        if (ei != null && !SIMU.equals(examMode)) {
            final ExamInfo.ExamUserInfo ui = ei.getUserInfo();
            if (ui == null) {
                return;
            }
            // 真实考试状态下
            // 设置考生信息
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    studentNameLabel.setVisibility(View.VISIBLE);
                    subjectLabel.setVisibility(View.VISIBLE);
                    levelLabel.setVisibility(View.VISIBLE);
                    studentNameView.setVisibility(View.VISIBLE);
                    subjectView.setVisibility(View.VISIBLE);
                    levelView.setVisibility(View.VISIBLE);
                    studentNameView.setText(ui.getStudentName());
                    subjectView.setText(ui.getSubject());
                    levelView.setText(ui.getLevel());
                }
            });

            // 设置考试时间
            examStartTime = ui.getStartTime();
            invigilateEndTime = ui.getEndTime();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    studentNameLabel.setVisibility(View.INVISIBLE);
                    subjectLabel.setVisibility(View.INVISIBLE);
                    levelLabel.setVisibility(View.INVISIBLE);
                    studentNameView.setVisibility(View.INVISIBLE);
                    subjectView.setVisibility(View.INVISIBLE);
                    levelView.setVisibility(View.INVISIBLE);
                }
            });
            // 设置考试时间
            examStartTime = Long.toString(System.currentTimeMillis() / 1000);
            invigilateEndTime = Long.toString((System.currentTimeMillis() / 1000) + 60);
        }
        startStatusPolling();
    }

    /**
     * Picks the simulation mark or the real-exam mark, and shows the simulation label only in
     * simulation. Exceptions, for example from posting to a null activity, are ignored.
     */
    private void updateExamMark() {
        try {
            if (SIMU.equals(examMode)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        examMarkView.setBackground(ResourceUtils.getDrawable(R.mipmap.exam_invigilate_sim_mark));
                        simuLabelView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        examMarkView.setBackground(ResourceUtils.getDrawable(R.mipmap.exam_invigilate_act_mark));
                        simuLabelView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Replaces any previous prepare reminder; simulation runs none. The period, in seconds, comes
     * from the user info and stays 60 on any parse or null error. A period of 0 or less makes
     * scheduleAtFixedRate throw IllegalArgumentException, which the caller in onStateChanged
     * catches.
     */
    private void startPrepareReminder() {
        if (prepareReminder != null) {
            prepareReminder.shutdown();
            prepareReminder = null;
        }
        if (SIMU.equals(examMode)) {
            return;
        }
        long interval = 60L;
        try {
            interval = Long.parseLong(examInfo.getUserInfo().getPrepareReportInterval());
        } catch (Exception ignored) {
        }
        prepareReminder = Executors.newSingleThreadScheduledExecutor();
        prepareReminder.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fires at once and then once per period, but calls reportEvent only while the
                    // state is one of the pre-exam states.
                    switch (currentState()) {
                        case STATE_PREPARE:
                        case STATE_IDENTIFY_BEGIN:
                        case STATE_IDENTIFY_RECORDING:
                        case STATE_WAITING_IDENTIFY:
                        case STATE_WAITING_EXAM:
                            reportEvent("c");
                            break;
                    }
                } catch (Throwable ignored) {
                }
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    /**
     * Same pattern as startPrepareReminder, using the invigilate interval and acting only in
     * STATE_INVIGILATING.
     */
    private void startInvigilateReminder() {
        if (invigilateReminder != null) {
            invigilateReminder.shutdown();
            invigilateReminder = null;
        }
        if (SIMU.equals(examMode)) {
            return;
        }
        long interval = 60L;
        try {
            interval = Long.parseLong(examInfo.getUserInfo().getInvigilateReportInterval());
        } catch (Exception ignored) {
        }
        invigilateReminder = Executors.newSingleThreadScheduledExecutor();
        invigilateReminder.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (currentState()) {
                        case STATE_INVIGILATING:
                            reportEvent("d");
                            break;
                    }
                } catch (Throwable ignored) {
                }
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    /**
     * Same pattern, using the finish interval and acting in STATE_INVIGILATING_END and
     * STATE_WAITING_UPLOAD. It is started on entering the end state and also on an early submit.
     */
    private void startFinishReminder() {
        if (finishReminder != null) {
            finishReminder.shutdown();
            finishReminder = null;
        }
        if (SIMU.equals(examMode)) {
            return;
        }
        long interval = 60L;
        try {
            interval = Long.parseLong(examInfo.getUserInfo().getFinishReportInterval());
        } catch (Exception ignored) {
        }
        finishReminder = Executors.newSingleThreadScheduledExecutor();
        finishReminder.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (currentState()) {
                        case STATE_INVIGILATING_END:
                        case STATE_WAITING_UPLOAD:
                            reportEvent("e");
                            break;
                    }
                } catch (Throwable ignored) {
                }
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    /**
     * Entry point for every transition. Null and the current state are ignored. The change is
     * posted to the UI thread as a StateSwitchTask, which fades the cover and only then calls
     * applyState, so currentState returns the old value until the fade ends.
     */
    private void switchState(final String newState) {
        if (newState == null) {
            return;
        }
        if (newState.equals(currentState())) {
            return;
        }
        activity.runOnUiThread(new StateSwitchTask(this, newState));
    }

    /**
     * Writes with postValue, so the observer from bindStateObserver receives the value on the main
     * thread. Package-private for StateSwitchTask and StateAnimatorListener.
     */
    final void applyState(String newState) {
        ((SIMU.equals(examMode)) ? viewModel.getSimulateProcess() : viewModel.getExamProcess()).postValue(newState);
    }

    /**
     * Plays an audio file from the app assets. The old player is stopped first, so a new notice
     * cuts off the previous one before its listeners run. prepare() is synchronous, and the
     * prepared listener starts playback. With a null name, or any exception while opening or
     * preparing, nothing plays and neither given listener is called.
     */
    private void playNotice(final String noticeFile, MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnErrorListener errorListener) {
        stopMediaPlayer();
        if (noticeFile == null) {
            return;
        }
        try {
            AssetFileDescriptor afd = BaseApplication.instance.getAssets().openFd(noticeFile);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the current player and drops the reference. Errors, such as stop() in a
     * state that does not allow it, are ignored.
     */
    private void stopMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Runs for each value the observer receives, and once directly from bindStateObserver. The
     * switch reads currentState() rather than the argument, and the time line is hidden in
     * simulation. For each state it updates views on the UI thread, plays that stage's notice and
     * starts its follow-up. Several stages disable actButton and re-enable it in the notice's
     * completion or error listener, so the candidate cannot move on while instructions play.
     */
    private void onStateChanged(final String state) {
        final String current = currentState();

        if (SIMU.equals(examMode)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeCommentView.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeCommentView.setVisibility(View.VISIBLE);
                }
            });
        }

        switch (current) {
            case STATE_PREPARE:
                break;
            // The candidate holds up the ID; the record button stays disabled until notice 2 ends.
            case STATE_IDENTIFY_BEGIN:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 摄像头状态
                        textureTipImgView.setVisibility(View.VISIBLE);
                        textureTipImgView.setImageResource(R.mipmap.exam_invigilate_act_camera_bk_zkz);
                        textureTipTopView.setText(R.string.exam_invigilate_act_tip_camera_opened);
                        textureTipBottomView.setVisibility(View.VISIBLE);
                        textureTipBottomView.setText(R.string.exam_invigilate_act_tip_id_in_hand);
                        okMarkView.setVisibility(View.INVISIBLE);

                        // 底部操作区状态
                        identifyTimerTipPanel.setVisibility(View.INVISIBLE);
                        commentView.setText(R.string.exam_invigilate_act_comment_identify);
                        processCommentView.setVisibility(View.INVISIBLE);
                        actButton.setText(R.string.exam_invigilate_act_btn_identify_record);
                        actButton.setEnabled(false);
                    }
                });
                String identifyBeginNoticeFile = RES_NOTICE_2;
                playNotice(identifyBeginNoticeFile, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (actButton != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actButton.setEnabled(true);
                                }
                            });
                        }
                    }
                }, new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (actButton != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actButton.setEnabled(true);
                                }
                            });
                        }
                        return true;
                    }
                });
                break;
            // The identify countdown starts right away and moves the state on by itself after
            // about five seconds.
            case STATE_IDENTIFY_RECORDING:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 摄像头状态
                        textureTipImgView.setVisibility(View.VISIBLE);
                        textureTipImgView.setImageResource(R.mipmap.exam_invigilate_act_camera_bk_zkz);
                        textureTipTopView.setText(R.string.exam_invigilate_act_processing);
                        textureTipBottomView.setVisibility(View.INVISIBLE);
                        identifyTimerTipLabel.setText(R.string.exam_invigilate_act_identify_tip);

                        // 底部操作区状态
                        commentView.setText(R.string.exam_invigilate_act_comment_identify);
                        okMarkView.setVisibility(View.INVISIBLE);
                        processCommentView.setVisibility(View.VISIBLE);
                        processCommentView.setText(R.string.exam_invigilate_act_process_identify);
                        actButton.setText(R.string.exam_invigilate_act_btn_identify_record);
                        actButton.setVisibility(View.INVISIBLE);
                    }
                });
                // 开始读秒
                startIdentifyCountdown();
                break;
            // Aim prompt with notice 1; once the notice ends, the act button leads to
            // STATE_IDENTIFY_BEGIN.
            case STATE_WAITING_IDENTIFY:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 摄像头状态
                        textureTipImgView.setVisibility(View.VISIBLE);
                        textureTipImgView.setImageResource(R.mipmap.exam_invigilate_act_camera_man);
                        textureTipTopView.setText(R.string.exam_invigilate_act_tip_camera_opened);
                        textureTipBottomView.setVisibility(View.VISIBLE);
                        textureTipBottomView.setText(R.string.exam_invigilate_act_tip_aim);
                        identifyTimerTipPanel.setVisibility(View.INVISIBLE);

                        // 底部操作区状态

                        commentView.setText(R.string.exam_invigilate_act_comment_waiting_identify);
                        okMarkView.setVisibility(View.INVISIBLE);
                        processCommentView.setVisibility(View.INVISIBLE);
                        actButton.setText(R.string.exam_invigilate_act_btn_identify);
                        actButton.setEnabled(false);
                    }
                });
                String identifyNoticeFile = RES_NOTICE_1;
                playNotice(identifyNoticeFile, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (actButton != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actButton.setEnabled(true);

                                }
                            });
                        }
                    }
                }, new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (actButton != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actButton.setEnabled(true);
                                }
                            });
                        }
                        return true;
                    }
                });
                break;
            // Identity is done and the screen waits for the start time. markIdentifyDone runs
            // after the notice, and only then can the poll in refreshTimeComment start
            // invigilation once the start time is reached.
            case STATE_WAITING_EXAM:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 摄像头状态
                        textureTipImgView.setVisibility(View.VISIBLE);
                        textureTipImgView.setImageResource(R.mipmap.exam_invigilate_act_camera_man);
                        textureTipTopView.setText(R.string.exam_invigilate_act_processing);
                        textureTipBottomView.setVisibility(View.VISIBLE);
                        textureTipBottomView.setText(R.string.exam_invigilate_act_tip_aim);
                        identifyTimerTipPanel.setVisibility(View.INVISIBLE);

                        // 底部操作区状态

                        commentView.setText(R.string.exam_invigilate_act_comment_waiting_start);
                        okMarkView.setVisibility(View.VISIBLE);
                        processCommentView.setVisibility(View.VISIBLE);
                        processCommentView.setText(R.string.exam_invigilate_act_process_identify_finished);
                        actButton.setText(R.string.exam_invigilate_act_btn_identify_record);
                        actButton.setVisibility(View.INVISIBLE);
                    }
                });
                // 刷新状态
                if (!SIMU.equals(examMode)) {
                    try {
                        startPrepareReminder();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Simulation plays notice 9 here; a real exam plays notice 3.
                String notice = (SIMU.equals(examMode)) ? RES_NOTICE_9 : RES_NOTICE_3;
                playNotice(notice, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        markIdentifyDone();
                    }
                }, new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        markIdentifyDone();
                        return true;
                    }
                });
                break;
            // Starts the invigilate reminder in a real exam. The button is disabled here and
            // re-enabled by the poll 1800 seconds after the start. When notice 4 ends,
            // markInvigilateTimeUp arms the end-of-time checks.
            case STATE_INVIGILATING:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 摄像头状态
                        textureTipImgView.setVisibility(View.VISIBLE);
                        textureTipImgView.setImageResource(R.mipmap.exam_invigilate_act_camera_man);
                        textureTipTopView.setText(R.string.exam_invigilate_act_processing);
                        textureTipBottomView.setVisibility(View.VISIBLE);
                        textureTipBottomView.setText(R.string.exam_invigilate_act_tip_aim);
                        identifyTimerTipPanel.setVisibility(View.INVISIBLE);

                        // 底部操作区状态
                        commentView.setText(R.string.exam_invigilate_act_comment_invigilate);
                        okMarkView.setVisibility(View.INVISIBLE);
                        processCommentView.setVisibility(View.VISIBLE);
                        processCommentView.setText(R.string.exam_invigilate_act_on_air);
                        actButton.setText(R.string.exam_invigilate_act_btn_upload);
                        actButton.setVisibility(View.VISIBLE);
                        actButton.setEnabled(false);
                    }
                });
                // 刷新状态
                if (SIMU.equals(examMode)) {
                    reportEvent("tmp");
                } else {
                    try {
                        startInvigilateReminder();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String invNotice = RES_NOTICE_4;
                playNotice(invNotice, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        markInvigilateTimeUp();
                    }
                }, new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        markInvigilateTimeUp();
                        return true;
                    }
                });
                break;
            case STATE_INVIGILATING_END:
                // finishTime is set on entry so the upload line and isCountdownOver have a
                // deadline. A real exam also starts the finish reminder here.
                finishTime = obtainEndTime();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 摄像头状态
                        textureTipImgView.setVisibility(View.VISIBLE);
                        textureTipImgView.setImageResource(R.mipmap.exam_invigilate_act_camera_man);
                        textureTipTopView.setText(R.string.exam_invigilate_act_processing);
                        textureTipBottomView.setVisibility(View.VISIBLE);
                        textureTipBottomView.setText(R.string.exam_invigilate_act_tip_aim);
                        identifyTimerTipPanel.setVisibility(View.INVISIBLE);

                        // 底部操作区状态
                        commentView.setText(R.string.exam_invigilate_act_comment_invigilate_end);
                        okMarkView.setVisibility(View.INVISIBLE);
                        processCommentView.setVisibility(View.VISIBLE);
                        processCommentView.setText(R.string.exam_invigilate_act_closed);
                        actButton.setText(R.string.exam_invigilate_act_btn_upload);
                        actButton.setVisibility(View.VISIBLE);
                        actButton.setEnabled(false);
                    }
                });
                if (!SIMU.equals(examMode)) {
                    try {
                        startFinishReminder();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String notice6 = RES_NOTICE_6;
                playNotice(notice6, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (actButton != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actButton.setEnabled(true);
                                }
                            });
                        }
                    }
                }, new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (actButton != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actButton.setEnabled(true);
                                }
                            });
                        }
                        return true;
                    }
                });
                break;
            // The candidate shows the contents before upload; once notice 7 ends, the button leads
            // to STATE_UPLOADING.
            case STATE_WAITING_UPLOAD:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 摄像头状态
                        textureTipImgView.setVisibility(View.VISIBLE);
                        textureTipImgView.setImageResource(R.mipmap.exam_invigilate_act_camera_bk_zkz2);
                        textureTipTopView.setText(R.string.exam_invigilate_act_tip_camera_opened);
                        textureTipBottomView.setVisibility(View.VISIBLE);
                        textureTipBottomView.setText(R.string.exam_invigilate_act_tip_contents_in_hand);
                        identifyTimerTipPanel.setVisibility(View.INVISIBLE);

                        // 底部操作区状态
                        commentView.setText(R.string.exam_invigilate_act_comment_contents);
                        okMarkView.setVisibility(View.INVISIBLE);
                        processCommentView.setVisibility(View.VISIBLE);
                        processCommentView.setText(R.string.exam_invigilate_act_closed);
                        actButton.setText(R.string.exam_invigilate_act_btn_upload_record);
                        actButton.setVisibility(View.VISIBLE);
                        actButton.setEnabled(false);
                    }
                });
                playNotice(RES_NOTICE_7, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (actButton != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actButton.setEnabled(true);
                                }
                            });
                        }
                    }
                }, new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (actButton != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actButton.setEnabled(true);
                                }
                            });
                        }
                        return true;
                    }
                });
                break;
            // The 30-second upload countdown moves to STATE_WAITING_FINISH by itself, and the act
            // button stays hidden meanwhile.
            case STATE_UPLOADING:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 摄像头状态
                        textureTipImgView.setVisibility(View.VISIBLE);
                        textureTipImgView.setImageResource(R.mipmap.exam_invigilate_act_camera_bk_zkz2);
                        textureTipTopView.setText(R.string.exam_invigilate_act_tip_camera_opened);
                        textureTipBottomView.setVisibility(View.INVISIBLE);
                        textureTipBottomView.setText(R.string.exam_invigilate_act_tip_aim);
                        identifyTimerTipPanel.setVisibility(View.VISIBLE);
                        identifyTimerTipLabel.setText(R.string.exam_invigilate_act_contents_tip);
                        // 底部操作区状态
                        commentView.setText("");
                        okMarkView.setVisibility(View.INVISIBLE);
                        processCommentView.setVisibility(View.VISIBLE);
                        processCommentView.setText(R.string.exam_invigilate_act_uploading);
                        actButton.setText(R.string.exam_invigilate_act_submit);
                        actButton.setVisibility(View.INVISIBLE);
                        actButton.setEnabled(false);
                    }
                });

                // 读秒退出
                startUploadCountdown();
                break;
            case STATE_WAITING_FINISH:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 摄像头状态
                        textureTipImgView.setVisibility(View.INVISIBLE);
                        // 摄像头关闭
                        textureTipTopView.setText(R.string.exam_invigilate_act_tip_camera_closed);
                        textureTipBottomView.setVisibility(View.INVISIBLE);
                        identifyTimerTipPanel.setVisibility(View.INVISIBLE);
                        // 底部操作区状态
                        commentView.setText(R.string.exam_invigilate_act_comment_finish);
                        okMarkView.setVisibility(View.INVISIBLE);
                        processCommentView.setVisibility(View.VISIBLE);
                        processCommentView.setText(R.string.exam_invigilate_act_waiting_upload);
                        actButton.setVisibility(View.VISIBLE);
                        actButton.setEnabled(false);
                    }
                });
                // The button text is set in a second post; both posts run in order on the UI
                // thread.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        actButton.setText(R.string.exam_invigilate_act_submit);
                    }
                });

                playNotice(RES_NOTICE_8, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (actButton != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actButton.setEnabled(true);
                                }
                            });
                        }
                    }
                }, new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (actButton != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actButton.setEnabled(true);
                                }
                            });
                        }
                        return true;
                    }
                });
                // The camera is released here. initCamera returns early in this state and in
                // STATE_FINISHED, so the camera stays off after a resume.
                releaseCamera();
                break;
            // Final state: the button is enabled at once and opens the forced-finish dialog.
            case STATE_FINISHED:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 摄像头状态
                        textureTipImgView.setVisibility(View.INVISIBLE);
                        // 摄像头关闭
                        textureTipTopView.setText(R.string.exam_invigilate_act_tip_camera_closed);
                        textureTipBottomView.setVisibility(View.INVISIBLE);
                        identifyTimerTipPanel.setVisibility(View.INVISIBLE);
                        // 底部操作区状态
                        commentView.setText(R.string.exam_invigilate_act_comment_finish);
                        okMarkView.setVisibility(View.INVISIBLE);
                        processCommentView.setVisibility(View.VISIBLE);
                        processCommentView.setText(R.string.exam_invigilate_act_closed);
                        actButton.setText(R.string.exam_invigilate_act_exit);
                        actButton.setVisibility(View.VISIBLE);
                        actButton.setEnabled(true);
                    }
                });
                break;
        }
    }

    /**
     * Arms the end-of-time check and decides whether notice 5 is still due, which is only in a
     * real exam with at least 600 seconds left. Example: 900 seconds left sets nearEndFlag, so
     * notice 5 plays at 600; 300 seconds left, or an unreadable end time, clears it, and
     * invigilation ends right at the deadline.
     */
    private void markInvigilateTimeUp() {
        timeUpFlag = true;
        if (SIMU.equals(examMode) || TimeDiffUtil.secondsBetween(Long.toString(System.currentTimeMillis() / 1000), invigilateEndTime) < 600) {
            nearEndFlag = false;
        } else {
            nearEndFlag = true;
        }
    }

    /**
     * refreshTimeComment reads this to start invigilation when the start time arrives.
     */
    private void markIdentifyDone() {
        identifyFinished = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_exam_invigilate_act, container, false);
        unbinder = ButterKnife.bind(ActFragment.this, root);
        // A clickable root consumes taps so they do not reach views underneath this fragment.
        root.setClickable(true);
        return root;
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Failures, such as a view model with no value yet, are ignored; prepareExam tries
            // again later.
            setExamInfo(viewModel.getExamInfo().getValue());
        } catch (Exception ignored) {

        }
    }

    ExamInfo examInfo = null;

    /**
     * Stores the info and binds it only when the view exists; otherwise it is just kept. The
     * reminders read examInfo for their intervals.
     */
    public void setExamInfo(ExamInfo ei) {
        this.examInfo = ei;
        if (getView() != null) {
            bindStudentInfo(ei);
            updateExamMark();
        }
    }

    String examMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // examMode must be set before prepareExam, because currentState, the observer choice
            // and every SIMU check read it.
            setExamMode(viewModel.getExamMode().getValue());
        } catch (Exception ignored) {
        }
    }

    public void setExamMode(String examMode) {
        this.examMode = examMode;
    }

    private static final double RATIO_4_3_VALUE = 4.0 / 3.0;
    private static final double RATIO_16_9_VALUE = 16.0 / 9.0;

    /**
     * FINISH_DIALOG_TIME_OVER has no case of its own in showForceDialog and falls to the default
     * finish layout.
     */
    private static final int FINISH_DIALOG_TIME_OVER = 0;
    private static final int FINISH_DIALOG_FORCE = 1;
    private static final int CAMERA_CLOSED_DIALOG_FORCE = 2;

    /**
     * These are the values posted to and read from the view-model LiveData; their numbers follow
     * the order in which the flow visits them.
     */
    private static final String STATE_PREPARE = "exam_process_00_prepare";
    private static final String STATE_WAITING_IDENTIFY = "exam_process_01_waiting_identify";
    private static final String STATE_IDENTIFY_BEGIN = "exam_process_02_identity_begin";
    private static final String STATE_IDENTIFY_RECORDING = "exam_process_03_identity_recording";
    private static final String STATE_WAITING_EXAM = "exam_process_04_waiting_exam";
    private static final String STATE_INVIGILATING = "exam_process_05_invigilating";
    private static final String STATE_INVIGILATING_END = "exam_process_06_invigilating_end";
    private static final String STATE_WAITING_UPLOAD = "exam_process_07_ready_to_upload";
    private static final String STATE_UPLOADING = "exam_process_08_uploading";
    private static final String STATE_WAITING_FINISH = "exam_process_09_waiting_finish";
    private static final String STATE_FINISHED = "exam_process_10_finished";

    /**
     * examMode values. A value equal to neither takes the real-exam paths but sends no submit
     * broadcast and shows no time-over dialog.
     */
    private static final String SIMU = "SIMU";
    private static final String NORM = "NORM";

    /**
     * Asset file names opened by playNotice.
     */
    private static final String RES_NOTICE_1 = "exam_invigilate_notice_1.mp3";
    private static final String RES_NOTICE_2 = "exam_invigilate_notice_2.mp3";
    private static final String RES_NOTICE_3 = "exam_invigilate_notice_3.mp3";
    private static final String RES_NOTICE_4 = "exam_invigilate_notice_4.mp3";
    private static final String RES_NOTICE_5 = "exam_invigilate_notice_5.mp3";
    private static final String RES_NOTICE_6 = "exam_invigilate_notice_6.mp3";
    private static final String RES_NOTICE_7 = "exam_invigilate_notice_7.mp3";
    private static final String RES_NOTICE_8 = "exam_invigilate_notice_8.mp3";
    private static final String RES_NOTICE_9 = "exam_invigilate_notice_9.mp3";

    private static final int COUNTDOWN_TYPE_IDENTIFY = 0;
    private static final int COUNTDOWN_TYPE_UPLOAD = 1;

    /**
     * prepareExam runs here and again from onResume. panelInSet copies the inflated layout;
     * panelOutSet takes the constraints of the panel-out layout. The cast needs the root to be a
     * ConstraintLayout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareExam();
        panelInSet = new ConstraintSet();
        panelOutSet = new ConstraintSet();

        rootLayout = (ConstraintLayout) getView();
        panelInSet.clone(rootLayout);
        panelOutSet.clone(getContext(), R.layout.fragment_exam_invigilate_act_panel_out);
    }

    /**
     * After confirmation, it stops the timers and broadcasts the finish intent. Before
     * confirmation, a finished exam gets the forced dialog and any other state gets the confirm
     * dialog.
     */
    @OnClick(R.id.exam_invigilate_fragment_exam_invigilate_act_btn_back)
    public void onBackBtnClick() {
        String state = currentState();
        if (finishConfirmed) {
            if (activity != null) {
                stopSchedulers();
                activity.setFinishConfirmed(true);
                BroadcastHelper.sendBroadcast(new Intent("exam_invigilate_do_finish"));
            }
        } else {
            if (STATE_FINISHED.equals(state)) {
                showForceDialog(FINISH_DIALOG_FORCE);
            } else {
                showFinishDialog();
            }
        }
    }

    /**
     * One button whose action depends on the state; states not listed ignore the tap.
     */
    @OnClick(R.id.exam_invigilate_fragment_exam_invigilate_act_btn_act)
    public void onActBtnClick() {
        switch (currentState()) {
            case STATE_WAITING_IDENTIFY:
                switchState(STATE_IDENTIFY_BEGIN);
                break;
            case STATE_IDENTIFY_BEGIN:
                // 开始录制
                switchState(STATE_IDENTIFY_RECORDING);
                break;
            // Early submit during invigilation. It sets the upload deadline and starts the finish
            // reminder, work otherwise done on entering STATE_INVIGILATING_END, then submits.
            case STATE_INVIGILATING:
                finishTime = obtainEndTime();
                if (!SIMU.equals(examMode)) {
                    try {
                        startFinishReminder();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 提交
                submitExam();
                break;
            case STATE_INVIGILATING_END:
                // 提交
                submitExam();
                break;
            case STATE_WAITING_UPLOAD:
                switchState(STATE_UPLOADING);
                break;
            // In STATE_WAITING_FINISH the button only resends the submit broadcast.
            case STATE_WAITING_FINISH:
                sendSubmitBroadcast();
                break;
            case STATE_FINISHED:
                showForceDialog(FINISH_DIALOG_FORCE);
                break;
        }
    }

    /**
     * Only a real exam broadcasts the submit intent; both modes move to STATE_WAITING_UPLOAD.
     */
    private void submitExam() {
        if (NORM.equals(examMode)) {
            sendSubmitBroadcast();
        }
        switchState(STATE_WAITING_UPLOAD);
    }

    private void sendSubmitBroadcast() {
        BroadcastHelper.sendBroadcast(new Intent("exam_invigilate_do_submit"));
    }

    /**
     * The dialogShowing guard keeps repeated taps from opening a second dialog. The dialog is not
     * cancellable, so only its two buttons close it.
     */
    private void showFinishDialog() {
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity.getApplication(), R.layout.dialog_exam_invigilate_finish_alert, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView v1 = view.findViewById(R.id.exam_invigilate_act_finish_dialog_exit_button);
        TextView v2 = view.findViewById(R.id.exam_invigilate_act_finish_dialog_cancel_button);

        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishConfirmed must be set before calling onBackBtnClick, which then takes the
                // finish path.
                finishConfirmed = true;
                onBackBtnClick();
                dialog.dismiss();
                dialogShowing = false;
            }
        });

        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishConfirmed = false;
                dialog.dismiss();
                dialogShowing = false;
            }
        });
    }

    /**
     * A dialog that closes only through its exit button. It stops all schedulers first, which also
     * ends the one-second poll that keeps requesting it after time is over.
     */
    private void showForceDialog(int type) {
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        stopSchedulers();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = null;
        // CAMERA_CLOSED_DIALOG_FORCE gets the camera layout; every other type gets the finish
        // layout. Both layouts must contain the exit button id read below.
        switch (type) {
            case CAMERA_CLOSED_DIALOG_FORCE:
                view = View.inflate(activity.getApplication(), R.layout.dialog_exam_invigilate_force_camera_alert, null);
                break;
            case FINISH_DIALOG_FORCE:
            default:
                view = View.inflate(activity.getApplication(), R.layout.dialog_exam_invigilate_force_finish_alert, null);
                break;
        }
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView v1 = view.findViewById(R.id.exam_invigilate_act_finish_force_dialog_exit_button);

        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the finish as confirmed, runs the activity's back handling and broadcasts
                // the finish intent.
                finishConfirmed = true;
                activity.onBackPressed();
                BroadcastHelper.sendBroadcast(new Intent("exam_invigilate_do_finish"));
                dialog.dismiss();
                dialogShowing = false;
            }
        });
    }

    @OnClick(R.id.exam_invigilate_fragment_exam_invigilate_act_fold_panel_in_btn)
    public void onPanelInClick() {
        playPanelTransition(panelInSet);
    }

    @OnClick(R.id.exam_invigilate_fragment_exam_invigilate_act_fold_panel_out_btn)
    public void onPanelOutClick() {
        playPanelTransition(panelOutSet);
    }

    /**
     * Fades between the current and target constraint sets over 500 ms. beginDelayedTransition
     * must come before applyTo for the change to animate. Errors, such as rootLayout still being
     * null, are ignored.
     */
    private void playPanelTransition(ConstraintSet set) {
        try {
            Transition transition = new Fade();
            transition.setDuration(500);
            TransitionManager.beginDelayedTransition(rootLayout, transition);
            set.applyTo(rootLayout);
        } catch (Exception ignored) {

        }
    }

    /**
     * Sets up camera helpers lazily, once each. It returns early in STATE_WAITING_FINISH and
     * STATE_FINISHED, or if the state lookup throws.
     */
    private void initCamera() {

        try {
            if (STATE_WAITING_FINISH.equals(currentState())) {
                return;
            }

            if (STATE_FINISHED.equals(currentState())) {
                return;
            }
        } catch (Exception ignored) {
            return;
        }

        if (imageCompressor == null) {
            imageCompressor = new Compressor(activity)
                    .setMaxWidth(500)
                    .setMaxHeight(300)
                    .setQuality(20)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG);
        }

        // The permission request is asynchronous, and setup continues without waiting for the
        // answer.
        if (!hasCameraPermission()) {
            requestCameraPermission();
        }

        if (cameraExecutor == null) {
            cameraExecutor = Executors.newSingleThreadExecutor();
        }

        if (cameraConfig == null) {
            // Before layout these sizes can be 0, which chooseAspectRatio handles as above. The
            // result is kept because cameraConfig is built only once.
            int displayWidth = mTextureView.getWidth();
            int displayHeight = mTextureView.getHeight();

            cameraConfig = new CameraConfig.CameraConfigBuilder()
                    .setCameraType(1)
                    .setAspectRatio(chooseAspectRatio(displayWidth, displayHeight))
                    .build();
        }

        if (cameraBinding == null) {
            onCameraReady();
        }
    }

    private void requestCameraPermission() {
        requestPermissions(PERMISSIONS, 10);
    }

    /**
     * Code 10 is consumed here whatever the result; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (grantResults.length == 1) {
                    switch (grantResults[0]) {
                        case PackageManager.PERMISSION_DENIED:
                        case PackageManager.PERMISSION_GRANTED:
                            break;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Sets up in this order: exam info (times and poll), the state observer with an immediate
     * onStateChanged, the camera, and the 700 ms cover fade (SECOND_IN_MILLIS * 7 / 10). It then
     * clears finishConfirmed and dialogShowing so each visit starts unconfirmed.
     */
    private void prepareExam() {
        try {
            setExamInfo(viewModel.getExamInfo().getValue());
        } catch (Exception ignored) {

        }
        bindStateObserver();
        initCamera();

        if (coverAnimator == null) {
            try {
                coverAnimator = ObjectAnimator.ofFloat(coverPanel, "alpha", 1.0f, 0.0f);
                coverAnimator.setDuration(DateUtils.SECOND_IN_MILLIS * 7 / 10);
            } catch (Exception ignored) {
            }
        }

        finishConfirmed = false;
        dialogShowing = false;
    }

    /**
     * Replays the current state at once, then removes earlier observers from both LiveData so
     * repeated calls do not stack them, and observes only the one chosen by examMode. LiveData
     * also hands a new observer its current value once the owner is started, so onStateChanged can
     * see the same state twice.
     */
    private void bindStateObserver() {
        if (viewModel != null) {
            onStateChanged(currentState());
            if (viewModel.getSimulateProcess() != null) {
                viewModel.getSimulateProcess().removeObservers(getViewLifecycleOwner());
            }
            if (viewModel.getExamProcess() != null) {
                viewModel.getExamProcess().removeObservers(getViewLifecycleOwner());
            }
            final ActFragment fragment = this;
            if (SIMU.equals(examMode)) {
                if (viewModel.getSimulateProcess() == null) {
                    return;
                }
                viewModel.getSimulateProcess().observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        fragment.onStateChanged(s);
                    }
                });
            } else {
                if (viewModel.getExamProcess() == null) {
                    return;
                }
                viewModel.getExamProcess().observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        fragment.onStateChanged(s);
                    }
                });
            }
        }
    }

    /**
     * Each removal is guarded on its own, so a failure on one still lets the other run.
     */
    private void unbindStateObservers() {
        try {
            viewModel.getExamProcess().removeObservers(getViewLifecycleOwner());
        } catch (Exception ignored) {

        }
        try {
            viewModel.getSimulateProcess().removeObservers(getViewLifecycleOwner());
        } catch (Exception ignored) {

        }
    }

    /**
     * If the cover fade is running, cancelling it calls its listener, which still applies the
     * pending state; listeners are removed only afterwards. Each executor is shut down in its own
     * try, so one failure skips none of the rest. shutdown() lets a running task finish but starts
     * no new ones.
     */
    private void stopSchedulers() {

        try {
            if (coverAnimator != null) {
                coverAnimator.cancel();
                coverAnimator.removeAllListeners();
            }
        } catch (Exception ignored) {

        }

        try {
            if (statusTimer != null && !statusTimer.isShutdown()) {
                statusTimer.shutdown();
            }
        } catch (Exception ignored) {

        }

        try {
            if (identifyCountdown != null && !identifyCountdown.isShutdown()) {
                identifyCountdown.shutdown();
            }
        } catch (Exception ignored) {

        }

        try {
            if (prepareReminder != null && !prepareReminder.isShutdown()) {
                prepareReminder.shutdown();
            }
        } catch (Exception ignored) {

        }

        try {
            if (invigilateReminder != null && !invigilateReminder.isShutdown()) {
                invigilateReminder.shutdown();
            }
        } catch (Exception ignored) {

        }

        try {
            if (finishReminder != null && !finishReminder.isShutdown()) {
                finishReminder.shutdown();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Unbinds all CameraX use cases; get() blocks until the provider is ready. The references are
     * cleared in finally even when a step fails, and the preview is made fully transparent.
     */
    private void releaseCamera() {
        try {
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());
            cameraProviderFuture.get().unbindAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cameraBinding = null;
        }


        try {
            cameraExecutor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cameraExecutor = null;
        }
        mTextureView.setAlpha(0);
    }

    /**
     * Runs from both onPause and onStop, so it must tolerate a second call; each step checks for
     * null or swallows errors. Nulling coverAnimator makes the next prepareExam create a new one.
     */
    private void stopAll() {
        stopMediaPlayer();
        stopSchedulers();
        releaseCamera();
        unbindStateObservers();
        coverAnimator = null;
    }

    /**
     * Pairs with stopAll in onPause and onStop, so each return to the foreground rebuilds the
     * poll, the observer and the camera setup.
     */
    @Override
    public void onResume() {
        super.onResume();
        prepareExam();
    }

    @Override
    public void onStop() {
        stopAll();
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAll();
    }
}
