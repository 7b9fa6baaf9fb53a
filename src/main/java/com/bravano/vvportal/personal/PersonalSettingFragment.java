/*
 * Shows a web page in a titled popup, choosing the agreement or the privacy text from an int type
 * kept in the fragment arguments. The type picks both the title string and which of two URLs from
 * AppPreferences is loaded. Closing is left to whoever receives the posted event.
 */
package com.bravano.vvportal.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.bravano.vvportal.customview.PopupFragmentTitle;

import org.greenrobot.eventbus.EventBus;

import app.prefs.AppPreferences;
import cn.touchv.aV2Goa2.R;
import event.CloseAgreementEvent;

/**
 * The user agreement (type 1) or the privacy policy (type 2), tag FRAG_AGREEMENT: a web page of the
 * URL the app info gave (AppPreferences AGREEMENT_URL / PRIVACY_URL). Its return button posts
 * CloseAgreementEvent, on which the page that opened it closes it.
 */
public class PersonalSettingFragment extends Fragment {

    /**
     * Builds exactly the same page as create(type).
     */
    public static PersonalSettingFragment newInstance(int type, boolean option) {
        return create(type);
    }

    /**
     * The type goes into the arguments bundle, not a field, so it is still there when the system
     * recreates the fragment.
     */
    public static PersonalSettingFragment create(int type) {
        PersonalSettingFragment fragment = new PersonalSettingFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agreement, container, false);
        // Only 2 selects privacy; every other value, including 0 when the key is absent, shows the
        // agreement. requireArguments throws if no arguments were set, so the page must be built
        // through create or newInstance.
        boolean privacy = requireArguments().getInt("type") == 2;
        PopupFragmentTitle title = view.findViewById(R.id.pft_agreement);
        title.setTitle(privacy ? R.string.setting_privacy : R.string.setting_agreement);
        // The return button neither pops the back stack nor removes itself; it only posts the
        // event, and nothing closes if no subscriber is registered.
        title.setPTFReturnCallback(() -> EventBus.getDefault().post(new CloseAgreementEvent()));
        WebView web = view.findViewById(R.id.agreement_web);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(privacy ? AppPreferences.getPrivacyUrl() : AppPreferences.getAgreementUrl());
        return view;
    }
}
