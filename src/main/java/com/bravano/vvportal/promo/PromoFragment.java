/*
 * Builds the promoter's page from fragment_personal_list: on view creation it registers with
 * EventBus and calls load, whose server answer is parsed on the application executor. The parser's
 * RebateLoadedEvent brings control back to the main thread, where onRebateLoaded reads the stores
 * and fills the list. Cash out sends the whole remaining amount to doToCash, and the result
 * returns as a BooleanBox to onCheckoutEvent, which reloads on success. The summary field links
 * these steps: onRebateLoaded sets it and cashOut reads it.
 */
package com.bravano.vvportal.promo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.db.Account;
import app.db.DbSessionManager;
import app.holder.BooleanBox;
import app.holder.RequestHolder;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import cash.CashRecord;
import cash.CashSummary;
import cn.touchv.aV2Goa2.R;
import event.RebateLoadedEvent;
import store.CashRecordListStore;
import store.CashRecordStore;
import store.CashSummaryStore;
import ui.base.BaseFragment;

import ui.callback.RefreshCallback;

/**
 * The promoter's page (what the user promoted and earned), tag FRAG_PROMO: the totals, the rebate
 * lines and the cash-out lines that ApiClient.fetchRebateRecord brings and ResponseParser
 * .fetchRebateInfo keeps in the cash stores (RebateLoadedEvent), read back from them. Cash out asks
 * for the remaining amount (doToCash); checkAndPostResult answers with a BooleanBox.
 */
public class PromoFragment extends BaseFragment {

    public static PromoFragment newInstance() {
        return new PromoFragment();
    }

    /**
     * Given by the host; the title's back arrow hands the back press to it instead of popping the
     * fragment itself.
     */
    private RefreshCallback refreshCallback;
    private View rootView;
    private CashAdapter adapter;
    /**
     * Last totals read from CashSummaryStore; null until the first RebateLoadedEvent and replaced
     * on each later one.
     */
    private CashSummary summary;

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
        title.setTitle(R.string.promo_title);
        title.setPTFReturnCallback(() -> refreshCallback.onBackClick());
        RecyclerView list = rootView.findViewById(R.id.list_items);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new CashAdapter();
        list.setAdapter(adapter);
        TextView cash = rootView.findViewById(R.id.list_action);
        cash.setText(R.string.promo_cash);
        // The click is wired here, but whether the button shows is decided later by onRebateLoaded
        // from the remainder.
        cash.setOnClickListener(v -> cashOut());
        // Registered before load is called, so the event posted once the answer is parsed always
        // finds this page subscribed; onDestroyView unregisters, matching the view's lifetime.
        EventBus.getDefault().register(this);
        load();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes keeps later events from reaching onRebateLoaded or
        // onCheckoutEvent with an old rootView; a new view registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void load() {
        try {
            ApiClient.fetchRebateRecord(new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    // The network callback only hands the body to the executor; parsing and the
                    // database writes happen off the main thread.
                    BaseApplication.instance.executor.execute(() -> {
                        // Every openDatabase is paired with closeDatabase in finally, so a parse
                        // failure still releases the session.
                        Account account = DbSessionManager.getInstance().openDatabase();
                        try {
                            ResponseParser.fetchRebateInfo(account, response, params);
                        } catch (Exception e) {
                            // A parse exception is only logged and this method posts nothing, so
                            // the list keeps the lines it already had.
                            Logger.d(e);
                        } finally {
                            DbSessionManager.getInstance().closeDatabase();
                        }
                    });
                }

                @Override
                public void onError(Throwable throwable) {
                    // A network error is only logged: no message is shown and earlier data stays
                    // on screen.
                    Logger.d(throwable);
                }
            });
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    /** The stores are read again: totals, rebates, then cash-outs. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRebateLoaded(RebateLoadedEvent event) {
        // The user id is read on each event, so the lines shown always belong to the user signed
        // in now.
        int userId = BaseApplication.instance.getCurrentUser().id;
        List<CashRecord> lines = new ArrayList<>();
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            summary = CashSummaryStore.get().load(account, userId);
            // Rebates are added first and cash-outs after, into one list; the adapter tells the
            // two kinds apart by itemName, not by position.
            lines.addAll(CashRecordStore.get().load(account, userId));
            lines.addAll(CashRecordListStore.get().load(account, userId));
        } finally {
            // The session is closed before any view work, so the database is held only for the
            // three reads.
            DbSessionManager.getInstance().closeDatabase();
        }
        // A null summary leaves the summary text and cash button as they were, while the lines
        // below are still replaced.
        if (summary != null) {
            TextView text = rootView.findViewById(R.id.list_summary);
            text.setVisibility(View.VISIBLE);
            text.setText(getString(R.string.promo_summary, summary.remainderAmount, summary.rebateTotal, summary.cashTotal, summary.thisMonthRebate));
            // The button shows only for a positive remainder: a remainder of 5 shows it, 0 hides
            // it.
            rootView.findViewById(R.id.list_action).setVisibility(summary.remainderAmount > 0 ? View.VISIBLE : View.GONE);
        }
        // setNewData replaces the adapter's whole list, so each event redraws all rows instead of
        // appending to them.
        adapter.setNewData(lines);
    }

    private void cashOut() {
        // The request carries the amount asked for and is handed to checkAndPostResult together
        // with the server answer.
        RequestHolder request = new RequestHolder();
        // Always asks for the full remainder last read, never a part of it.
        request.amount = summary.remainderAmount;
        try {
            ApiClient.doToCash(String.valueOf(BaseApplication.instance.getCurrentUser().id), String.valueOf(request.amount), "", new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    BaseApplication.instance.executor.execute(() -> {
                        Account account = DbSessionManager.getInstance().openDatabase();
                        try {
                            ResponseParser.checkAndPostResult(account, response, params, request);
                        } catch (Exception e) {
                            Logger.d(e);
                            // Both failure paths post BooleanBox(false), so a parse failure and a
                            // network failure end with the same failed message.
                            EventBus.getDefault().post(new BooleanBox(false));
                        } finally {
                            DbSessionManager.getInstance().closeDatabase();
                        }
                    });
                }

                @Override
                public void onError(Throwable throwable) {
                    // Posted from the callback's thread; the MAIN subscription moves the handling
                    // onto the main thread.
                    EventBus.getDefault().post(new BooleanBox(false));
                }
            });
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    /** The cash-out answer: on success the lines are fetched again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckoutEvent(BooleanBox event) {
        TextView message = rootView.findViewById(R.id.list_message);
        message.setVisibility(View.VISIBLE);
        // The message line shows for both outcomes; only its string changes.
        message.setText(event.value ? R.string.promo_cash_done : R.string.promo_cash_failed);
        if (event.value) {
            // Reloading after a success reads the new remainder, which hides the cash button once
            // it reaches 0.
            load();
        }
    }

    /** A rebate (item, buyer and amount) or a cash-out (its amount), with its time. */
    class CashAdapter extends BaseQuickAdapter<CashRecord, BaseViewHolder> {

        CashAdapter() {
            super(R.layout.holder_personal_row);
        }

        @Override
        protected void convert(BaseViewHolder helper, CashRecord item) {
            // A record with an itemName is a rebate; a null itemName marks a cash-out, so the
            // stores must leave itemName null for cash-outs.
            boolean rebate = item.itemName != null;
            helper.setText(R.id.row_title, rebate ? item.itemName : getString(R.string.promo_cash));
            // time is read as seconds and multiplied by 1000 for Date's milliseconds; a new
            // formatter is made per row, so no formatter state is shared.
            helper.setText(R.id.row_time, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(item.time * 1000)));
            // promo_rebate takes the buyer then the amount and promo_cash_amount takes only the
            // amount; the argument order must match each string's placeholders.
            helper.setText(R.id.row_text, rebate ? getString(R.string.promo_rebate, item.buyerName, item.amount)
                    : getString(R.string.promo_cash_amount, item.amount));
        }
    }
}
