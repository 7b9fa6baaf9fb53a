/*
 * Base for the app's AppCompat screens. From onCreate to onDestroy it listens through
 * BroadcastHelper for the "logout_success" action and turns each one into an onAccountChanged
 * call. The open statistic is sent after the receiver is registered, and the end statistic is sent
 * before it is removed. It also supplies shared helpers: toasts, a non-cancelable permission
 * rationale dialog, URL opening, and a purchase path that branches on whether the user is a guest.
 * Login is requested as an EventBus event rather than by opening a screen here.
 */
package com.bravano.vvportal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.yanzhenjie.permission.RequestExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.login.LoginFragment;

import app.book.model.BannerSection;
import app.book.model.Book;
import app.book.model.PayInfo;
import app.fragments.BroadcastHelper;
import cn.touchv.aV2Goa2.R;
import event.LoginEvent;
import event.LoginResponseEvent;
import event.VipPayResultEvent;

/**
 * Base of the app's screens that sell content (the word book screens among them). It hears the
 * account-change broadcast for its whole life and hands it to onAccountChanged(); login is asked
 * of the main host with a LoginEvent. Subscribers register themselves on the EventBus.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    /**
     * The intent's contents are ignored, so onAccountChanged overrides must reload account state
     * themselves.
     */
    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onAccountChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onStart, so account changes are heard even while the
        // screen sits stopped in the background.
        BroadcastHelper.register(accountReceiver, new IntentFilter("logout_success"));
        // Runs inside super.onCreate of subclasses, before the rest of their onCreate; overrides
        // must not rely on fields the subclass sets afterwards, such as BaseActivity's
        // seriesViewId.
        sendOpenStatistic();
    }

    @Override
    protected void onDestroy() {
        // Sent while the receiver is still registered. The unregister must stay before
        // super.onDestroy and pair with the register in onCreate.
        sendEndStatistic();
        BroadcastHelper.unregister(accountReceiver);
        super.onDestroy();
    }

    /** The screen was opened: screens that count their use send the open statistic here. */
    protected void sendOpenStatistic() {
    }

    /** The screen is closing: screens that count their use send the end statistic here. */
    protected void sendEndStatistic() {
    }

    /** The current account changed (login, logout or its data cleared). */
    protected void onAccountChanged() {
    }

    /** Asks the main host to open the login page. */
    protected void toLogin() {
        // Only posts the event; nothing opens unless some registered subscriber handles
        // LoginEvent.
        EventBus.getDefault().post(new LoginEvent());
    }

    /**
     * Asks for the purchase of book; from names the place it is asked from. A guest logs in first
     * (the login window over this screen); a user is asked to buy. The pay window is the main
     * host's and is not in this tree yet, so nothing opens: the purchase ends unpaid, told as the
     * pay window tells it (VipPayResultEvent), as BaseActivity.updatePayView does.
     */
    protected void handleBookPurchase(Book book, String from) {
        // A null current user would throw here. Guests take the login branch, and for them no
        // result event is posted.
        if (BaseApplication.instance.getCurrentUser().isGuest()) {
            // The login overlay goes on this screen's own fragment manager. book and from are not
            // read on either branch.
            LoginFragment.showLogin(getSupportFragmentManager(), false);
        } else {
            showToast(R.string.pay_first);
            // Follows the pay_first toast, so subscribers see an unpaid result just as
            // BaseActivity.updatePayView reports.
            EventBus.getDefault().post(new VipPayResultEvent(false));
        }
    }

    /** The user closed the pay window without paying. */
    public void onPayCancelled() {
    }

    /** A login request answered; subclasses that register on the EventBus override this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResponse(LoginResponseEvent event) {
    }

    /** The loading view was hidden. */
    protected void onHideLoading() {
    }

    /** The user asked to retry after a load error. */
    public abstract void onRetry();

    /** The pay window for payInfo (of section) closed; paySuccess tells whether it was paid. */
    protected abstract void onDialogDismissed(BannerSection section, PayInfo payInfo, boolean paySuccess);

    /** Tells the user the content could not be loaded. */
    public void showLoadError() {
        Toast.makeText(this, R.string.load_error, Toast.LENGTH_SHORT).show();
    }

    /** Tells the user the network is not available. */
    public void showNetError() {
        Toast.makeText(this, R.string.sts_14022, Toast.LENGTH_SHORT).show();
    }

    /**
     * Explains why permissions are asked (message) before the system asks; the user goes on or
     * declines, and executor is told which.
     */
    public void showPermissionRationale(int message, Context context, List<String> permissions, RequestExecutor executor) {
        // Built on the given context, not this activity. Because it is not cancelable, back or an
        // outside tap cannot dismiss it without one of the buttons calling the executor.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> executor.execute())
                .setNegativeButton(R.string.cancel, (dialog, which) -> executor.cancel())
                .show();
    }

    /** Shows the string message as a short toast. */
    public void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the string message as a toast, a long one when longer is set. */
    public void showToast(int message, boolean longer) {
        // longer picks LENGTH_LONG; otherwise this behaves like the one-argument showToast.
        Toast.makeText(this, message, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** When the back key was last pressed, for a double press to leave (exitOnDoubleBack). */
    protected long lastBackPressedTime;

    /** Leaves the screen; subclasses ask for a second back press first. */
    public void exitOnDoubleBack() {
        // The base finishes at once and never reads lastBackPressedTime; that field is left for
        // subclasses that want a second press.
        finish();
    }

    /** Shows text as a short toast. */
    public void showTextToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Opens url in the app's web page screen. */
    public void openUrl(String url) {
        // The page is opened with an empty third argument.
        PureWebActivity.startPureWeb(this, url, "");
    }

    /** Opens the app's download page (url) in the device's browser, to update the app. */
    public void openDownloadPage(String url) {
        // ACTION_VIEW hands the parsed URL to whichever app handles it; if none does,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Goes back one step, as the back key does: the top popup page closes, or the screen. */
    public void goBack() {
        // Routed through onBackPressed, so registered back callbacks and the fragment back stack
        // handle it exactly as they would the key.
        onBackPressed();
    }
}
