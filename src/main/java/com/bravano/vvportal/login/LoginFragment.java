/*
 * One dialog with a single action button whose meaning depends on which rows are shown: the code
 * row means register or reset, the new-password row means change password, and otherwise the
 * button logs in. Each request names the server's answer worker through answer(). The worker's
 * result comes back as an EventBus event, handled on the main thread while the dialog is started.
 * Results arriving after onStop are not received. The fields register and phoneKey carry state
 * between the steps of one code flow. A successful login or register ends in onLoginResponse,
 * which closes the dialog.
 */
package com.bravano.vvportal.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;
import java.util.function.BiConsumer;

import app.bookdetail.RegisterWorker;
import app.bookdetail.SessionManager;
import app.bookdetail.SocialLoginHelper;
import tools.BookTools;
import app.fragments.CollectionUtils;
import app.json.ApiResult;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;
import event.DataResultEvent;
import event.LoginResponseEvent;
import event.PasswordChangeEvent;
import event.PhoneKeyEvent;
import event.UserInfoEvent;

/**
 * The login window: account and password, sent through ApiClient.login; SessionManager.login reads
 * the answer (ResponseParser.parseLogin keeps the user) and posts LoginResponseEvent. On success it
 * fetches the user's organisations and purchase records, tells the app (SessionManager.notifyLogin,
 * the web pages' token through SocialLoginHelper.notifyWebAppToken) and closes; otherwise it shows
 * the server's message. Its
 * change-password step sends account, old and new password (ApiClient.changePasswordByType, read by
 * RegisterWorker into PasswordChangeEvent). Its register and forgotten-password steps take the
 * account, the verification code the server sends to it (ApiClient.fetchCode, PhoneKeyEvent) and a
 * password: the code is checked (ApiClient.verifyCode, DataResultEvent), then the account is
 * registered (ApiClient.register, UserInfoEvent) and logged in, or its password is reset
 * (ApiClient.changePassword, PasswordChangeEvent). Every request goes through RegisterWorker.
 */
public class LoginFragment extends DialogFragment {

    /**
     * Used both as the fragment-manager tag and as the request tag of every ApiClient call here.
     */
    private static final String TAG = "FRAG_LOGIN";

    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText newPasswordEdit;
    private TextView messageText;
    private TextView button;
    private View codeRow;
    private EditText codeEdit;
    /** Whether the code step registers (true) or resets a forgotten password (false). */
    private boolean register;
    /** The key the server sent with the code, sent back with it. */
    private String phoneKey = "";

    /** Opens the login window over fm's pages, once. Every caller passes false for flag. */
    public static void showLogin(FragmentManager fm, boolean flag) {
        // A second call while the window is shown does nothing.
        if (fm.findFragmentByTag(TAG) == null) {
            new LoginFragment().show(fm, TAG);
        }
    }

    /** Closes the login window opened in fm, if there is one. */
    public static void removeLogin(FragmentManager fm) {
        Fragment login = fm.findFragmentByTag(TAG);
        // dismissAllowingStateLoss lets it close even after the host has saved its state.
        if (login != null) {
            ((LoginFragment) login).dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        accountEdit = view.findViewById(R.id.login_account);
        passwordEdit = view.findViewById(R.id.login_password);
        newPasswordEdit = view.findViewById(R.id.login_new_password);
        messageText = view.findViewById(R.id.login_message);
        button = view.findViewById(R.id.login_button);
        codeRow = view.findViewById(R.id.login_code_row);
        codeEdit = view.findViewById(R.id.login_code);
        view.findViewById(R.id.login_get_code).setOnClickListener(v -> onGetCodeClick());
        view.findViewById(R.id.login_register).setOnClickListener(v -> showCodeStep(true));
        view.findViewById(R.id.login_forgot).setOnClickListener(v -> showCodeStep(false));
        button.setOnClickListener(v -> {
            // Only one of the two rows is visible at a time, because each step hides the other's
            // row.
            if (codeRow.getVisibility() == View.VISIBLE) {
                onCodeStepClick();
            } else if (newPasswordEdit.getVisibility() == View.VISIBLE) {
                onChangePasswordClick();
            } else {
                onLoginClick();
            }
        });
        // Toggles the change-password step on and off.
        view.findViewById(R.id.login_change_password).setOnClickListener(v -> showChangePassword(newPasswordEdit.getVisibility() != View.VISIBLE));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only while started, so answers are handled only while the dialog is on
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** An empty account or password is refused here; no request is made. */
    private void onLoginClick() {
        // The account is trimmed but the password is sent exactly as typed.
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            messageText.setText(R.string.login_empty);
            return;
        }
        messageText.setText(null);
        try {
            // The answer goes to SessionManager.login, whose LoginResponseEvent comes back to
            // onLoginResponse.
            ApiClient.login(TAG, account, password, password, 1, answer((response, params) -> SessionManager.login(params, response, account, password)));
        } catch (Exception e) {
            // A request that throws before sending is only logged; the message line stays empty.
            Logger.d(e);
        }
    }

    /** The change-password step: the password field takes the old one, a new one is asked for. */
    private void showChangePassword(boolean show) {
        newPasswordEdit.setVisibility(show ? View.VISIBLE : View.GONE);
        codeRow.setVisibility(View.GONE);
        // Both fields are cleared on every switch so an old password is never sent as a new one.
        passwordEdit.setText(null);
        newPasswordEdit.setText(null);
        passwordEdit.setHint(show ? R.string.login_old_password_hint : R.string.login_password_hint);
        button.setText(show ? R.string.login_change_password : R.string.login_button);
    }

    /** Account, old and new password, all needed, through changePasswordByType and RegisterWorker. */
    private void onChangePasswordClick() {
        String account = accountEdit.getText().toString().trim();
        String oldPassword = passwordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            messageText.setText(R.string.login_empty);
            return;
        }
        messageText.setText(null);
        try {
            ApiClient.changePasswordByType(TAG, account, oldPassword, newPassword, 1, answer((response, params) -> RegisterWorker.executePasswordChange(response, params)));
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    /** The register (true) or forgotten-password step: account, code, (new) password. */
    private void showCodeStep(boolean register) {
        this.register = register;
        // Resets to the login layout first, so the password field, with its login hint, takes the
        // new password.
        showChangePassword(false);
        codeRow.setVisibility(View.VISIBLE);
        codeEdit.setText(null);
        messageText.setText(null);
        button.setText(register ? R.string.login_register : R.string.login_reset);
    }

    /** The account's kind, as the server files it: mail 102, mobile 101, other 103. */
    private static int accountType(String account) {
        // The mail check runs first; text that is neither a mail address nor a mobile number gives
        // 103.
        return CollectionUtils.isEmailAddr(account) ? 102 : (CollectionUtils.isMobileNo(account) ? 101 : 103);
    }

    /** Asks the server to send a code to the account (needed). */
    private void onGetCodeClick() {
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            messageText.setText(R.string.login_empty_code);
            return;
        }
        messageText.setText(null);
        try {
            // Register asks with purpose 1 and reset with 2, following the last showCodeStep
            // choice.
            ApiClient.fetchCode(TAG, account, accountType(account), register ? 1 : 2, answer((response, params) -> RegisterWorker.executePhoneKey(response, params)));
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    /** Account, code and password, all needed: the code is checked first. */
    private void onCodeStepClick() {
        String account = accountEdit.getText().toString().trim();
        // The password checked is the main field; the new-password field is hidden in this step.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(codeEdit.getText()) || TextUtils.isEmpty(passwordEdit.getText())) {
            messageText.setText(R.string.login_empty_code);
            return;
        }
        messageText.setText(null);
        try {
            // Sends back the phoneKey from the last onCodeSent; it stays empty if no code was
            // requested in this window.
            ApiClient.verifyCode(TAG, account, codeEdit.getText().toString(), register ? "1" : "2", phoneKey, answer((response, params) -> RegisterWorker.executeDataResult(response, params)));
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeSent(PhoneKeyEvent event) {
        if (event.result.isSuccess()) {
            // Kept for verifyCode and for the register or change request that follows.
            phoneKey = event.result.data;
            messageText.setText(R.string.login_code_sent);
        } else {
            showFailure(event.result);
        }
    }

    /** The code checked out: registers the account, or sets its new password. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeVerified(DataResultEvent event) {
        if (!event.result.isSuccess()) {
            showFailure(event.result);
            return;
        }
        // The fields are read again now, so what gets sent is what they hold when the check
        // succeeds.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        String code = codeEdit.getText().toString();
        try {
            if (register) {
                ApiClient.register(TAG, account, password, password, phoneKey, accountType(account), code, answer((response, params) -> RegisterWorker.executeUserFlag(false, response, params)));
            } else {
                ApiClient.changePassword(TAG, account, password, password, phoneKey, code, accountType(account), answer((response, params) -> RegisterWorker.executePasswordChange(response, params)));
            }
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    /** Registered: logs in with the account and password just given. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegistered(UserInfoEvent event) {
        if (event.result.isSuccess()) {
            // onLoginClick reads the same account and password fields again, still filled from the
            // code step.
            onLoginClick();
        } else {
            showFailure(event.result);
        }
    }

    private void showFailure(ApiResult result) {
        // The server's own text is preferred; otherwise the status goes into login_change_failed.
        if (!TextUtils.isEmpty(result.data)) {
            messageText.setText(result.data);
        } else {
            messageText.setText(getString(R.string.login_change_failed, result.status));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordChange(PasswordChangeEvent event) {
        if (event.result.isSuccess()) {
            // Also handles the forgotten-password reset, which posts the same event; both the code
            // and new-password rows end up hidden.
            showChangePassword(false);
            messageText.setText(R.string.login_password_changed);
        } else if (!TextUtils.isEmpty(event.result.data)) {
            messageText.setText(event.result.data);
        } else {
            messageText.setText(getString(R.string.login_change_failed, event.result.status));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResponse(LoginResponseEvent event) {
        if (event.response.isSuccess()) {
            // The user's organisations and purchase records, as the start loads the guest's (before
            // the login is told, so 我的 rebuilds without the guest's organisations).
            SocialLoginHelper.refreshUserOrgs(true);
            BookTools.fetchPurchaseRecords(BaseApplication.instance.getCurrentUser().id);
            SessionManager.notifyLogin();
            SocialLoginHelper.notifyWebAppToken();
            // Closing stops the subscription in onStop, so later events are no longer handled
            // here.
            dismissAllowingStateLoss();
        } else if (!TextUtils.isEmpty(event.response.data)) {
            messageText.setText(event.response.data);
        } else {
            messageText.setText(getString(R.string.login_failed, event.response.status));
        }
    }

    /** The server's answer goes to worker; a failed request says the network is not available. */
    private ApiCallback answer(BiConsumer<String, Map<String, String>> worker) {
        return new ApiCallback() {
            @Override
            public void onSuccess(String response, Map<String, String> params) {
                // The worker runs on the callback's thread; its result reaches this dialog only as
                // an event.
                worker.accept(response, params);
            }

            @Override
            public void onError(Throwable throwable) {
                // Every failed request shows the same network message, whatever the error was.
                messageText.setText(R.string.sts_14022);
            }
        };
    }
}
