/*
 * Lists the current user's service records. onCreateView sets up the list and starts the request
 * at once. On the app executor, a successful answer is stored by syncServices and read back from
 * the account database. The rows are then handed to the adapter on the main thread through
 * rootView.post. Tapping a row opens its url in the in-app web page when it has one.
 */
package com.bravano.vvportal.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.db.Account;
import app.db.DbSessionManager;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;
import model.ServiceRecord;
import store.AppStore;
import ui.base.BaseFragment;

import ui.callback.RefreshCallback;

/**
 * My services (tag FRAG_SERVICE): the services the user signed up for, from
 * ApiClient.fetchServiceInfo kept by ResponseParser.syncServices in the service records, each with
 * its title, time and description; a tap opens the service's page.
 */
public class FeedbackFragment extends BaseFragment {

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    private RefreshCallback refreshCallback;
    private View rootView;
    private ServiceAdapter adapter;

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal_list, container, false);
        PopupFragmentTitle title = rootView.findViewById(R.id.pft_list);
        title.setTitle(R.string.service_title);
        title.setPTFReturnCallback(() -> refreshCallback.onBackClick());
        RecyclerView list = rootView.findViewById(R.id.list_items);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ServiceAdapter();
        adapter.setOnItemClickListener((a, view, position) -> {
            // A row without a url does nothing on tap.
            String url = adapter.getItem(position).url;
            if (!TextUtils.isEmpty(url)) {
                PureWebActivity.startPureWeb(getActivity(), url, "FRAG_SERVICE");
            }
        });
        list.setAdapter(adapter);
        // The user id is read once, so the records synced and loaded belong to the user who was
        // current when the page opened.
        int userId = BaseApplication.instance.getCurrentUser().id;
        try {
            ApiClient.fetchServiceInfo(0, 0, userId, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    // Database work leaves the callback for the executor, and readServices posts
                    // its result back.
                    BaseApplication.instance.executor.execute(() -> readServices(response, userId));
                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed request leaves the list empty and shows the user nothing.
                    Logger.d(throwable);
                }
            });
        } catch (Exception e) {
            Logger.d(e);
        }
        return rootView;
    }

    private void readServices(String response, int userId) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ResponseParser.syncServices(account, response, userId);
            // The records are read back from the database after syncing, not taken from the
            // response, so the list shows what was stored.
            List<ServiceRecord> services = AppStore.getInstance().loadServiceRecords(account, userId);
            // Adapter changes must happen on the main thread, and posting to rootView does that.
            rootView.post(() -> adapter.setNewData(services));
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            // Closed in finally whether or not syncing succeeded.
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /** A service: title, signed time, description. */
    static class ServiceAdapter extends BaseQuickAdapter<ServiceRecord, BaseViewHolder> {

        ServiceAdapter() {
            super(R.layout.holder_personal_row);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceRecord item) {
            helper.setText(R.id.row_title, item.title);
            // signedTime is in seconds; times 1000 it becomes the milliseconds Date expects, shown
            // as year-month-day with the China locale.
            helper.setText(R.id.row_time, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(item.signedTime * 1000)));
            helper.setText(R.id.row_text, item.description);
        }
    }
}
