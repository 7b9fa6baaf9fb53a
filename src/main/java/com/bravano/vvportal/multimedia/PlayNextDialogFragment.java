/*
 * Shows an overlay in a given container that offers to play the next item or replay the current
 * one, and moves on to the next item by itself after a delay. showDialog and dismissFragment find
 * the overlay by the same tag, and showDialog adds a new one only when none is found. Each choice
 * cancels the pending timer, removes the overlay and posts a PlayNextEvent, true for next and
 * false for replay, for other code to handle. A touch listener on the root view keeps taps from
 * falling through.
 */
package com.bravano.vvportal.multimedia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import app.fragments.FragmentNavigator;

import org.greenrobot.eventbus.EventBus;

import event.PlayNextEvent;

import ui.base.BaseFragment;

public class PlayNextDialogFragment extends BaseFragment {

    public PlayNextDialogFragment() {
    }

    /**
     * Uses a fade transaction and does nothing when no overlay is attached; committing while
     * allowing state loss lets it run even after the activity has saved its state.
     */
    public static void dismissFragment(FragmentManager manager) {
        PlayNextDialogFragment fragment = (PlayNextDialogFragment) manager.findFragmentByTag("FRAG_PLAY_NEXT");
        if (fragment != null) {
            FragmentNavigator.beginFadeTransaction(manager)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    // Swallows every touch so it does not reach the views underneath
    private static boolean consumeTouch(View v, MotionEvent e) {
        return true;
    }

    public static PlayNextDialogFragment newInstance() {
        Bundle args = new Bundle();

        PlayNextDialogFragment fragment = new PlayNextDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If an overlay is already found under the tag, this call does nothing.
     */
    public static void showDialog(FragmentManager manager, int containerId) {
        PlayNextDialogFragment fragment = (PlayNextDialogFragment) manager.findFragmentByTag("FRAG_PLAY_NEXT");
        if (fragment == null) {
            fragment = PlayNextDialogFragment.newInstance();
            FragmentNavigator.beginFadeTransaction(manager)
                    .add(containerId, fragment, "FRAG_PLAY_NEXT")
                    .commitAllowingStateLoss();
        }
    }

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onAttachContext(Context context) {

    }

    /**
     * Created in onCreateView; every choice method and onDestroyView use it to cancel the timer.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_play_next_dialog, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Continue with the next item automatically unless the user picks first
        handler = new Handler();
        // 5300 milliseconds after the view is created, doNext runs as if the user had chosen next.
        handler.postDelayed(this::doNext, 5300);

        // Set on the root view, so only touches that its clickable children don't handle reach
        // consumeTouch.
        v.setOnTouchListener(PlayNextDialogFragment::consumeTouch);

        return v;
    }

    @OnClick({R.id.tv_play_next_next, R.id.btn_play_next_next})
    void doNext() {
        // Cancels the timer first so it cannot run doNext again after a manual choice.
        handler.removeCallbacksAndMessages(null);
        dismissFragment(getActivity().getSupportFragmentManager());
        // true asks for the next item, while doReplay posts false.
        EventBus.getDefault().post(new PlayNextEvent(true));
    }

    @OnClick({R.id.tv_play_next_replay, R.id.btn_play_next_replay})
    void doReplay() {
        handler.removeCallbacksAndMessages(null);
        dismissFragment(getActivity().getSupportFragmentManager());
        EventBus.getDefault().post(new PlayNextEvent(false));
    }

    @OnClick(R.id.btn_play_next_close)
    void onClose() {
        // Closing the overlay counts as choosing next and posts the same event.
        doNext();
    }

    @Override
    public void onDestroyView() {
        // Drops the pending timer so doNext cannot run after the view and its bindings are gone.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        super.onDestroyView();
    }
}
