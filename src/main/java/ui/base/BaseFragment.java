/*
 * Base for fragments, giving subclasses a required attach hook plus helpers for back handling, a
 * shared loading indicator and the soft keyboard. Back handling posts EventBus events when the
 * account is logged in and otherwise forwards to the activity's back press. The loading helpers
 * act on the hosting activity's fragment manager and do nothing when the fragment has no activity.
 */
package ui.base;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.LoadingFragment;

import java.util.List;

import app.entry.AccountUtil;

import app.fragments.ActivityThemeHelper;

import event.TokenRefreshEvent;
import event.SettingsRefreshEvent;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Runs after the framework's own attach, so the fragment is already attached when subclasses
     * receive the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    protected abstract void onAttachContext(Context context);

    // 是否存在 tag 为 FRAG_SETTING 的 fragment
    private boolean hasSettingFragment(FragmentManager fm) {
        List<Fragment> lf = null;
        boolean hasFragment = false;
        try {
            lf = fm.getFragments();
            for (Fragment fragment : lf) {
                Log.i("BaseFragment", "<getAppAllFragment> name==" + fragment.getClass().getName() + " tag== " + fragment.getTag());
                if ("FRAG_SETTING".equals(fragment.getTag())) {
                    hasFragment = true;
                }
            }
        } catch (Exception e) {
            Log.e("Error", "<getAppAllFragment_Error> " + e);
        }
        return hasFragment;
    }

    protected void handleBack() {
        // When logged in, a settings refresh is always posted and the activity's back press is not
        // called.
        if (AccountUtil.isLoggedIn()) {
            EventBus.getDefault().post(new SettingsRefreshEvent());
            // 如果FRAG_SETTING这个fragment不存在, 发送 TokenRefreshEvent
            if (!hasSettingFragment(getFragmentManager())) {
                EventBus.getDefault().post(new TokenRefreshEvent(true, false));
            }
        } else {
            ComponentActivity activity = getActivity();
            if (activity != null) activity.onBackPressed();
        }
    }

    /**
     * Same effect as setLoading(true).
     */
    protected void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null) LoadingFragment.setLoading(activity.getSupportFragmentManager(), true);
    }

    protected void hideLoading() {
        setLoading(false);
    }

    protected void setLoading(boolean loading) {
        FragmentActivity activity = getActivity();
        if (activity != null) LoadingFragment.setLoading(activity.getSupportFragmentManager(), loading);
    }

    /**
     * Hides the input through the activity helper, then removes focus from the field.
     */
    protected void hideKeyboard(EditText ed) {
        ActivityThemeHelper.hideSoftInput(getActivity());
        ed.clearFocus();
    }

    private static void showKeyboard(EditText ed) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(ed, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The 500 ms delay lets the field take focus before the keyboard is requested; showKeyboard
     * asks with SHOW_IMPLICIT and skips the request when the input service is null.
     */
    protected void focusAndShowKeyboard(EditText ed) {
        ed.requestFocus();
        ed.postDelayed(() -> showKeyboard(ed), 500);
    }
}
