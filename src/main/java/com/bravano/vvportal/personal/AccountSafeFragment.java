/*
 * Shows an account-and-safety page whose actions travel only over the EventBus. The cancel button
 * posts an AccountCancelEvent, and the title bar's return action posts a ChildReturnEvent, so the
 * fragment holds no reference to whoever handles them. Views are bound in onCreateView and
 * released in onDestroy.
 */
package com.bravano.vvportal.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.PopupFragmentTitle;

import app.holder.ChildReturnEvent;
import event.AccountCancelEvent;

import org.greenrobot.eventbus.EventBus;

import ui.base.BaseFragment;

public class AccountSafeFragment extends BaseFragment {
    private Unbinder unbinder;

    @BindView(R.id.pft_account_and_safe)
    PopupFragmentTitle pft;

    /**
     * Reached through the debounced click listener set up in AccountSafeFragment_ViewBinding, so
     * rapid repeated taps are filtered before anything is posted.
     */
    @OnClick(R.id.btn_account_safe_user_cancel)
    public void onUserCancelClick() {
        EventBus.getDefault().post(new AccountCancelEvent());
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_safe, container, false);
        // Must run before setupTitleCallback, which dereferences pft. The returned Unbinder is
        // released exactly once in onDestroy, because a second unbind throws.
        unbinder = ButterKnife.bind(this, view);
        setupTitleCallback();
        // swallow touches so they do not reach the views underneath
        view.setOnTouchListener((v, event) -> true);

        return view;
    }

    private void setupTitleCallback() {
        // The title bar's return action: the personal page closes this page (its onChildReturnClick).
        pft.setPTFReturnCallback(() -> EventBus.getDefault().post(new ChildReturnEvent()));
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    public static AccountSafeFragment newInstance() {
        return new AccountSafeFragment();
    }
}
