/*
 * Runs an exam invigilation screen. A student moves from an entry page through device checks to a
 * normal or simulated exam page, while a teacher goes through QR scans, a prepare page, student
 * sign-ins and a signed-student list. Every page is a fragment added by tag into one container,
 * and back presses are routed by the class of the fragment last added there. Broadcast actions
 * from the pages drive the transitions, camera scans return through onActivityResult, and server
 * lookups run on the application executor before their JSON is parsed into ExamViewModel. The view
 * model holds the shared mode, role, scan type, processes and parsed info, which
 * onSaveInstanceState writes to the bundle for onCreate to rebuild.
 */
package exam.invigilate.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import cn.touchv.aV2Goa2.R;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.datasource.bean.AppInfo;
import com.bravano.vvportal.exam.invigilate.act.ActFragment;
import com.bravano.vvportal.exam.invigilate.act.ActWarningFragment;
import com.bravano.vvportal.exam.invigilate.act.teacher.TeacherActFragment;
import com.bravano.vvportal.exam.invigilate.act.teacher.TeacherActWarningFragment;
import com.bravano.vvportal.exam.invigilate.start.entry.EntryFragment;
import com.bravano.vvportal.exam.invigilate.start.guide.ExamClosedFragment;
import com.bravano.vvportal.exam.invigilate.start.guide.PrepareFragment;
import com.bravano.vvportal.exam.invigilate.start.guide.teacher.SignedStudentListFragment;
import com.bravano.vvportal.exam.invigilate.start.guide.teacher.TeacherPrepareFragment;
import com.bravano.vvportal.fragment.dialog.UpdateAppDialogFragment;
import com.bravano.vvportal.personal.AccountManageFragment;

import app.bookdetail.UpdateDialogHelper;

import app.json.ApiClient;
import app.json.ApiCallback;
import app.json.ResponseParser;

import app.web.AssignWebHelper;

import app.prefs.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.entry.PermissionHelper;
import app.entry.DateFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import ui.callback.RefreshCallback;
import ui.callback.DialogClickAdapter;

import app.fragments.BroadcastHelper;
import app.fragments.CollectionUtils;
import app.fragments.FragmentNavigator;

import app.book.model.BannerSection;
import app.book.model.PayInfo;
import app.book.model.VersionNumber;

import examdata.ExamInfo;
import examdata.PrepareInfo;
import examdata.ExamViewModel;
import students.ExamSignedStudent;
import event.ActEvent;
import event.CommentEvent;
import event.SettingEvent;
import event.SimulateEvent;
import event.CloseAgreementEvent;
import examtools.TimeDiffUtil;
import examtools.ScanActivity;
import com.yanzhenjie.permission.RequestExecutor;
import org.greenrobot.eventbus.EventBus;
import app.log.Logger;

/**
 * Implements RefreshCallback and the account page's ProfileCallback so the settings and agreement
 * fragments can call back into it. Each page is looked up again by the tag it was added with, so
 * tags must stay unique per page type.
 */
public class ExamInvigilateStartActivity extends BaseActivity2 implements RefreshCallback, AccountManageFragment.ProfileCallback {

    /**
     * Set in onCreate right after setContentView. Every fragment transaction, findFragmentById and
     * enterFullscreen depend on it, so nothing may show a page before onCreate has assigned it.
     */
    protected int containerId;
    /**
     * Created in onCreate after EventBus registration, which is why onGoSimulate and onGoAct
     * return early when it is still null. Roles used in the shown code are "ast" and "tsc", and
     * scan types are "5" and "6".
     */
    protected ExamViewModel examViewModel;
    private ScheduledExecutorService backgroundExecutor;
    /**
     * Single-thread scheduler from startPeriodicRefresh; it is replaced whenever that method runs
     * and is shut down in onDestroy.
     */
    private ScheduledExecutorService refreshScheduler;
    /**
     * Created and registered in onCreate through registerInvigilateReceiver and unregistered in
     * onDestroy, so it lives exactly as long as the activity.
     */
    protected ExamActionReceiver actionReceiver;
    /**
     * True only when the scanner returned result code 2 for request code 1. onActivityResult
     * resets it on every result, and Android calls that before onResume, so onResume sees the
     * value for the scan that just ended.
     */
    boolean resultOk;
    private boolean finishConfirmed;
    private boolean examEnded;
    /**
     * Built in setupUpdateDialog and handed either to a dialog restored by the fragment manager or
     * to a newly shown one.
     */
    private UpdateDialogListener updateDialogListener;

    /**
     * Which button opens the download page depends on the Boolean the dialog stores on the clicked
     * view under R.id.alert_update_app. For a forced update it is the positive button, otherwise
     * the negative one. That tag must be present, because unboxing a null Boolean throws. Clicks
     * from dialogs with any other tag are ignored.
     */
    private class UpdateDialogListener extends DialogClickAdapter {
        @Override
        public void onDialogPositive(String tag, View view) {
            if (tag.equals("ALERT_UPDATE_APP")) {
                boolean isForceUpdate = (boolean) view.getTag(R.id.alert_update_app);
                if (isForceUpdate) {
                    openDownloadPage(BaseApplication.instance.appInfo.downloadUrl);
                }
            }
        }

        @Override
        public void onDialogNegative(String tag, View view) {
            if (tag.equals("ALERT_UPDATE_APP")) {
                boolean isForceUpdate = (boolean) view.getTag(R.id.alert_update_app);
                if (!isForceUpdate) {
                    openDownloadPage(BaseApplication.instance.appInfo.downloadUrl);
                }
            }
        }
    }

    /**
     * Checks the network before adding the page, so offline users get showNetError and no blank
     * page. It uses the same tag as onAgreementClick and differs only in the last argument: 2
     * here, 1 there.
     */
    @Override
    public void onPrivacyClick() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (!ApiClient.isNetworkAvailable()) {
            showNetError();
            return;
        }
        FragmentNavigator.addPersonalSettingFragment(fragmentManager, "FRAG_AGREEMENT", containerId, 2);
    }

    @Override
    public void onAgreementClick() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (!ApiClient.isNetworkAvailable()) {
            showNetError();
            return;
        }
        FragmentNavigator.addPersonalSettingFragment(fragmentManager, "FRAG_AGREEMENT", containerId, 1);
    }

    /**
     * Goes through onBackClick, which is handleBack(true). The agreement page is not an act page,
     * so this falls through to a plain back-stack pop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseAgreement(CloseAgreementEvent event) {
        onBackClick();
    }

    /**
     * The mode is passed to startActProcess directly rather than read back, because postValue
     * hands the value to the main thread later, so getValue right after it can still return the
     * old mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoSimulate(SimulateEvent event) {
        if (examViewModel == null) {
            return;
        }
        examViewModel.getExamMode().postValue("SIMU");
        startActProcess("SIMU");
    }

    /**
     * Sets normal mode and the "ast" role before scanning. The scan result handling in
     * handleAssignUrl, the receiver and fetchSessionInfo all branch on the role, so it has to be
     * set before the scanner returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoAct(ActEvent event) {
        if (examViewModel == null) {
            return;
        }
        examViewModel.getExamMode().postValue("NORM");
        examViewModel.getUserRole().postValue("ast");
        requestCameraPermission();
    }

    /**
     * Opens a fixed introduction page through openUrl; its time query parameter is left empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoReadComment(CommentEvent event) {
        openReadCommentUrl("https://data1.content.example/cust/art-exam/person-applylist-detail-upload-introduction.html?time=");
    }

    /**
     * Passes this activity for both callback arguments, since it implements the profile and
     * refresh callbacks the settings page uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoSetting(SettingEvent event) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentNavigator.addAccountManageFragment(fragmentManager, "FRAG_SETTING",  this, this, containerId);
    }

    /**
     * Called only on a fresh start from onPostCreate, because after recreation the fragment
     * manager restores the page itself. Once added it stays at the bottom of the back stack, and
     * handleBack never pops it; a back press there goes to exitOnDoubleBack.
     */
    private void showEntryFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        EntryFragment entryFragment = (EntryFragment) fragmentManager.findFragmentByTag("frag_exam_invigilate_entry");
        if (entryFragment == null) {
            entryFragment = EntryFragment.newInstance();
            fragmentManager.beginTransaction().add(containerId, entryFragment, "frag_exam_invigilate_entry").addToBackStack(null).commitAllowingStateLoss();
        }
    }

    private void openReadCommentUrl(String url) {
        openUrl(url);
    }

    /**
     * Returns 0 when the device is ready. Otherwise it shows the matching warning and returns 1
     * (airplane mode off), 2 (no network) or 3 (media volume low), stopping at the first failed
     * check. Passing needs airplane mode on and a network that is still available, such as Wi-Fi
     * turned back on.
     */
    private int checkDeviceState() {
        Context context = this;
        // Airplane mode has to be switched on during the exam
        try {
            int state = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON);
            if (state != 1) {
                showAirplaneWarning();
                return 1;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        if (!ApiClient.isNetworkAvailable()) {
            showNetworkWarning();
            return 2;
        }

        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);

        // Only the media stream decides the volume result.
        int maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Allows at most two steps below maximum. With a maximum of 15, a volume of 13 passes (15
        // - 13 = 2), while 12 gives 3 > 2 and shows warning 3.
        if (maxMediaVolume - currentMediaVolume > 2) {
            showVolumeWarning();
            return 3;
        }

        return 0;
    }

    /**
     * Warning types 1 to 3 match the return values of checkDeviceState.
     */
    private void showAirplaneWarning() {showActWarning(1);}

    private void showNetworkWarning() {
        showActWarning(2);
    }

    /**
     * Also shows a text toast, so this warning is announced even before the warning page draws.
     */
    private void showVolumeWarning() {
        showTextToast("请把系统音量及媒体音量开至最大");
        showActWarning(3);
    }

    /**
     * The first call adds the page with its type already set. Later calls reuse the page, which
     * removeActWarning only hid: they show it, set the new type and call refreshWarning so the
     * existing view updates instead of keeping the old text.
     */
    private void showActWarning(int warningType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ActWarningFragment fragment = (ActWarningFragment) fragmentManager.findFragmentByTag("frag_exam_invigilate_act_warning");
        if (fragment == null) {
            fragment = ActWarningFragment.newInstance();
            fragment.setWarningType(warningType);
            fragmentManager.beginTransaction().setTransition(4099).add(containerId, fragment, "frag_exam_invigilate_act_warning").addToBackStack(null).commitAllowingStateLoss();
        }
        else {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            fragment.setWarningType(warningType);
            fragment.refreshWarning();
        }
    }

    /**
     * Enters fullscreen landscape before the checks, so a warning page also appears fullscreen.
     * Backing out of that page in handleBack restores portrait. A null mode, which is possible
     * after a restore, is handled as normal mode because only "SIMU" is tested.
     */
    protected void startActProcess(String mode) {
        enterFullscreen();
        int warningType = checkDeviceState();
        if (warningType != 0) {
            return;
        }

        // A simulation can restart from idle or finished, so after exam_invigilate_do_submit marks
        // it finished, the next attempt goes back to waiting for identification.
        if ("SIMU".equals(mode)) {
            String simulateProcess = (String) examViewModel.getSimulateProcess().getValue();
            boolean isIdle = "exam_process_00_prepare".equals(simulateProcess);
            boolean isFinished = "exam_process_10_finished".equals(simulateProcess);
            if (isIdle || isFinished) {
                examViewModel.getSimulateProcess().postValue("exam_process_01_waiting_identify");
            }
        }
        else {
            // A normal exam advances only from idle, so an exam already in progress is never reset
            // here. getValue returns the last value the main thread applied, not one still being
            // posted.
            String examProcess = (String) examViewModel.getExamProcess().getValue();
            boolean isExamIdle = "exam_process_00_prepare".equals(examProcess);
            if (isExamIdle) {
                examViewModel.getExamProcess().postValue("exam_process_01_waiting_identify");
            }
        }
        // The warning is hidden first so the act page is not left behind it. showActFragment adds
        // the act page only once.
        removeActWarning();
        showActFragment(mode);
    }

    /**
     * Used for both finish broadcasts. It only restores portrait and lets the screen sleep again;
     * the act fragments stay where they are.
     */
    protected void finishAct() {
        exitFullscreen();
    }

    protected void submitAct() {

    }

    /**
     * A simulated act gets no exam info, and a normal act gets the current value from the view
     * model. When an act page already exists it keeps the mode and info it was created with,
     * because nothing is updated in that case.
     */
    private void showActFragment(String mode) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ActFragment fragment = (ActFragment) fragmentManager.findFragmentByTag("frag_exam_invigilate_act");
        if (fragment == null) {
            fragment = ActFragment.newInstance();
            fragment.setExamMode(mode);
            if ("SIMU".equals(mode)) {
                fragment.setExamInfo(null);
            }
            else {
                fragment.setExamInfo((ExamInfo) examViewModel.getExamInfo().getValue());
            }
            fragmentManager.beginTransaction().setTransition(4099).add(containerId, fragment, "frag_exam_invigilate_act").addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * Hides rather than removes the page, so it stays on the back stack and showActWarning can
     * show it again with a new type.
     */
    private void removeActWarning() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment emptyFrag = fragmentManager.findFragmentByTag("frag_exam_invigilate_act_warning");

        if (emptyFrag != null) {
            fragmentManager.beginTransaction().hide(emptyFrag).commitAllowingStateLoss();
        }
    }

    /**
     * r is true when a page's own back button called in (onBackClick) and false for the system
     * back key. Routing uses the fragment last added to the container. For an act page, system
     * back is handed to the page's onBackBtnClick, so only the page's own back button pops it
     * directly.
     */
    public void handleBack(boolean r) {
        FragmentManager fm = getSupportFragmentManager();

        Fragment mainFrag = fm.findFragmentById(containerId);

        if (mainFrag instanceof EntryFragment) {
            exitOnDoubleBack();
        }
        else if (mainFrag instanceof ActWarningFragment) {
            exitFullscreen();
            super.onBackPressed();
        }
        else if (mainFrag instanceof TeacherActWarningFragment) {
            Fragment tchActFrag = fm.findFragmentByTag("frag_exam_invigilate_teacher_act");
            if (tchActFrag != null && tchActFrag instanceof TeacherActFragment) {
                showTeacherActRefresh();
                TeacherActFragment tchActFrg = (TeacherActFragment)tchActFrag;
                tchActFrg.scheduleResume();
            }

            super.onBackPressed();
        }
        else if (mainFrag instanceof ActFragment || mainFrag instanceof TeacherActFragment) {
            if (r) {
                exitFullscreen();
                super.onBackPressed();
            }
            else {
                if (mainFrag instanceof ActFragment) {
                    ((ActFragment)mainFrag).onBackBtnClick();
                }
                else if (mainFrag instanceof TeacherActFragment) {
                    ((TeacherActFragment)mainFrag).onBackBtnClick();
                }
            }
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * System back always takes the path that lets act pages decide for themselves.
     */
    @Override
    public void onBackPressed() {
        handleBack(false);
    }

    /**
     * A second press within 2000 ms finishes the activity. With a first press at 10000, a press at
     * 11500 (a 1500 ms gap) finishes, while one at 12500 (2500 ms) shows the toast again and
     * starts a new window. lastBackPressedTime comes from the base class.
     */
    @Override
    public void exitOnDoubleBack() {
        long t = System.currentTimeMillis();
        if (t - lastBackPressedTime <= 2000) {
            finish();
        } else {
            showToast(R.string.sts_14024);
            lastBackPressedTime = t;
        }
    }

    /**
     * Does nothing for null info. The valid time comes from the user info, and the current time is
     * passed as epoch seconds in a string. A TimeDiffUtil.diffSeconds result above 600 shows the
     * closed page, and 600 or less shows the prepare page.
     */
    protected void checkPrepareState(ExamInfo info) {
        if (info == null) {
            return;
        }
        //Interval between current time and valid time
        String curTime = Long.toString((System.currentTimeMillis() / 1000L));
        String validTime = info.getUserInfo().getValidTime();
        long refTime = TimeDiffUtil.diffSeconds(validTime, curTime);
        if (refTime > 600L) {
            showExamClosed();
        } else {
            showPrepareFragment();
        }
    }

    /**
     * Like the other show methods, it adds the page only when no fragment has the tag, and leaves
     * an existing one untouched.
     */
    private void showExamClosed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ExamClosedFragment fragment = (ExamClosedFragment) fragmentManager.findFragmentByTag("frag_exam_invigilate_closed");
        if (fragment == null) {
            fragment = ExamClosedFragment.newInstance();
            fragmentManager.beginTransaction()
                    .setTransition(4099)
                    .add(containerId, fragment, "frag_exam_invigilate_closed")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    protected void showPrepareFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        PrepareFragment fragment = (PrepareFragment) fragmentManager.findFragmentByTag("frag_exam_invigilate_prepare");
        if (fragment == null) {
            fragment = PrepareFragment.newInstance();
            fragmentManager.beginTransaction()
                    .setTransition(4099)
                    .add(containerId, fragment, "frag_exam_invigilate_prepare")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Runs at the end of every saveSessionInfo, including restore. The tag lookup stops a restored
     * page from being added twice.
     */
    protected void showTeacherPrepare() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        TeacherPrepareFragment fragment = (TeacherPrepareFragment) fragmentManager.findFragmentByTag("frag_exam_invigilate_teacher_prepare");
        if (fragment == null) {
            fragment = TeacherPrepareFragment.newInstance();
            fragmentManager.beginTransaction()
                    .setTransition(4099)
                    .add(containerId, fragment, "frag_exam_invigilate_teacher_prepare")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Unlike most show methods, it shows an existing list again with show(), so a list that was
     * hidden becomes visible on the next request.
     */
    private void showSignedStudentList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        SignedStudentListFragment fragment = (SignedStudentListFragment) fragmentManager.findFragmentByTag("frag_exam_invigilate_teacher_signd_student_list");
        FragmentTransaction transaction = null;
        if (fragment == null) {
            fragment = SignedStudentListFragment.newInstance();

            transaction = fragmentManager.beginTransaction()
                    .setTransition(4099)
                    .add(containerId, fragment, "frag_exam_invigilate_teacher_signd_student_list")
                    .addToBackStack(null);
        } else {
            transaction = fragmentManager.beginTransaction().show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * A dialog that survived recreation gets the new listener instead of a second update check,
     * which would stack another dialog on top of it.
     */
    private void setupUpdateDialog() {
        updateDialogListener = new UpdateDialogListener();
        FragmentManager manager = getSupportFragmentManager();
        UpdateAppDialogFragment updateAppDialogFragment = (UpdateAppDialogFragment) manager.findFragmentByTag("ALERT_UPDATE_APP");
        if (updateAppDialogFragment != null) {
            updateAppDialogFragment.setClickListener(updateDialogListener);
        } else {
            checkAppUpdate();
        }
    }

    /**
     * Gives up when there is no application instance, when updateMode is not 1, or when both
     * target versions are empty. A forced update wins over an optional one. If the local version
     * does not parse as valid, no dialog appears.
     */
    private void checkAppUpdate() {
        BaseApplication application = BaseApplication.instance;

        if (application != null) {
            AppInfo vvAppInfo = application.appInfo;

            if (vvAppInfo.updateMode != 1) {
                return;
            }

            if (TextUtils.isEmpty(vvAppInfo.forceUpdateVersion) && TextUtils.isEmpty(BaseApplication.instance.appInfo.updateVersion)) {
                return;
            }
        }
        else {
            return;
        }

        // Both target versions are built even when empty, but each is compared only after its
        // string is checked as non-empty.
        VersionNumber forceUpdateVersion = new VersionNumber(BaseApplication.instance.appInfo.forceUpdateVersion);
        VersionNumber softUpdateVersion = new VersionNumber(BaseApplication.instance.appInfo.updateVersion);
        // The local version is the value from DemoTool.socialETeemo(), and the same value is
        // stored in preferences when an optional dialog is shown.
        VersionNumber localVersion = new VersionNumber(DemoTool.socialETeemo());

        boolean showAlert = false;
        boolean isForceUpdate = false;

        if (localVersion.valid) {
            if (!TextUtils.isEmpty(BaseApplication.instance.appInfo.forceUpdateVersion) && localVersion.isLowerThan(forceUpdateVersion)) {
                showAlert = true;
                isForceUpdate = true;
            }
            else if (!TextUtils.isEmpty(BaseApplication.instance.appInfo.updateVersion) && localVersion.isLowerThan(softUpdateVersion)) {
                // An optional update is only offered once per app version and update version
                String updatedVersion = AppPreferences.getShownUpdateDialogVersion();
                boolean upToDate = false;
                // Example: the update is 2.1 and the local version is 2.0. If 2.1 was stored
                // together with local 2.0, the dialog is skipped. After the user moves to 2.0.5 it
                // shows again, since the stored local version differs. A stored 2.2 also skips it,
                // because 2.1 is lower than 2.2.
                if (!TextUtils.isEmpty(updatedVersion)) {
                    if (updatedVersion.equals(BaseApplication.instance.appInfo.updateVersion)) {
                        if (AppPreferences.getShownUpdateDialogLocalVersion().equals(DemoTool.socialETeemo())) {
                            upToDate = true;
                        }
                    }
                    else if (softUpdateVersion.isLowerThan(new VersionNumber(updatedVersion))) {
                        upToDate = true;
                    }
                }

                // The && stops recordUpdateVersion from running when upToDate is true, so the
                // shown versions are written only when the optional dialog is really shown.
                showAlert = !upToDate && recordUpdateVersion();
            }
        }

        if (showAlert) {
            UpdateDialogHelper.showUpdateDialog(getResources(), getSupportFragmentManager(), "ALERT_UPDATE_APP", isForceUpdate, updateDialogListener);
        }
    }

    /**
     * Always returns true so it can sit at the end of the && in checkAppUpdate. It records both
     * the local and the offered version for the next comparison.
     */
    private boolean recordUpdateVersion() {
        AppPreferences.setShownUpdateDialogLocalVersion(DemoTool.socialETeemo());
        AppPreferences.setShownUpdateDialogVersion(BaseApplication.instance.appInfo.updateVersion);
        return true;
    }

    private void onPictureCompressed(String compressedPath, String originPath) {

    }

    /**
     * A teacher ("tsc") in scan type "6" gets the teacher-scan message, and everyone else gets the
     * exam-info message.
     */
    private void showExamInfoError() {
        boolean isExamTeacherScanMode = "6".equals(examViewModel.getScanType().getValue());
        boolean isTeacher = isExamTeacherScanMode && "tsc".equals(examViewModel.getUserRole().getValue());
        if (isExamTeacherScanMode && isTeacher) {
            showToast(R.string.exam_invigilate_warning_teacherscan_qr);
            return;
        }
        showToast(R.string.exam_invigilate_warning_examinfo_qr);
    }

    private void showSessionInfoError() {
        showToast(R.string.exam_invigilate_warning_sessioninfo_qr);
    }

    private void showSignedStudentsError() {
        showToast(R.string.exam_invigilate_warning_signed_students);
    }

    /**
     * Does nothing unless a teacher act page exists. Otherwise it returns to fullscreen and hides
     * the scan cover. It runs after a failed or cancelled scan, when a scanned link has no subId,
     * and when the teacher warning page is backed out of.
     */
    protected void showTeacherActRefresh() {
        FragmentManager fm = getSupportFragmentManager();

        Fragment tchActFrag = fm.findFragmentByTag("frag_exam_invigilate_teacher_act");
        if (tchActFrag != null && tchActFrag instanceof TeacherActFragment) {
            enterFullscreen();
            TeacherActFragment tchActFrg = (TeacherActFragment)tchActFrag;
            tchActFrg.hideScanCover();
        }
    }

    /**
     * Switches to portrait before the permission flow, so the rationale dialog and scanner do not
     * open in fullscreen landscape. Only a grant opens the scanner; a denial just shows a toast.
     */
    private void requestCameraPermission() {
        exitFullscreen();
        PermissionHelper.requestCamera(this,
                this::onCameraRationale,
                this::onCameraGranted,
                this::onCameraDenied);
    }

    private void onCameraRationale(
            Context context,
            List permissions,
            RequestExecutor callback) {
        showPermissionRationale(R.string.exam_invigilate_camera_request, context, permissions, callback);
    }

    private void onCameraGranted(List permissions) {
        openScanner();
    }

    private void onCameraDenied(List permissions) {
        showToast(R.string.cam_deny);
    }

    /**
     * Request code 1 is the one onActivityResult matches.
     */
    private void openScanner() {
        Intent intent = new Intent(this, ScanActivity.class);
        startActivityForResult(intent, 1);
    }


    private void initEmptyState() {
    }

    /**
     * Any earlier scheduler is shut down first so only one ticks at a time. The first tick is
     * immediate and then one follows every 3 seconds. Throwable is caught because
     * scheduleAtFixedRate cancels all later runs once a task throws.
     */
    private void startPeriodicRefresh() {
        if (refreshScheduler != null && !refreshScheduler.isShutdown()) {
            refreshScheduler.shutdown();
        }
        refreshScheduler = Executors.newSingleThreadScheduledExecutor();
        refreshScheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    onPeriodicTick();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 0L, 3L, TimeUnit.SECONDS);
    }

    /**
     * Runs on the scheduler thread, not the main thread, so any view work done here has to be
     * posted to the main thread.
     */
    private void onPeriodicTick() {
    }

    /**
     * Unregisters events and the action receiver and stops both executors, so no ticks or
     * broadcasts reach the activity after it is gone.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        BroadcastHelper.unregister(actionReceiver);

        try {
            // shutdown lets a tick that is already running finish but starts no new one.
            if (refreshScheduler != null && !refreshScheduler.isShutdown()) {
                refreshScheduler.shutdown();
            }
        }
        catch (Exception e) {

        }

        try {
            if (backgroundExecutor != null && !backgroundExecutor.isShutdown()) {
                backgroundExecutor.shutdown();
            }
        }
        catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Undoes enterFullscreen: portrait orientation, and the screen may sleep again.
     */
    private void exitFullscreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The container view must already exist, so this only works after setContentView. Sensor
     * landscape allows either landscape direction, and the screen stays on for the whole act.
     */
    private void enterFullscreen() {
        getWindow().getDecorView().findViewById(containerId).setFitsSystemWindows(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hides rather than removes the page, so showTeacherActWarning can show it again with a
     * different state.
     */
    private void removeTeacherActWarning() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment emptyFrag = fragmentManager.findFragmentByTag("frag_exam_invigilate_teacher_act_warning");

        if (emptyFrag != null) {
            fragmentManager.beginTransaction().hide(emptyFrag).commitAllowingStateLoss();
        }
    }

    /**
     * Returns the page so callers can fill in panel text. The states used here are 0 for sign-in
     * results "1" and "2", 1 and 2 from checkExamTimeValid, and 3 for sign-in result "-1". Reusing
     * an existing page shows it, sets the state and calls updatePanel.
     */
    private TeacherActWarningFragment showTeacherActWarning(int warningType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        TeacherActWarningFragment fragment = (TeacherActWarningFragment) fragmentManager.findFragmentByTag("frag_exam_invigilate_teacher_act_warning");
        if (fragment == null) {
            fragment = TeacherActWarningFragment.newInstance();
            fragment.setState(warningType);
            fragmentManager.beginTransaction()
                    .setTransition(4099)
                    .add(containerId, fragment, "frag_exam_invigilate_teacher_act_warning")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
        else {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            fragment.setState(warningType);
            fragment.updatePanel();
        }
        return fragment;
    }

    private void showTeacherAct() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        TeacherActFragment fragment = (TeacherActFragment) fragmentManager.findFragmentByTag("frag_exam_invigilate_teacher_act");
        if (fragment == null) {
            fragment = TeacherActFragment.newInstance();
            fragmentManager
                    .beginTransaction()
                    .setTransition(4099)
                    .add(containerId, fragment, "frag_exam_invigilate_teacher_act")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Used both for exam_invigilate_do_teacher_act and for exam_invigilate_do_act in scan type
     * "6": it returns to fullscreen, hides the warning and adds the teacher act page if it is
     * missing.
     */
    protected void finishTeacherAct() {
        enterFullscreen();
        removeTeacherActWarning();
        showTeacherAct();
    }

    /**
     * Stops the current scan and sets the "tsc" role before scanning, so the scanned link takes
     * the teacher path in the receiver and in fetchExamInfo.
     */
    protected void startTeacherScan() {
        pauseTeacherAct();
        removeTeacherActWarning();
        examViewModel.getUserRole().postValue("tsc");
        requestCameraPermission();
    }

    /**
     * Also called from onPause, so scanning stops whenever the activity leaves the foreground. It
     * does nothing when no teacher act page exists.
     */
    protected void pauseTeacherAct() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment containerFragment = fragmentManager.findFragmentByTag("frag_exam_invigilate_teacher_act");
        if (containerFragment == null || !(containerFragment instanceof TeacherActFragment)) {
            return;
        }
        TeacherActFragment fragment = (TeacherActFragment)containerFragment;
        fragment.stopScan();
    }

    /**
     * An empty or null id returns without any message. Without a network it shows the network
     * error. Otherwise the request runs on the application executor, off the main thread.
     */
    private void requestExamInfo(String subId) {
        if (subId == null || subId.length() <= 0) {
            return;
        }

        if (!ApiClient.isNetworkAvailable()) {
            showNetError();
            return;
        }

        BaseApplication.instance.executor.execute(() -> fetchExamInfo(subId));
    }

    private void requestSessionInfo(String sessionId) {
        if (sessionId == null || sessionId.length() <= 0) {
            return;
        }

        if (!ApiClient.isNetworkAvailable()) {
            showNetError();
            return;
        }

        BaseApplication.instance.executor.execute(() -> fetchSessionInfo(sessionId));
    }

    /**
     * Takes no id: fetchSignedStudents reads the session id from the stored session info.
     */
    private void requestSignedStudents() {
        if (!ApiClient.isNetworkAvailable()) {
            showNetError();
            return;
        }

        BaseApplication.instance.executor.execute(() -> fetchSignedStudents());
    }

    /**
     * For a teacher ("tsc") in scan type "6", the request carries the stored session id, and an
     * empty one stops with the exam-info error. An exception here, such as from absent session
     * info, leaves sessionId null and the request still goes out.
     */
    private void fetchExamInfo(String subId) {
        String sessionId = null;
        try {
            boolean isExamTeacherScanMode = "6".equals(examViewModel.getScanType().getValue());
            boolean isTeacher = isExamTeacherScanMode && "tsc".equals(examViewModel.getUserRole().getValue());
            if (isExamTeacherScanMode && isTeacher) {
                PrepareInfo info = (PrepareInfo) examViewModel.getSessionInfo().getValue();
                sessionId = info.getSummary().getSessionId();
                if (sessionId == null || sessionId.length() == 0) {
                    showExamInfoError();
                    return;
                }
            }
        }
        catch (Exception e) {

        }

        try {
            ApiClient.fetchUeInfo(subId, sessionId, new ApiCallback() {
                @Override
                public void onSuccess(String responseBody, Map<String, String> responseHeaders) {
                    // Mode and role are read again when the response arrives rather than captured,
                    // so a role change in between changes which branch handles it.
                    boolean isExamTeacherScanMode = "6".equals(examViewModel.getScanType().getValue());
                    boolean isTeacher = isExamTeacherScanMode && "tsc".equals(examViewModel.getUserRole().getValue());
                    if (isExamTeacherScanMode && isTeacher) {
                        try {
                            JSONObject responseJson = ResponseParser.fetchJsonObject(responseBody, responseHeaders);
                            if (responseJson != null) {
                                handleSignInResult(responseJson);
                            }
                            else {
                                showExamInfoError();
                            }
                        } catch (Exception e) {
                            showExamInfoError();
                        }
                    }
                    else {
                        try {
                            JSONObject responseJson = ResponseParser.fetchJsonObject(responseBody, responseHeaders);
                            if (responseJson != null) {
                                // alertError is true, so saveExamInfo also chooses between the
                                // closed and prepare pages.
                                saveExamInfo(responseJson, true);
                            }
                            else {
                                showExamInfoError();
                            }
                        } catch (Exception e) {
                            showExamInfoError();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showExamInfoError();
                }
            });
        }
        catch (Exception e) {
            showExamInfoError();
        }
    }

    /**
     * For the "ast" role the session must also pass checkExamTimeValid, which shows its own
     * warning page on failure. The session is then neither saved nor reported as an error. Other
     * roles save it directly, and saving shows the teacher prepare page.
     */
    private void fetchSessionInfo(String sessionId) {
        try {
            ApiClient.fetchSessionById(sessionId, new ApiCallback() {
                @Override
                public void onSuccess(String responseBody, Map<String, String> responseHeaders) {
                    try {
                        JSONObject responseJson = ResponseParser.fetchJsonObject(responseBody, responseHeaders);
                        if (responseJson != null) {
                            boolean r = true;
                            if ("ast".equals(examViewModel.getUserRole().getValue())) {
                                if (!checkExamTimeValid(responseJson)) {
                                    r = false;
                                }
                            }

                            if (r) {
                                saveSessionInfo(responseJson, true);
                            }
                        }
                        else {
                            showSessionInfoError();
                        }
                    } catch (Exception e) {
                        showSessionInfoError();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showSessionInfoError();
                }
            });
        }
        catch (Exception e) {
            showSessionInfoError();
        }
    }

    /**
     * Reads the session id the same way fetchExamInfo does, from the stored session info. An empty
     * id shows the signed-students error and stops.
     */
    private void fetchSignedStudents() {
        String sessionId = null;
        try {
            PrepareInfo info = (PrepareInfo) examViewModel.getSessionInfo().getValue();
            sessionId = info.getSummary().getSessionId();
            if (sessionId == null || sessionId.length() == 0) {
                showSignedStudentsError();
                return;
            }
        }
        catch (Exception e) {

        }
        try {
            ApiClient.fetchSessionUserList(sessionId, new ApiCallback() {
                @Override
                public void onSuccess(String responseBody, Map<String, String> responseHeaders) {
                    try {
                        // On success the list is stored through saveSignedStudents and the list
                        // page is shown.
                        JSONObject responseJson = ResponseParser.fetchJsonObject(responseBody, responseHeaders);
                        if (responseJson != null) {
                            saveSignedStudents(responseJson);
                            showSignedStudentList();
                        }
                        else {
                            showSignedStudentsError();
                        }
                    } catch (Exception e) {
                        showSignedStudentsError();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showSignedStudentsError();
                }
            });
        }
        catch (Exception e) {
            showSignedStudentsError();
        }
    }

    /**
     * optString returns "" for a missing key, so a missing result falls to the default case, and a
     * missing data object throws and is caught as an exam-info error.
     */
    private void handleSignInResult(JSONObject responseJson) {
        try {
            JSONObject dataJson = responseJson.optJSONObject("data");
            String result = dataJson.optString("sign_in_result");
            switch (result) {
                case "1":
                case "2":
                    // The subject and level names are joined with no separator: "Piano" and "Level
                    // 3" become "PianoLevel 3".
                    showTeacherActWarning(0).setPanelText(dataJson.optString("name"), dataJson.optString("art_subject_name")+dataJson.optString("art_level_name"));
                    try {
                        PrepareInfo info = (PrepareInfo) examViewModel.getSessionInfo().getValue();
                        String sessionId = info.getSummary().getSessionId();
                        // Fetches the current session again so its stored summary is refreshed
                        // after a sign-in. The role is "tsc" here, so fetchSessionInfo skips the
                        // time check.
                        requestSessionInfo(sessionId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "-1":
                    showTeacherActWarning(3);
                    break;
                case "3":
                default:
                    showExamInfoError();
                    break;
            }
        } catch (Exception e) {
            showExamInfoError();
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the exam is more than 3600 seconds away by TimeDiffUtil.diffSeconds
     * (state 1) or falls on another formatted date (state 2). A difference of 3601 fails and 3600
     * passes. A missing data object throws before the first try, so fetchSessionInfo shows its
     * error toast.
     */
    private boolean checkExamTimeValid(JSONObject responseJson) {
        JSONObject dataJson = responseJson.optJSONObject("data");
        String queryTime = Long.toString((System.currentTimeMillis() / 1000L));
        String examTime = dataJson.optString("exam_time");
        try {
            long tmDiff = TimeDiffUtil.diffSeconds(queryTime, examTime);
            // A result of Long.MIN_VALUE skips the hour check and leaves the decision to the date
            // comparison.
            if (tmDiff != Long.MIN_VALUE) {
                if (tmDiff > 3600L) {
                    showTeacherActWarning(1);
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            // Both times are epoch seconds, multiplied by 1000 for the formatter. A non-numeric
            // exam_time throws here, and the method returns false with no warning page.
            if (!DateFormatter.getDateFormat().format(1000L * Long.parseLong(queryTime))
                    .equals(DateFormatter.getDateFormat().format(1000L * Long.parseLong(examTime)))) {
                showTeacherActWarning(2);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Top-level status and time, and the data fields, become an ExamInfo. The raw JSON is posted
     * as well, because onSaveInstanceState saves it and onCreate rebuilds the object from it. A
     * missing data object throws before anything is posted.
     */
    protected void saveExamInfo(JSONObject responseJson, boolean alertError) {
        ExamInfo examInfo = new ExamInfo();
        examInfo.setStatus(responseJson.optString("status"));
        examInfo.setTime(responseJson.optString("time"));

        JSONObject dataJson = responseJson.optJSONObject("data");
        ExamInfo.ExamUserInfo infoSummary = examInfo.getUserInfo();
        infoSummary.setExamStartTime(dataJson.optString("exam_start_time"));
        infoSummary.setExamEndTime(dataJson.optString("exam_end_time"));
        infoSummary.setName(dataJson.optString("name"));
        infoSummary.setSubjectId(dataJson.optString("subject_id"));
        infoSummary.setPinName(dataJson.optString("pin_name"));
        infoSummary.setSex(dataJson.optString("sex"));
        infoSummary.setCountry(dataJson.optString("country"));
        infoSummary.setArtSubjectName(dataJson.optString("art_subject_name"));
        infoSummary.setArtLevelName(dataJson.optString("art_level_name"));
        infoSummary.setEnrollId(dataJson.optString("enroll_id"));
        infoSummary.setSamplingBefore(dataJson.optString("sampling_before"));
        infoSummary.setSamplingBeing(dataJson.optString("sampling_being"));
        infoSummary.setSamplingAfter(dataJson.optString("sampling_after"));
        infoSummary.setArtUploadRule(dataJson.optString("art_upload_rule"));
        infoSummary.setArtUploadRuleTemp(dataJson.optString("art_upload_rule_temp"));

        examViewModel.getExamInfo().postValue(examInfo);
        examViewModel.getExamInfoJson().postValue(responseJson.toString());

        try {
            String subId = dataJson.optString("subject_id");
            String curSubId = null;
            if (examViewModel != null && examViewModel.getProcessingSubjectId() != null) {
                curSubId = (String) examViewModel.getProcessingSubjectId().getValue();
            }
            // Only a change of subject resets the exam process. Scanning the same subject again
            // keeps an exam in progress, while a new or first subject goes back to prepare.
            if (curSubId == null || !curSubId.equals(subId)) {
                examViewModel.getExamProcess().postValue("exam_process_00_prepare");
            }
            examViewModel.getProcessingSubjectId().postValue(subId);
        } catch (Exception e) {
            examViewModel.getExamProcess().postValue("exam_process_00_prepare");
        }

        // Restore passes false, so no page is added again; the fragment manager restores those
        // pages itself.
        if (alertError) {
            checkPrepareState(examInfo);
        }
    }

    /**
     * Like saveExamInfo, it posts both the parsed summary and the raw JSON for the bundle. It then
     * always shows the teacher prepare page, which is added only when its tag is absent.
     */
    protected void saveSessionInfo(JSONObject responseJson, boolean alertError) {
        PrepareInfo prepareInfo = new PrepareInfo();
        prepareInfo.setStatus(responseJson.optString("status"));
        prepareInfo.setTime(responseJson.optString("time"));

        JSONObject dataJson = responseJson.optJSONObject("data");
        PrepareInfo.PrepareSummary infoSummary = prepareInfo.getSummary();
        infoSummary.setSessionId(dataJson.optString("session_id"));
        infoSummary.setErId(dataJson.optString("er_id"));
        infoSummary.setErName(dataJson.optString("er_name"));
        infoSummary.setExamTime(dataJson.optString("exam_time"));
        infoSummary.setExamId(dataJson.optString("exam_id"));
        infoSummary.setTotalNum(dataJson.optString("total_num"));
        infoSummary.setUserNum(dataJson.optString("user_num"));
        infoSummary.setCompanyIdentifier(dataJson.optString("company_identifier"));
        infoSummary.setArtUploadRule(dataJson.optString("art_upload_rule"));
        infoSummary.setSamplingBefore(dataJson.optString("sampling_before"));
        infoSummary.setSamplingBeing(dataJson.optString("sampling_being"));
        infoSummary.setSamplingAfter(dataJson.optString("sampling_after"));

        examViewModel.getSessionInfo().postValue(prepareInfo);
        examViewModel.getSessionInfoJson().postValue(responseJson.toString());

        showTeacherPrepare();
    }

    /**
     * Only status "1" is accepted; anything else shows the error and leaves the stored list as it
     * was. Entries that are not JSON objects are skipped. A missing data array throws, and the
     * callback in fetchSignedStudents turns that into the error toast.
     */
    protected void saveSignedStudents(JSONObject responseJson) {
        String status = responseJson.optString("status");
        if (!"1".equals(status)) {
            showSignedStudentsError();
            return;
        }
        ArrayList<ExamSignedStudent> studentList = new ArrayList<>();
        JSONArray dataArr = responseJson.optJSONArray("data");
        for (int index = 0; index < dataArr.length(); index++) {
            JSONObject studentJson = dataArr.optJSONObject(index);
            if (studentJson == null) {
                continue;
            }

            ExamSignedStudent student = new ExamSignedStudent();
            student.setArtSubjectId(studentJson.optString("art_subject_id"));
            student.setArtSubjectName(studentJson.optString("art_subject_name"));
            student.setArtLevelId(studentJson.optString("art_level_id"));
            student.setArtLevelName(studentJson.optString("art_level_name"));
            student.setResultId(studentJson.optString("result_id"));
            student.setName(studentJson.optString("name"));
            student.setUserId(studentJson.optString("user_id"));
            student.setExamId(studentJson.optString("exam_id"));
            student.setIsSignIn(studentJson.optString("is_sign_in"));
            student.setSignInTime(studentJson.optString("sign_in_time"));
            student.setSubTime(studentJson.optString("sub_time"));
            studentList.add(student);
        }
        // The new list replaces the old one completely.
        examViewModel.getSignedStudents().postValue(studentList);
    }

    /**
     * Used by onResume and available to the fragments that add their own pages to the same
     * container.
     */
    public int getContainerId() {
        return containerId;
    }

    /** The student confirmed leaving the exam (act page). */
    public void setFinishConfirmed(boolean finishConfirmed) {
        this.finishConfirmed = finishConfirmed;
    }

    /** The teacher ended the invigilation (teacher act page). */
    public void setExamEnded(boolean examEnded) {
        this.examEnded = examEnded;
    }

    @Override
    public void onLogout() {

    }

    public void onFeedbackClick() {

    }

    @Override
    public void onUserChanged() {

    }

    @Override
    public void onClearCacheClick() {

    }

    @Override
    public void onAccountSafeClick() {

    }

    /**
     * Adds the user info page into the shared container under the tag "FRAG_ABOUT_US".
     */
    @Override
    public void onAboutUsTab() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentNavigator.addUserInfoFragment(fm, "FRAG_ABOUT_US", this, containerId);
    }

    /**
     * Pages' own back buttons pass true, so handleBack pops an act page directly instead of asking
     * it.
     */
    @Override
    public void onBackClick() {
        handleBack(true);
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onDialogDismissed(BannerSection bannerSection, PayInfo payInfo, boolean inMainPage) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // containerId must be set here, before showEntryFragment in onPostCreate or any event uses
        // it.
        setContentView(R.layout.activity_exam_invigilate_start);
        containerId = R.id.exam_invigilate_root_container;

        EventBus.getDefault().register(this);

        registerInvigilateReceiver();

        // The first tick runs immediately, before the view model is obtained below.
        startPeriodicRefresh();

        initEmptyState();

        // The ViewModel survives configuration changes, while the bundle below covers recreation
        // after the process was killed.
        examViewModel = new ViewModelProvider(this).get(ExamViewModel.class);
        // After a restore, both processes default to idle when no value was saved. Exam info is
        // restored before the processing subject id. saveExamInfo may reset the process when the
        // subject does not match, so the saved process is posted again after it, and the saved
        // subject id then overwrites the one it set. Missing or bad JSON is ignored.
        if (savedInstanceState != null) {
            // The mode may be null here, and null is handled as normal mode wherever it is read.
            String examMode = savedInstanceState.getString("ei_exammode");
            examViewModel.getExamMode().postValue(examMode);

            String examProcess = savedInstanceState.getString("ei_examprocess");
            if (examProcess == null) {
                examProcess = "exam_process_00_prepare";
            }
            examViewModel.getExamProcess().postValue(examProcess);

            String simulateProcess = savedInstanceState.getString("ei_simulateprocess");
            if (simulateProcess == null) {
                simulateProcess = "exam_process_00_prepare";
            }
            examViewModel.getSimulateProcess().postValue(simulateProcess);

            String endSubjectId = savedInstanceState.getString("ei_endsubjectid");
            examViewModel.getEndSubjectId().postValue(endSubjectId);

            String uploadTimeLimit = savedInstanceState.getString("ei_uploadtimelimit");
            examViewModel.getUploadTimeLimit().postValue(uploadTimeLimit);

            try {
                String examInfoJson = savedInstanceState.getString("ei_examinfojson");
                // A missing or unparsable saved JSON makes the JSONObject constructor throw, and
                // both this post and the re-post below are skipped.
                saveExamInfo(new JSONObject(examInfoJson), false);
                examViewModel.getExamProcess().postValue(examProcess);
            }
            catch (Exception e) {

            }

            String processingSubjectId = savedInstanceState.getString("ei_processingsubjectid");
            examViewModel.getProcessingSubjectId().postValue(processingSubjectId);

            try {
                String sessionInfoJson = savedInstanceState.getString("ei_sessioninfojson");
                // Rebuilding the session info also shows the teacher prepare page, unless it was
                // already restored under its tag.
                saveSessionInfo(new JSONObject(sessionInfoJson), false);
            }
            catch (Exception e) {

            }
        }
        else {
            //prepare init process
            examViewModel.getExamProcess().postValue("exam_process_00_prepare");
            examViewModel.getSimulateProcess().postValue("exam_process_00_prepare");
        }
        // Runs last, after the state is set up, so the update dialog sits above whatever page is
        // restored.
        setupUpdateDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each key matches a read in onCreate. Null values are written as null, and onCreate turns
        // a null process into prepare.
        super.onSaveInstanceState(outState);

        if (examViewModel.getExamMode() != null) {
            outState.putString("ei_exammode", (String) examViewModel.getExamMode().getValue());
        }

        if (examViewModel.getExamProcess() != null) {
            outState.putString("ei_examprocess", (String) examViewModel.getExamProcess().getValue());
        }

        if (examViewModel.getSimulateProcess() != null) {
            outState.putString("ei_simulateprocess", (String) examViewModel.getSimulateProcess().getValue());
        }

        if (examViewModel.getEndSubjectId() != null) {
            outState.putString("ei_endsubjectid", (String) examViewModel.getEndSubjectId().getValue());
        }

        if (examViewModel.getUploadTimeLimit() != null) {
            outState.putString("ei_uploadtimelimit", (String) examViewModel.getUploadTimeLimit().getValue());
        }

        if (examViewModel.getExamInfoJson() != null) {
            // The raw JSON is saved instead of the parsed objects, and onCreate runs it through
            // saveExamInfo and saveSessionInfo again.
            outState.putString("ei_examinfojson", (String) examViewModel.getExamInfoJson().getValue());
        }

        if (examViewModel.getProcessingSubjectId() != null) {
            outState.putString("ei_processingsubjectid", (String) examViewModel.getProcessingSubjectId().getValue());
        }

        if (examViewModel.getSessionInfoJson() != null) {
            outState.putString("ei_sessioninfojson", (String) examViewModel.getSessionInfoJson().getValue());
        }
    }

    /**
     * A teacher act page resumes scanning. A teacher warning page is backed out of unless a scan
     * just succeeded or the isVisible() check on it holds.
     */
    @Override
    protected void onResume() {
        super.onResume();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // This is the fragment last added to the container, which may be hidden.
        Fragment containerFragment = fragmentManager.findFragmentById(getContainerId());
        if (containerFragment instanceof TeacherActFragment) {
            ((TeacherActFragment)containerFragment).scheduleResume();
        }
        else if (containerFragment instanceof TeacherActWarningFragment) {
            if (!resultOk && !containerFragment.isVisible()) {
                // onBackPressed calls handleBack(false). On a teacher warning page that refreshes
                // the teacher act page, resumes its scanning and pops the warning.
                onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops teacher scanning when another activity, such as the scanner, comes to the front.
        // onResume starts it again through scheduleResume.
        pauseTeacherAct();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Only a fresh start shows the entry page, because after recreation the restored back
        // stack already holds it.
        if (savedInstanceState == null) {
            showEntryFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on every result, so an older success never carries over to a later result.
        resultOk = false;
        if(requestCode == 1){
            // "e" is used only when no Intent came back at all. An Intent without the extra gives
            // null, and handleAssignUrl logs the resulting exception.
            String result = "e";
            if(data != null){
                result = data.getStringExtra("data");
            }
            if(resultCode==2){
                resultOk = true;
                handleAssignUrl(result);
            }
        }

        // Any result other than a scanner success with result code 2 returns the teacher act page
        // to fullscreen scanning.
        if (!resultOk) {
            showTeacherActRefresh();
        }
    }

    /**
     * A type of exactly "5" or "6" sets the scan type and opens the link through AssignWebHelper;
     * any other link goes to a plain web page. For "5" a teacher ("tsc") keeps the current scan
     * type. Any exception is logged rather than thrown.
     */
    protected void handleAssignUrl(String assignUrl){
        try {
            Uri uri = Uri.parse(assignUrl);
            String iType = uri.getQueryParameter("type");
            if (iType != null && iType.equals("5")) {
                if (!"tsc".equals(examViewModel.getUserRole().getValue())) {
                    examViewModel.getScanType().postValue("5");
                }
                AssignWebHelper.reset();
            }
            else if (iType != null && iType.equals("6")) {
                examViewModel.getScanType().postValue("6");
                AssignWebHelper.reset();
            }
            else {
                openWebPage(assignUrl, "frag_exam_invigilate_sub_web");
                return;
            }

            AssignWebHelper.open(assignUrl, "purehtml/assignApp");
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The tag is passed to PureWebActivity together with the url.
     */
    private void openWebPage(String url, String tag) {
        PureWebActivity.startPureWeb(this, url, tag);
    }

    /**
     * An inner class, so each action reads the activity's view model and calls its methods
     * directly. It receives only the actions added to the filter in registerInvigilateReceiver.
     */
    class ExamActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "exam_invigilate_long_url_get": {
                    String url = intent.getStringExtra("KEY_PARAM_LONG_URL");
                    Hashtable<String, String> params = CollectionUtils.parseUrlParams(url);
                    // A link with no parameters is ignored.
                    if (params == null) {
                        return;
                    }
                    // The subId path runs for scan type "5" or for the "tsc" role. Otherwise scan
                    // type "6" uses the sessionId path. A teacher in scan type "6" therefore sends
                    // subId, and fetchExamInfo turns that into a sign-in.
                    boolean isTeacherScan = "5".equals(examViewModel.getScanType().getValue());
                    boolean isTeacher = !isTeacherScan && "tsc".equals(examViewModel.getUserRole().getValue());
                    if (isTeacherScan || isTeacher) {
                        String subId = params.get("subId");
                        // With an empty subId the teacher page is refreshed, and requestExamInfo
                        // then returns without a request or a message.
                        if (subId == null || subId.length() == 0) {
                            showTeacherActRefresh();
                        }
                        requestExamInfo(subId);
                    }
                    else if ("6".equals(examViewModel.getScanType().getValue())) {
                        String sessionId = params.get("sessionId");
                        requestSessionInfo(sessionId);
                    }
                }
                break;

                case "exam_invigilate_do_act":
                case "exam_invigilate_do_act_retry": {
                    boolean isExamTeacherScanMode = "6".equals(examViewModel.getScanType().getValue());
                    // In scan type "6" an act request opens the teacher act page instead of the
                    // student one.
                    if (isExamTeacherScanMode) {
                        finishTeacherAct();
                        break;
                    }
                    // The mode may be null after a restore, and startActProcess then handles it as
                    // a normal exam.
                    String mode = (String) examViewModel.getExamMode().getValue();
                    startActProcess(mode);
                }
                break;

                case "exam_invigilate_do_teacher_act": {
                    finishTeacherAct();
                }
                break;

                // Retry, acting and first scan all restart the teacher scan the same way.
                case "exam_invigilate_do_teacher_scan_retry":
                case "exam_invigilate_do_teacher_scan_acting":
                case "exam_invigilate_do_teacher_scan": {
                    startTeacherScan();
                }
                break;

                case "exam_invigilate_do_teacher_signed_list": {
                    // Goes through a protected method so it can be overridden; by default it
                    // requests the list.
                    onSignedListRequested();
                }
                break;

                case "exam_invigilate_pic_compressed": {
                    String compressedPicPath = intent.getStringExtra("KEY_PARAM_COMPRESSED_PIC_PATH");
                    String originPicPath = intent.getStringExtra("KEY_PARAM_ORIGIN_PIC_PATH");
                    onPictureCompressed(compressedPicPath, originPicPath);
                }
                break;

                case "exam_invigilate_pic_uploaded": {
                    String compressedPicPath = intent.getStringExtra("KEY_PARAM_COMPRESSED_PIC_PATH");
                    String originPicPath = intent.getStringExtra("KEY_PARAM_ORIGIN_PIC_PATH");

                    // A missing path makes new File throw. The exception is caught separately for
                    // each file, so the second file is still deleted.
                    try {
                        File compressedPicFile = new File(compressedPicPath);
                        compressedPicFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        File originPicFile = new File(originPicPath);
                        originPicFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case "exam_invigilate_do_submit": {
                    String mode = (String) examViewModel.getExamMode().getValue();
                    // A simulated submit only marks the simulation finished; nothing is sent to
                    // the server.
                    if ("SIMU".equals(mode)) {
                        examViewModel.getSimulateProcess().postValue("exam_process_10_finished");
                        break;
                    }
                    submitAct();
                }
                break;

                case "exam_invigilate_do_finish":
                case "exam_invigilate_teacher_do_finish": {
                    finishAct();
                }
                break;

                case "get_page_data_success": {
                    onPageDataLoaded();
                }
                break;

                default:
                    break;
            }
        }

        private void onPageDataLoaded() {

        }
    }

    /**
     * Protected so a subclass can change what happens; by default it fetches the signed students
     * and then shows the list.
     */
    protected void onSignedListRequested() {
        requestSignedStudents();
    }

    /**
     * Every action the receiver's switch handles has a matching filter entry here. A case added
     * without a filter entry would never be delivered.
     */
    private void registerInvigilateReceiver() {
        actionReceiver = new ExamActionReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction("exam_invigilate_long_url_get");
        filter.addAction("exam_invigilate_do_teacher_signed_list");
        filter.addAction("exam_invigilate_do_teacher_act");
        filter.addAction("exam_invigilate_do_teacher_scan");
        filter.addAction("exam_invigilate_do_teacher_scan_retry");
        filter.addAction("exam_invigilate_do_teacher_scan_acting");
        filter.addAction("exam_invigilate_do_act");
        filter.addAction("exam_invigilate_do_act_retry");
        filter.addAction("exam_invigilate_pic_compressed");
        filter.addAction("exam_invigilate_pic_uploaded");
        filter.addAction("exam_invigilate_do_submit");
        filter.addAction("exam_invigilate_do_finish");
        filter.addAction("exam_invigilate_teacher_do_finish");
        filter.addAction("get_page_data_success");

        BroadcastHelper.register(actionReceiver, filter);
    }
}
