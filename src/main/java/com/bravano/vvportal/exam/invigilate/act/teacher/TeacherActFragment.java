/*
 * Drives the teacher's invigilation screen: a camera preview, a start/end button, a scan button
 * and a slide-out panel holding copies of those buttons. Lifecycle callbacks and a one-second
 * delayed resume call resumeExam, which prepares the camera and cover when this fragment is the
 * one shown, starts a per-second time check and, once the exam has started, a periodic capture
 * task. The time check turns the start button on or off by comparing now with the session's start
 * time. onPause, onStop and onDestroy all call stopExam to tear the timers, executors and camera
 * down again. Starting the exam is a toggle on the do button, and ending it goes through a
 * confirmation dialog before a finish broadcast is sent.
 */
package com.bravano.vvportal.exam.invigilate.act.teacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.AspectRatio;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import base.BaseFragment;

import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.Transition;

import examdata.PrepareInfo;

import examtools.TimeDiffUtil;

import app.fragments.BroadcastHelper;

import res.ColorResources;

import id.zelory.compressor.Compressor;

import camera.CameraBinding;
import camera.CameraConfig;

import app.log.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import androidx.core.content.ContextCompat;

public class TeacherActFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Permission list passed to requestPermissions, which uses request code 10;
     * onRequestPermissionsResult matches that code.
     */
    private static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };
    private Unbinder unbinder;
    private CameraBinding cameraProvider;
    private ConstraintLayout rootLayout;

    private ConstraintSet panelInConstraintSet;
    private ConstraintSet panelOutConstraintSet;
    /**
     * Each one-shot Timer is cancelled and nulled before it is replaced, so at most one delayed
     * resume and one delayed cover hide are pending.
     */
    private Timer resumeTimer;
    private Timer coverHideTimer;
    private ScheduledExecutorService timeCheckExecutor;
    /**
     * Set only by the dialog's exit button, so the next onBackBtnClick ends the exam instead of
     * opening the dialog again; resumeExam and the cancel button reset it.
     */
    private boolean exitConfirmed = false;
    /**
     * Guards showFinishDialog so repeated back or end clicks cannot stack several dialogs.
     */
    private boolean finishDialogShowing = false;
    /**
     * True between the first do-button click and exit; it decides whether resumeExam restarts
     * capture and which labels updateDoButton shows.
     */
    private boolean examStarted = false;
    private CameraConfig imageCaptureConfig;
    private Compressor imageCompressConfig;
    private ScheduledExecutorService captureExecutor;
    private ExecutorService cameraExecutor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_invigilate_teacher_act, container, false);
        // The binder is kept so onDestroy can clear the view fields and click listeners set up
        // here.
        unbinder = ButterKnife.bind(this, view);

        view.setClickable(true);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Background work is stopped before the view bindings are cleared.
        stopExam();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // May run here and in onViewCreated, and again one second after onResume; every start
        // helper shuts the previous executor or timer down first, so repeated calls replace the
        // tasks instead of adding more.
        resumeExam();

        showExamLabel();

        panelInConstraintSet = new ConstraintSet();
        panelOutConstraintSet = new ConstraintSet();

        // The fragment's root view must be a ConstraintLayout; togglePanel animates constraint
        // changes on it.
        rootLayout = (ConstraintLayout) getView();

        // The "in" set is the layout as inflated, and the "out" set comes from a second layout
        // resource; swapping between them moves the panel.
        panelInConstraintSet.clone(rootLayout);
        panelOutConstraintSet.clone(getContext(), R.layout.fragment_exam_invigilate_teacher_act_panel_out);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        resumeExam();

        showExamLabel();
    }

    @Override
    public void onStop() {
        stopExam();

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume is delayed by one second through a Timer rather than done inline, so the work in
        // resumeExam runs on the timer thread.
        scheduleResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing stops capture, time checks and the camera; examStarted is kept, so the next
        // resume restarts capture.
        stopExam();
    }

    private void startCaptureTimer() {
        shutdownCaptureExecutor();

        long interval;
        try {
            // A missing session, summary or non-numeric interval lands in the catch and falls back
            // to a 60-second period.
            PrepareInfo info = (PrepareInfo) viewModel.getSessionInfo().getValue();
            interval = Long.parseLong(info.getSummary().getIntervalSeconds());
        } catch (Exception e) {
            e.printStackTrace();
            interval = 60;
        }

        captureExecutor = Executors.newSingleThreadScheduledExecutor();
        //初始delay
        long INITIAL_DELAY = 0;
        // With an initial delay of 0 the first capture runs as soon as the task is scheduled.
        // Throwables are caught inside run because a periodic task that throws is not run again by
        // the executor.
        captureExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    reportCapture("d");
                } catch (Throwable e) {
                    Logger.logError("【监考】拍照截图 delay Err =" + e.toString());
                }
            }
        }, INITIAL_DELAY, interval, TimeUnit.SECONDS);
    }

    private void startTimeCheck() {
        shutdownTimeCheckExecutor();

        timeCheckExecutor = Executors.newSingleThreadScheduledExecutor();
        long INITIAL_DELAY = 0;
        long INTERVAL = 1;
        // Runs checkRemainingTime at once and then every second; errors are swallowed so one
        // failure does not end the periodic schedule.
        timeCheckExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    checkRemainingTime();
                } catch (Throwable e) {
                    //ignore
                }
            }
        }, INITIAL_DELAY, INTERVAL, TimeUnit.SECONDS);
    }

    private void cancelResumeTimer() {
        if (resumeTimer != null) {
            resumeTimer.cancel();
            resumeTimer = null;
        }
    }

    private void cancelCoverHideTimer() {
        if (coverHideTimer != null) {
            coverHideTimer.cancel();
            coverHideTimer = null;
        }
    }

    private void shutdownCaptureExecutor() {
        try {
            if (captureExecutor != null) {
                // shutdownNow also interrupts a capture in progress; nulling the field lets
                // startCaptureTimer build a fresh executor next time.
                captureExecutor.shutdown();
                captureExecutor.shutdownNow();

                captureExecutor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shutdownTimeCheckExecutor() {
        try {
            // Skipped when the executor is already shut down; otherwise it is stopped and nulled
            // so startTimeCheck can create a new one.
            if (timeCheckExecutor != null && !timeCheckExecutor.isShutdown()) {
                timeCheckExecutor.shutdown();
                timeCheckExecutor.shutdownNow();

                timeCheckExecutor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.back_button})
    public void onBackBtnClick() {
        // Two-step exit: the first press opens the confirmation dialog, and the dialog's exit
        // button sets exitConfirmed and calls back into this method.
        if (exitConfirmed) {
            if (activity != null) {
                examStarted = false;
                //停止监考
                stopExam();
                // The activity is marked as ended before the finish broadcast is sent.
                activity.setExamEnded(true);
                BroadcastHelper.sendBroadcast(new Intent("exam_invigilate_teacher_do_finish"));
            }
        } else {
            showFinishDialog();
        }
    }

    private void stopExam() {
        // Each helper checks for null or catches its own errors, so stopExam may run from several
        // lifecycle callbacks in a row.
        cancelResumeTimer();
        shutdownCaptureExecutor();
        shutdownTimeCheckExecutor();
        releaseCamera();
        cancelCoverHideTimer();
    }

    private void resumeExam() {
        // Camera setup, the cover-hide timer and the scan button re-enable happen only when this
        // fragment is the one in the activity's container; flags, time check and capture restart
        // happen either way.
        if (isFragmentVisible()) {
            scheduleCoverHide();
            initCamera();

            // resumeExam is usually reached from the resume Timer's thread, so view changes are
            // posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        scanButton.setEnabled(true);
                        scanButton_Out.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Any half-finished exit confirmation is discarded on resume.
        exitConfirmed = false;
        finishDialogShowing = false;

        startTimeCheck();

        // Capture restarts only if the exam was started before the pause; otherwise it waits for
        // the do button.
        if (examStarted) {
            //继续拍照截图
            startCaptureTimer();
        }
    }

    private void showFinishDialog() {
        if (finishDialogShowing) return;

        finishDialogShowing = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = View.inflate(activity.getApplication(), R.layout.dialog_exam_invigilate_teacher_finish_alert, null);
        builder.setView(dialogView);
        // Not cancelable, so only the exit or cancel button closes the dialog and resets
        // finishDialogShowing.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView btnOk = dialogView.findViewById(R.id.exam_invigilate_teacher_act_finish_dialog_exit_button);
        TextView btnCancel = dialogView.findViewById(R.id.exam_invigilate_teacher_act_finish_dialog_cancel_button);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before onBackBtnClick so that call takes the exit branch rather than
                // reopening the dialog.
                exitConfirmed = true;

                onBackBtnClick();

                dialog.dismiss();
                finishDialogShowing = false;

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitConfirmed = false;

                dialog.dismiss();
                finishDialogShowing = false;
            }
        });
    }

    private void initCamera() {
        // The compressor is built once and survives releaseCamera; it limits images to 500 by 300
        // at JPEG quality 20.
        if (imageCompressConfig == null) {
            imageCompressConfig = new Compressor(activity)
                    .setMaxWidth(500)
                    .setMaxHeight(300)
                    .setQuality(20)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG);
        }

        // The permission request is asynchronous; setup goes on without waiting for the user's
        // answer.
        if (!hasCameraPermission()) {
            requestCameraPermission();
        }

        if (cameraExecutor == null) {
            cameraExecutor = Executors.newSingleThreadExecutor();
        }

        // releaseCamera nulls this config, so each resume after a release picks the aspect ratio
        // again from the preview's current size.
        if (imageCaptureConfig == null) {
            int aspect = chooseAspectRatio(mTextureView.getWidth(), mTextureView.getHeight());
            imageCaptureConfig = new CameraConfig.CameraConfigBuilder()
                    .setCaptureMode(1)
                    .setAspectRatio(aspect)
                    .build();
        }

        if (cameraProvider == null) {
            bindCamera();
        }
    }

    private boolean isFragmentVisible() {
        // Visible here means this instance is the fragment now held in the activity's container
        // view.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(activity.getContainerId());
        return fragment != null && fragment == this;
    }

    private void checkRemainingTime() {
        String nowInSeconds = Long.toString(System.currentTimeMillis() / 1000);
        long timeDiff;
        try {
            PrepareInfo info = (PrepareInfo) viewModel.getSessionInfo().getValue();
            timeDiff = TimeDiffUtil.diffSeconds(nowInSeconds, info.getSummary().getStartTime());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to read the start time uses 1900 seconds, which is above the 1800-second
            // limit, so the button is disabled.
            timeDiff = 30 * 60 + 100;
        }

        boolean doable;
        // The do button is enabled only while the difference is at most 30 minutes (1800 seconds);
        // a result of Long.MIN_VALUE also disables it.
        if (timeDiff == Long.MIN_VALUE || timeDiff > 30 * 60) {
            doable = false;
        } else {
            doable = true;
        }

        // Called every second, so label and hint changes from examStarted appear within a second
        // of the do button being pressed.
        updateDoButton(doable);
    }

    public static TeacherActFragment newInstance() {
        return new TeacherActFragment();
    }

    @BindView(R.id.exam_invigilate_teacher_act_texture_tip_top)
    TextView textureTipTopView;
    @BindView(R.id.exam_invigilate_teacher_act_texture_tip_bottom)
    TextView textureTipBottomView;
    @BindView(R.id.exam_invigilate_teacher_act_cover)
    View coverPanel;
    @BindView(R.id.exam_invigilate_teacher_act_aim_mark)
    View actAimMark;
    @BindView(R.id.teacher_exam_invigilate_act_camera_panel)
    View mCameraPanelView;
    @BindView(R.id.teacher_exam_invigilate_act_texture)
    PreviewView mTextureView;
    @BindView(R.id.teacher_exam_invigilate_act_texture_tip_img)
    ImageView textureTipImgView;
    @BindView(R.id.exam_invigilate_teacher_act_label)
    TextView examLabelView;
    @BindView(R.id.exam_invigilate_teacher_act_mark)
    ImageView examMarkView;
    @BindView(R.id.exam_invigilate_teacher_act_comment)
    TextView commentView;
    @BindView(R.id.exam_invigilate_teacher_act_process_comment)
    TextView processCommentView;
    @BindView(R.id.exam_invigilate_teacher_act_process_comment_out)
    TextView processCommentView_Out;

    @BindView(R.id.exam_invigilate_teacher_warning_airmode)
    View airmodeWarningView;
    @BindView(R.id.exam_invigilate_teacher_warning_wifi)
    View wifiWarningView;
    @BindView(R.id.exam_invigilate_teacher_warning_volume)
    View volumeWarningView;

    @BindView(R.id.exam_invigilate_teacher_act_scan_button)
    View scanButton;
    @BindView(R.id.exam_invigilate_teacher_act_do_button)
    View doButton;
    @BindView(R.id.exam_invigilate_teacher_act_do_button_label)
    TextView doButtonLabel;
    @BindView(R.id.exam_invigilate_teacher_act_scan_button_out)
    View scanButton_Out;
    @BindView(R.id.exam_invigilate_teacher_act_do_button_out)
    View doButton_Out;
    @BindView(R.id.exam_invigilate_teacher_act_do_button_label_out)
    TextView doButtonLabel_Out;
    @BindView(R.id.exam_invigilate_teacher_act_end_button_mark_out)
    ImageView doButtonMark_Out;
    @BindView(R.id.back_button)
    ImageButton backButton;
    @BindView(R.id.exam_invigilate_teacher_act_cover_for_scan)
    View coverForScan;

    private void togglePanel(ConstraintSet constraintSet) {
        try {
            Transition transition = new Fade();
            transition.setDuration(500L);
            // The delayed transition must begin before applyTo so the constraint change fades over
            // 500 ms instead of snapping.
            TransitionManager.beginDelayedTransition(rootLayout, transition);

            constraintSet.applyTo(rootLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasCameraPermission() {
        int permissionState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        requestPermissions(PERMISSIONS_CAMERA, 10);
    }

    @OnClick({R.id.teacher_slide_panel_button_out})
    public void onPanelOutClick() {
        togglePanel(panelOutConstraintSet);
    }

    @OnClick({R.id.teacher_slide_panel_button_in})
    public void onPanelInClick() {
        togglePanel(panelInConstraintSet);
    }

    /**
     * Both the main and the panel scan buttons route here.
     */
    @OnClick({R.id.exam_invigilate_teacher_act_scan_button, R.id.exam_invigilate_teacher_act_scan_button_out})
    public void onScanBtnClick() {
        // The pending resume and the camera are released before the scan starts.
        stopScan();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    scanButton.setEnabled(false);
                    scanButton_Out.setEnabled(false);

                    // The scan cover stays visible until scheduleCoverHide hides it five seconds
                    // after a later visible resume.
                    coverForScan.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        BroadcastHelper.sendBroadcast(new Intent("exam_invigilate_do_teacher_scan_acting"));
    }

    @OnClick({R.id.exam_invigilate_teacher_act_do_button, R.id.exam_invigilate_teacher_act_do_button_out})
    public void onDoBtnClick() {
        // A single button toggles: the first click starts periodic capture, and any click after
        // that goes through the back-button exit flow with its confirmation dialog.
        if (examStarted) {
            onBackBtnClick();
        } else {
            startCaptureTimer();

            examStarted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10 is handled here; other codes go to the superclass.
        if (requestCode == 10) {
            if (grantResults.length == 1) {
                int granted = grantResults[0];
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void scheduleCoverHide() {
        cancelCoverHideTimer();

        coverHideTimer = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                hideScanCover();
            }
        };
        // The Timer runs hideScanCover on its own thread after 5000 ms, and hideScanCover posts
        // the view change to the UI thread.
        coverHideTimer.schedule(t, 5000L);
    }

    public void hideScanCover() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    coverForScan.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void scheduleResume() {
        cancelResumeTimer();

        resumeTimer = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                resumeExam();
            }
        };
        // Cancelling first means repeated onResume calls leave one resume pending, 1000 ms after
        // the last call.
        resumeTimer.schedule(t, 1000L);
    }

    public void stopScan() {
        // Unlike stopExam, the capture and time-check executors keep running here.
        cancelResumeTimer();

        releaseCamera();
    }

    private void updateDoButton(boolean doable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // doable (from the start-time check) sets enabled state and the panel icon and
                    // colour, while examStarted separately picks the start or end labels and which
                    // hints show.
                    doButton.setEnabled(doable);
                    doButton_Out.setEnabled(doable);

                    if (doable) {
                        doButtonMark_Out.setImageResource(R.mipmap.exam_invigilate_eyes_3x);
                        doButtonLabel_Out.setTextColor(ColorResources.parseColor("#1890FF"));
                    } else {
                        doButtonMark_Out.setImageResource(R.mipmap.exam_invigilate_eyes_disabled_3x);
                        doButtonLabel_Out.setTextColor(ColorResources.parseColor("#94A0AC"));
                    }

                    if (examStarted) {
                        doButtonLabel.setText(R.string.exam_invigilate_teacher_act_end);
                        doButtonLabel_Out.setText(R.string.exam_invigilate_teacher_act_end_out);

                        processCommentView.setVisibility(View.VISIBLE);
                        processCommentView_Out.setVisibility(View.VISIBLE);

                        actAimMark.setVisibility(View.INVISIBLE);
                        textureTipImgView.setVisibility(View.INVISIBLE);
                        textureTipTopView.setVisibility(View.VISIBLE);
                        textureTipBottomView.setVisibility(View.INVISIBLE);

                        commentView.setText(R.string.exam_invigilate_teacher_act_comment_doing);
                    } else {
                        doButtonLabel.setText(R.string.exam_invigilate_teacher_act_start);
                        doButtonLabel_Out.setText(R.string.exam_invigilate_teacher_act_start_out);

                        processCommentView.setVisibility(View.INVISIBLE);
                        processCommentView_Out.setVisibility(View.INVISIBLE);

                        actAimMark.setVisibility(View.VISIBLE);
                        textureTipImgView.setVisibility(View.VISIBLE);
                        textureTipTopView.setVisibility(View.INVISIBLE);
                        textureTipBottomView.setVisibility(View.VISIBLE);

                        commentView.setText(R.string.exam_invigilate_teacher_act_comment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showExamLabel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null session or summary throws inside the try and leaves the label
                    // unchanged.
                    PrepareInfo info = (PrepareInfo) viewModel.getSessionInfo().getValue();
                    PrepareInfo.PrepareSummary summary = info.getSummary();
                    examLabelView.setText(summary.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("RestrictedApi")
    private void releaseCamera() {
        try {
            ProcessCameraProvider.getInstance(requireContext()).get().unbindAll();
            ProcessCameraProvider.getInstance(requireContext()).get().shutdown();
        } catch (Exception e) {
            Logger.logError("【监考】【EXCEPTION】shutdownCamera unbindAll" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Nulled in finally so the next initCamera tries to bind again even if unbinding
            // failed.
            cameraProvider = null;
        }

        try {
            if (cameraExecutor != null) {
                cameraExecutor.shutdown();
                cameraExecutor.shutdownNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cameraExecutor = null;
        }

        // Cleared so initCamera rebuilds the capture config with the aspect ratio of the preview's
        // size at that time.
        imageCaptureConfig = null;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The preview is hidden and made fully transparent on the UI thread, since
                    // this method can run on timer threads.
                    mTextureView.setVisibility(View.GONE);
                    mTextureView.setAlpha(0.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private int chooseAspectRatio(int x, int y) {
        // The longer side over the shorter picks the closer of 4:3 and 16:9. For example, 1080 by
        // 1920 gives 1.78, distance 0.44 from 4:3 and 0 from 16:9, so 16:9; 480 by 640 gives 1.33,
        // so 4:3. Ties go to 4:3. A zero side gives an infinite ratio, equal infinite distances
        // and 4:3; two zero sides give NaN, every comparison fails and 16:9 is returned.
        double previewRatio = (double) Math.max(x, y) / Math.min(x, y);
        if (Math.abs(previewRatio - 4.0 / 3) <= Math.abs(previewRatio - 16.0 / 9)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }

    private final void bindCamera() {
    }

    private final void reportCapture(String type) {
    }

}
