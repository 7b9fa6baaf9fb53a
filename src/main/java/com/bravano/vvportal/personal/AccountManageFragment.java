/*
 * Builds the settings panel. Each row forwards its tap to the host's ProfileCallback, and the
 * title's back arrow goes to the RefreshCallback, so both must be set before the user taps. The
 * cache size shown is the one given through setCacheSize or, failing that, the measured size of
 * the app's cache directory. Logout calls the server and passes a successful answer to UserWorker.
 * It then waits for a local broadcast, registered for the view's lifetime, to update the host or
 * show the failure status.
 */
package com.bravano.vvportal.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bravano.vvportal.customview.PopupFragmentTitle;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;

import app.bookdetail.UserWorker;
import app.entry.AccountUtil;
import app.fragments.BroadcastHelper;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ApiResult;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;
import ui.base.BaseFragment;

import ui.callback.RefreshCallback;

/**
 * The settings page of the personal centre (tag FRAG_SETTING): agreement, privacy, clear cache with
 * its size, about us, account and safety, logout. Its host answers its buttons through
 * ProfileCallback. Logout goes through ApiClient.logout and UserWorker.logout, whose
 * setting_logout_success/fail broadcast this page receives.
 */
public class AccountManageFragment extends BaseFragment {

    /** What the settings page asks of its host. */
    public interface ProfileCallback {
        void onAgreementClick();

        void onPrivacyClick();

        void onClearCacheClick();

        void onAboutUsTab();

        void onUserChanged();

        void onLogout();

        void onAccountSafeClick();
    }

    private ProfileCallback profileCallback;
    private RefreshCallback refreshCallback;
    /**
     * Lives as long as the fragment object, so a value given before onCreateView, or measured
     * once, is reused rather than measured again.
     */
    private String cacheSize;
    private TextView cacheSizeText;
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onLogoutResult(intent);
        }
    };

    public static AccountManageFragment newInstance() {
        return new AccountManageFragment();
    }

    public void setProfileCallback(ProfileCallback profileCallback) {
        this.profileCallback = profileCallback;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /** The size of the cache as shown, such as "1.25M". */
    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
        // Before the view exists only the field is set, and onCreateView shows it later.
        if (cacheSizeText != null) {
            cacheSizeText.setText(cacheSize);
        }
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_manage, container, false);
        PopupFragmentTitle title = view.findViewById(R.id.pft_setting);
        title.setTitle(R.string.setting_title);
        title.setPTFReturnCallback(() -> refreshCallback.onBackClick());
        view.findViewById(R.id.setting_agreement).setOnClickListener(v -> profileCallback.onAgreementClick());
        view.findViewById(R.id.setting_privacy).setOnClickListener(v -> profileCallback.onPrivacyClick());
        view.findViewById(R.id.setting_clear_cache).setOnClickListener(v -> profileCallback.onClearCacheClick());
        view.findViewById(R.id.setting_about_us).setOnClickListener(v -> profileCallback.onAboutUsTab());
        view.findViewById(R.id.setting_account_safe).setOnClickListener(v -> profileCallback.onAccountSafeClick());
        View logout = view.findViewById(R.id.setting_logout);
        // Hidden for guests, so logout is offered only to a logged-in user.
        logout.setVisibility(AccountUtil.isLoggedIn() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(v -> logout());
        cacheSizeText = view.findViewById(R.id.setting_cache_size);
        if (cacheSize == null) {
            // Converts bytes to megabytes with two decimals: 1,310,720 bytes gives 1.25, shown as
            // "1.25M". The directory walk runs on the main thread.
            cacheSize = new DecimalFormat("0.00").format(sizeOf(inflater.getContext().getCacheDir()) / 1024.0 / 1024.0) + "M";
        }
        cacheSizeText.setText(cacheSize);
        IntentFilter filter = new IntentFilter("setting_logout_success");
        filter.addAction("setting_logout_fail");
        // Registered with the view and unregistered in onDestroyView, so results that arrive after
        // the view is gone are not received.
        BroadcastHelper.register(logoutReceiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        BroadcastHelper.unregister(logoutReceiver);
        super.onDestroyView();
    }

    private void logout() {
        try {
            ApiClient.logout("FRAG_SETTING", new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    // Success here only means the request returned; UserWorker decides the outcome
                    // and reports it through the broadcast.
                    UserWorker.logout(response, params);
                }

                @Override
                public void onError(Throwable throwable) {
                    // The fragment may be detached by the time the error arrives, and then the
                    // toast is skipped.
                    Context context = getContext();
                    if (context != null) {
                        Toast.makeText(context, R.string.sts_14022, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    /** UserWorker's answer: the user is logged out (the host shows the guest) or the failure is told. */
    private void onLogoutResult(Intent intent) {
        Object result = intent.getSerializableExtra("KEY_WORKER_DATA");
        // On success the host first learns that the user changed, then that they logged out, and
        // the panel closes.
        if ("setting_logout_success".equals(intent.getAction()) && ((ApiResult) result).isSuccess()) {
            profileCallback.onUserChanged();
            profileCallback.onLogout();
            refreshCallback.onBackClick();
        } else {
            // The status comes from the ApiResult when the extra holds one, else from the same key
            // read as an int with a default of 0, and is put into the failure text.
            int status = result instanceof ApiResult ? ((ApiResult) result).status : intent.getIntExtra("KEY_WORKER_DATA", 0);
            Toast.makeText(getContext(), getString(R.string.setting_logout_fail, status), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sums file lengths recursively. listFiles returns null for a plain file, which ends the
     * recursion with that file's length, and an empty directory gives 0. Files of 100 and 200
     * bytes inside a subfolder total 300.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
