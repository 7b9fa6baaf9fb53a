/*
 * Shows company information fetched from the server in a titled page. The request callback hands
 * the raw response to the application's executor. There ResponseParser reads it into a
 * four-element String array while a database session is held open. The array is then posted back
 * to the root view to fill two texts, a logo and two formatted lines. Going back is left to the
 * host through refreshCallback.
 */
package com.bravano.vvportal.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.bumptech.glide.Glide;

import java.util.Map;

import app.db.Account;
import app.db.DbSessionManager;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;
import ui.base.BaseFragment;

import ui.callback.RefreshCallback;

/**
 * About us (tag FRAG_ABOUT_US): the company's name, logo, helpdesk phone and mail, from
 * ApiClient.fetchCompanyInfo read by ResponseParser.fetchCompanyInfo.
 */
public class UserInfoFragment extends BaseFragment {

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    private RefreshCallback refreshCallback;
    /**
     * Kept so the background parse can post to the UI thread and so showCompanyInfo can find its
     * views after onCreateView returns.
     */
    private View rootView;

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        PopupFragmentTitle title = rootView.findViewById(R.id.pft_about_us);
        title.setTitle(R.string.about_us_title);
        // The return button calls refreshCallback without a null check, so the host must set it
        // before the page is shown.
        title.setPTFReturnCallback(() -> refreshCallback.onBackClick());
        try {
            // The catch covers exceptions thrown while starting the request; later failures arrive
            // through onError and are only logged.
            ApiClient.fetchCompanyInfo(new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    // Parsing runs on the executor, not the thread that delivered the response,
                    // because it uses the database opened in readCompanyInfo.
                    BaseApplication.instance.executor.execute(() -> readCompanyInfo(response, params));
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.d(throwable);
                }
            });
        } catch (Exception e) {
            Logger.d(e);
        }
        return rootView;
    }

    private void readCompanyInfo(String response, Map<String, String> params) {
        // Every openDatabase here is paired with closeDatabase in the finally block, so the
        // session is released even when parsing throws.
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            String[] info = ResponseParser.fetchCompanyInfo(account, response, params);
            if (info != null) {
                // A null result shows nothing; otherwise posting to rootView moves the view
                // updates onto the UI thread.
                rootView.post(() -> showCompanyInfo(info));
            }
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            // Closing happens after the post is queued, not after the views are filled;
            // showCompanyInfo uses only the already parsed array.
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /** info: name, logo URL, helpdesk phone, helpdesk mail. */
    private void showCompanyInfo(String[] info) {
        // The post may run after the fragment has left its activity; isAdded guards getString and
        // Glide.with, which need an attached fragment.
        if (!isAdded()) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.about_us_name)).setText(info[0]);
        // Glide.with(this) ties the image load to this fragment's lifecycle, so the load is
        // cancelled when the fragment is destroyed.
        Glide.with(this).load(info[1]).into((ImageView) rootView.findViewById(R.id.about_us_logo));
        ((TextView) rootView.findViewById(R.id.about_us_tel)).setText(getString(R.string.about_us_tel, info[2]));
        ((TextView) rootView.findViewById(R.id.about_us_mail)).setText(getString(R.string.about_us_mail, info[3]));
    }
}
