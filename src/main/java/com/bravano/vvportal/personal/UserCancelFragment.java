/*
 * Runs the account-cancellation page: a WebView showing the app's cancellation URL, buttons to
 * leave or continue, and a result panel. Continuing opens a confirm dialog whose positive button
 * calls requestCancel, which sends ApiClient.cancelUser on an io thread. onCancelResult turns the
 * reply into a success or failure state posted to the UI thread, and success also posts
 * UserCancelSuccessEvent. resultState decides which of the content and result containers is
 * visible. Leaving posts a ChildReturnEvent.
 */
package com.bravano.vvportal.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.bravano.vvportal.fragment.dialog.UpdateAppDialogFragment;

import app.json.ApiClient;
import app.json.ResponseParser;
import ui.base.BaseFragment;
import ui.callback.DialogClickAdapter;
import app.entry.WebViewHelper;
import app.log.Logger;
import app.holder.ChildReturnEvent;
import event.UserCancelSuccessEvent;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserCancelFragment extends BaseFragment {
    private Unbinder unbinder;

    @BindView(R.id.pft_user_cancel)
    PopupFragmentTitle pft;

    @BindView(R.id.container_user_cancel_web)
    ViewGroup container;

    @BindView(R.id.container_user_cancel_result)
    View containerResult;

    @BindView(R.id.container_user_cancel_content)
    View containerContent;

    @BindView(R.id.iv_user_cancel_result)
    ImageView iv;

    @BindView(R.id.tv_user_cancel_result)
    TextView tv;

    /**
     * Values of resultState: NORMAL shows the content container, while SUCCESS and FAILURE show
     * the result container with their own icon and text.
     */
    private static final int RESULT_STATE_NORMAL = 0;
    private static final int RESULT_STATE_SUCCESS = 1;
    private static final int RESULT_STATE_FAILURE = 2;

    private int resultState = RESULT_STATE_NORMAL;
    private WebView webView;

    private CompositeDisposable disposables;

    /**
     * Created once in onCreate and attached to each confirm dialog that is shown.
     */
    private RetryCallback retryListener;

    /**
     * Returning true claims every touch on the root view, so those events are not passed on to the
     * parent views.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    private void showContent() {
        resultState = RESULT_STATE_NORMAL;
        updateResultView();
    }

    private void showFailResult() {
        resultState = RESULT_STATE_FAILURE;
        updateResultView();
    }

    /**
     * Runs on the io thread. A reply that passes ResponseParser.verifyAndSync is a success; a
     * reply that fails the check, or an error, is a failure; with neither a reply nor an error
     * nothing changes.
     */
    private void onCancelResult(Pair result, Throwable e) {
        if (result != null && ResponseParser.verifyAndSync(result)) {
            postSuccess();
            return;
        }
        if (result == null && e == null) {
            return;
        }
        // show error
        postFailure();
    }

    /**
     * Besides showing the result, this posts a UserCancelSuccessEvent so other components can react to
     * the cancelled account.
     */
    private void showSuccessResult() {
        resultState = RESULT_STATE_SUCCESS;
        updateResultView();
        EventBus.getDefault().post(new UserCancelSuccessEvent());
    }

    public static UserCancelFragment newInstance() {
        return new UserCancelFragment();
    }

    /**
     * Like the other post methods, this does nothing once the fragment has no activity; otherwise
     * it returns the page to the content state.
     */
    public void postShowContent() {
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(this::showContent);
    }

    private void postFailure() {
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(this::showFailResult);
    }

    private void postSuccess() {
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(this::showSuccessResult);
    }

    /**
     * The try catches exceptions thrown while building or subscribing the request; errors raised
     * on the io thread arrive in onCancelResult instead.
     */
    private void requestCancel() {
        try {
            // There is no observeOn, so onCancelResult runs on the io thread, and the post methods
            // move view changes to the UI thread.
            Disposable d = ApiClient.cancelUser().subscribeOn(Schedulers.io()).subscribe(this::onCancelResult);
            disposables.add(d);
        } catch (Exception e) {
            Logger.error(e);
            // show error
            postFailure();
        }
    }

    private void updateResultView() {
        if (resultState == RESULT_STATE_NORMAL) {
            containerContent.setVisibility(View.VISIBLE);
            containerResult.setVisibility(View.GONE);
        } else {
            containerContent.setVisibility(View.GONE);
            containerResult.setVisibility(View.VISIBLE);
            if (resultState == RESULT_STATE_SUCCESS) {
                iv.setImageResource(R.mipmap.ic_user_cancel_success);
                tv.setText(R.string.user_cancel_success);
            } else {
                iv.setImageResource(R.mipmap.ic_user_cancel_fail);
                tv.setText(R.string.user_cancel_fail);
            }
        }
    }

    private void initWebView() {
        pft.setPTFReturnCallback(this::onCancelClick);
        // A new WebView is created on each onCreateView and added to the freshly inflated
        // container.
        webView = new WebView(BaseApplication.instance);
        container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WebViewHelper.setupWebView(webView);
        webView.loadUrl(BaseApplication.instance.appInfo.cancelUrl);

        // Applies the current resultState, so a view rebuilt after a result shows that result
        // again.
        updateResultView();
    }

    private void showConfirmDialog() {
        UpdateAppDialogFragment fragment = UpdateAppDialogFragment.newInstance("ALERT_LOGOUT", getString(R.string.sts_14029), getString(R.string.user_cancel_confirm), getString(R.string.user_cancel_confirm_positive), getString(R.string.user_cancel_confirm_negative), true, true);
        fragment.show(getChildFragmentManager(), "ALERT_USER_CANCEL");
        // The click listener is set after show; only its positive callback does anything here.
        fragment.setClickListener(retryListener);
    }

    @Override
    public void onDestroyView() {
        // Clearing drops a pending cancel request so its result is not delivered after the view is
        // gone, and leaves the container usable for a later view. The views stay bound until
        // onDestroy.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected void onAttachContext(Context context) {

    }

    /**
     * Returns one of the three RESULT_STATE values.
     */
    public int getResultState() {
        return resultState;
    }

    @OnClick(R.id.btn_user_cancel_cancel)
    public void onCancelClick() {
        // The personal page closes this page, or rebuilds itself after a deletion (onBackPressedHandled).
        EventBus.getDefault().post(new ChildReturnEvent());
    }

    @OnClick(R.id.btn_user_cancel_next)
    public void onNextClick() {
        showConfirmDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than with the view, so both last as long as the fragment instance.
        retryListener = new RetryCallback();
        disposables = new CompositeDisposable();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_cancel, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initWebView uses pft and container, so it must come after bind.
        initWebView();
        view.setOnTouchListener(UserCancelFragment::consumeTouch);
        return view;
    }

    /**
     * Bindings are released in this callback, separately from the disposal done in onDestroyView.
     */
    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Overrides only the positive button, which sends the cancellation request; the other dialog
     * callbacks keep DialogClickAdapter's behaviour.
     */
    private class RetryCallback extends DialogClickAdapter {

        @Override
        public void onDialogPositive(String tag, View view) {
            requestCancel();
        }
    }
}
