package host;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.login.LoginFragment;

import java.util.Map;

import app.book.model.BannerTarget;
import app.bookdetail.RegisterWorker;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.log.Logger2;
import ui.callback.TabCallback;

/**
 * Base of the web app's main screen: the container full-screen pages go into, the login and pay
 * windows over the pages, and the user token the web pages log in with.
 */
public abstract class LoginHelper extends AppCompatActivity {

    /** The container full-screen pages are put into; initContainer sets it. */
    protected int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContainer();
    }

    /** Sets containerId. */
    public abstract void initContainer();

    /** The container for a second full-screen page, shown when asked for. */
    public abstract int getSecondContainerId();

    /** Hands the screen the callback of its tabs. */
    public abstract void setTabCallback(TabCallback callback);

    /**
     * Opens the pay window for target. The pay window is a screen outside the first commit, so
     * nothing opens and nothing is bought.
     */
    public void showPayFragment(BannerTarget target, String callback) {
        Log.v("LoginHelper", "showPayFragment: the pay window is not in this tree");
    }

    /** Closes the login window opened over this screen. */
    public void removeLoginDialog() {
        LoginFragment.removeLogin(getSupportFragmentManager());
    }

    /** Back closes the page shown full-screen, if there is one; the tabs themselves stay. */
    protected void handleBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment page = fm.findFragmentById(containerId);
        if (page != null) {
            fm.beginTransaction().remove(page).commitAllowingStateLoss();
        }
    }

    /** Asks the server for the current user's token; RegisterWorker stores it. */
    public static void requestUserToken() {
        try {
            ApiClient.getUserToken(null, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    RegisterWorker.executeParseToken(response, params, false);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger2.d(throwable);
                }
            });
        } catch (Exception e) {
            Logger2.d(e);
        }
    }

    /** Trades token, close to expiry, for a new one; RegisterWorker stores it. */
    public static void replaceUserToken(String token) {
        try {
            ApiClient.replaceToken(null, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    RegisterWorker.executeParseToken(response, params, true);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger2.d(throwable);
                }
            }, token);
        } catch (Exception e) {
            Logger2.d(e);
        }
    }
}
