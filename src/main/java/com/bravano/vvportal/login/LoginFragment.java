package com.bravano.vvportal.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.touchv.aV2Goa2.R;

/**
 * Stands in for the login window, a screen outside the first commit: it only says so. Nobody is
 * logged in from here.
 */
public class LoginFragment extends DialogFragment {

    private static final String TAG = "FRAG_LOGIN";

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
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 48, 48, 48);
        text.setText(R.string.login_unavailable);
        return text;
    }
}
