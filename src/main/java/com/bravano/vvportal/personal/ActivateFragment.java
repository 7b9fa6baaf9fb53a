/*
 * Lets the user type an activation code and see whether it was accepted. The button trims the
 * field and calls activate, which refuses an empty code and otherwise hands it to the static
 * activateCode. activateCode sends the request and parses a successful answer on the app executor
 * with the account database open. It refreshes purchase records when the code is activated and
 * reports the outcome through a callback, which this fragment posts back to its result view.
 */
package com.bravano.vvportal.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.PopupFragmentTitle;

import java.util.Map;
import java.util.function.Consumer;

import app.book.model.QrEntity;
import app.db.Account;
import app.db.DbSessionManager;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;
import tools.BookTools;
import ui.base.BaseFragment;

import ui.callback.RefreshCallback;

/**
 * Activation of content with an activation code; independent is true when it is opened on its own.
 * The typed code is activated as a QR's code is (activateCode); an empty field is refused and the
 * result is shown.
 */
public class ActivateFragment extends BaseFragment {

    public static ActivateFragment newInstance(boolean independent) {
        ActivateFragment fragment = new ActivateFragment();
        Bundle args = new Bundle();
        args.putBoolean("independent", independent);
        fragment.setArguments(args);
        return fragment;
    }

    private RefreshCallback refreshCallback;
    private EditText codeField;
    private TextView result;

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activate, container, false);
        PopupFragmentTitle title = view.findViewById(R.id.pft_activate);
        title.setTitle(R.string.activate_title);
        title.setPTFReturnCallback(() -> refreshCallback.onBackClick());
        codeField = view.findViewById(R.id.et_activate_code);
        result = view.findViewById(R.id.tv_activate_result);
        // Trimming means a code of only spaces counts as empty.
        view.findViewById(R.id.btn_activate).setOnClickListener(v -> activate(codeField.getText().toString().trim()));
        return view;
    }

    private void activate(String code) {
        if (code.isEmpty()) {
            result.setText(R.string.activate_hint);
            return;
        }
        // told runs off the main thread, so the text is set through result.post.
        activateCode(code, null, activated -> result.post(() ->
                result.setText(activated ? R.string.scan_activated : R.string.scan_activate_fail)));
    }

    /**
     * Activates code on /data/active (ApiClient.activateDevice; the answer read as a scan by
     * parseBuyStatus, with the QR's entity when a QR carried the code); once it is activated the
     * shelf syncs the user's records, which bring its book. told hears, off the main thread,
     * whether the code was activated.
     */
    public static void activateCode(String code, QrEntity entity, Consumer<Boolean> told) {
        try {
            ApiClient.activateDevice(code, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    // Parsing and database work move from the callback to the executor.
                    BaseApplication.instance.executor.execute(() -> onActivated(entity, response, params, told));
                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed request reports false straight away, without going through the
                    // executor.
                    told.accept(false);
                }
            });
        } catch (Exception e) {
            // If the request cannot be sent, told is never called and the result view stays as it
            // was.
            Logger.d(e);
        }
    }

    private static void onActivated(QrEntity entity, String response, Map<String, String> params, Consumer<Boolean> told) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            // Only a parsed status of 1 counts as activated; any other value reports false.
            boolean activated = ResponseParser.parseBuyStatus(account, response, entity, true, null, null, params) == 1;
            if (activated) {
                // Only an activated code triggers the record refresh, and that call is made before
                // told runs.
                BookTools.fetchPurchaseRecords(BaseApplication.instance.getCurrentUser().id);
            }
            told.accept(activated);
        } catch (Exception e) {
            // A parse error is only logged, and told is not called in that case.
            Logger.d(e);
        } finally {
            // Closed in finally, so every open is matched whether or not parsing threw.
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
