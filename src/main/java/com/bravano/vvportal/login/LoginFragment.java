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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import app.bookdetail.RegisterWorker;
import app.bookdetail.SessionManager;
import app.bookdetail.SocialLoginHelper;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.log.Logger2;
import cn.touchv.aV2Goa2.R;
import event.LoginResponseEvent;
import event.PasswordChangeEvent;

/**
 * The login window: account and password, sent through ApiClient.login; SessionManager.login reads
 * the answer (ResponseParser.parseLogin keeps the user) and posts LoginResponseEvent. On success it
 * tells the app (SessionManager.notifyLogin, the web pages' token through
 * SocialLoginHelper.notifyWebAppToken) and closes; otherwise it shows the server's message. Its
 * change-password step sends account, old and new password (ApiClient.changePasswordByType, read by
 * RegisterWorker into PasswordChangeEvent).
 */
public class LoginFragment extends DialogFragment {

    private static final String TAG = "FRAG_LOGIN";

    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText newPasswordEdit;
    private TextView messageText;
    private TextView button;

    /** Opens the login window over fm's pages, once. Every caller passes false for flag. */
    public static void showLogin(FragmentManager fm, boolean flag) {
        if (fm.findFragmentByTag(TAG) == null) {
            new LoginFragment().show(fm, TAG);
        }
    }

    /** Closes the login window opened in fm, if there is one. */
    public static void removeLogin(FragmentManager fm) {
        Fragment login = fm.findFragmentByTag(TAG);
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
        button.setOnClickListener(v -> {
            if (newPasswordEdit.getVisibility() == View.VISIBLE) {
                onChangePasswordClick();
            } else {
                onLoginClick();
            }
        });
        view.findViewById(R.id.login_change_password).setOnClickListener(v -> showChangePassword(newPasswordEdit.getVisibility() != View.VISIBLE));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** An empty account or password is refused here; no request is made. */
    private void onLoginClick() {
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            messageText.setText(R.string.login_empty);
            return;
        }
        messageText.setText(null);
        try {
            ApiClient.login(TAG, account, password, password, 1, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    SessionManager.login(params, response, account, password);
                }

                @Override
                public void onError(Throwable throwable) {
                    messageText.setText(R.string.sts_14022);
                }
            });
        } catch (Exception e) {
            Logger2.d(e);
        }
    }

    /** The change-password step: the password field takes the old one, a new one is asked for. */
    private void showChangePassword(boolean show) {
        newPasswordEdit.setVisibility(show ? View.VISIBLE : View.GONE);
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
            ApiClient.changePasswordByType(TAG, account, oldPassword, newPassword, 1, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    RegisterWorker.executePasswordChange(response, params);
                }

                @Override
                public void onError(Throwable throwable) {
                    messageText.setText(R.string.sts_14022);
                }
            });
        } catch (Exception e) {
            Logger2.d(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordChange(PasswordChangeEvent event) {
        if (event.result.isSuccess()) {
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
            SessionManager.notifyLogin();
            SocialLoginHelper.notifyWebAppToken();
            dismissAllowingStateLoss();
        } else if (!TextUtils.isEmpty(event.response.data)) {
            messageText.setText(event.response.data);
        } else {
            messageText.setText(getString(R.string.login_failed, event.response.status));
        }
    }
}
