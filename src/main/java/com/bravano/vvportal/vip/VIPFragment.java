/*
 * The dialog loads the card list once, when its view is built, and flattens it into (card, period)
 * rows for a BaseQuickAdapter. Tapping a row sends an order request. The reply is parsed on the
 * app executor against a database opened for that parse, and the result text is posted back to the
 * view. Each step after a network reply checks isAdded, because the dialog may be closed before
 * the reply arrives.
 */
package com.bravano.vvportal.vip;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.book.model.OrderInfo;
import app.book.model.PeriodGoods;
import app.db.Account;
import app.db.DbSessionManager;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;

/**
 * The VIP centre, where VIP cards are bought; opened as a dialog over the current screen. It lists
 * the cards of ApiClient.fetchVipCardGoods (ResponseParser.parseVipCards), one row per card and
 * period with its price; choosing one asks the server for the order (requestPayOrderInfo, read by
 * parseOrderInfo) and shows it. The pay window is not in this tree: the order stays unpaid and
 * nothing is granted.
 */
public class VIPFragment extends DialogFragment {

    /** Opens the VIP centre. */
    public static void showVipCenter(FragmentManager manager) {
        showVipDialog(manager, false);
    }

    /** Opens the VIP centre; reset opens it on its first page. */
    public static void showVipDialog(FragmentManager manager, boolean reset) {
        VIPFragment fragment = new VIPFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putBoolean("reset", reset);
        fragment.setArguments(args);
        fragment.show(manager, "VIPFragment");
    }

    /**
     * Kept for the posts and message lookups made after network replies.
     */
    private View rootView;
    private GoodsAdapter adapter;

    /**
     * The subscription returned by subscribe is not kept, which is what the suppressed CheckResult
     * warning is about.
     */
    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vip, container, false);
        RecyclerView list = rootView.findViewById(R.id.vip_cards);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new GoodsAdapter();
        // The click gives the row's adapter position, and the item at it is that row's (card,
        // period) pair.
        adapter.setOnItemClickListener((a, view, position) -> order(adapter.getItem(position)));
        list.setAdapter(adapter);
        // The try only catches errors thrown while starting the request; failures inside the
        // stream go to Logger::d instead.
        try {
            ApiClient.fetchVipCardGoods().subscribe(pair -> showCards(ResponseParser.parseVipCards(pair)), Logger::d);
        } catch (Exception e) {
            Logger.d(e);
        }
        return rootView;
    }

    /**
     * Card A with two periods and card B with one give three rows: (A, p1), (A, p2) and (B, p1).
     * An empty list shows no rows.
     */
    private void showCards(List<VipCard> cards) {
        List<Pair<VipCard, PeriodGoods>> rows = new ArrayList<>();
        for (VipCard card : cards) {
            for (PeriodGoods goods : card.periodGoods) {
                rows.add(new Pair<>(card, goods));
            }
        }
        // Posted to the view so setNewData runs on the main thread, whatever thread delivered the
        // reply.
        rootView.post(() -> adapter.setNewData(rows));
    }

    private void order(Pair<VipCard, PeriodGoods> row) {
        VipCard card = row.first;
        PeriodGoods goods = row.second;
        try {
            // The order is tied to the tapped period through its itemType and id, and the reply
            // arrives in the callback below.
            ApiClient.requestPayOrderInfo("VIPFragment", goods.itemType, goods.id, 1, 1, (int) goods.curPrice, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    // Parsing needs a database, so it runs on the app's executor instead of in the
                    // callback.
                    BaseApplication.instance.executor.execute(() -> readOrder(card, goods, response, params));
                }

                @Override
                public void onError(Throwable throwable) {
                    // Skips the message when the dialog is no longer attached, since getString
                    // needs a context.
                    if (isAdded()) {
                        showMessage(getString(R.string.order_failed));
                    }
                }
            }, "", 0, true, null);
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    private void readOrder(VipCard card, PeriodGoods goods, String response, Map<String, String> params) {
        // This openDatabase is paired with the closeDatabase in finally, whether parsing succeeds
        // or throws.
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            BaseApplication app = BaseApplication.instance;
            OrderInfo order = ResponseParser.parseOrderInfo(account, response, card.id, card.name, goods.itemType,
                    app.appInfo.companyId, app.appInfo.companyIdentifier, app.getCurrentUser().id, goods, null, null,
                    null, null, goods.id, params, "vip", 1, false, null);
            // Back on the main thread, a null order shows the failure text; otherwise the order
            // number and total are shown as unpaid.
            rootView.post(() -> {
                if (isAdded()) {
                    showMessage(order == null ? getString(R.string.order_failed)
                            : getString(R.string.order_unpaid, order.orderNo, order.totalPrice));
                }
            });
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private void showMessage(String message) {
        if (isAdded()) {
            ((TextView) rootView.findViewById(R.id.vip_message)).setText(message);
        }
    }

    /** A card's period: name and days, summary, price. */
    static class GoodsAdapter extends BaseQuickAdapter<Pair<VipCard, PeriodGoods>, BaseViewHolder> {

        GoodsAdapter() {
            super(R.layout.holder_personal_row);
        }

        @Override
        protected void convert(BaseViewHolder helper, Pair<VipCard, PeriodGoods> item) {
            helper.setText(R.id.row_title, helper.itemView.getContext().getString(R.string.vip_goods, item.first.name, item.second.days));
            helper.setText(R.id.row_time, helper.itemView.getContext().getString(R.string.price, item.second.curPrice));
            helper.setText(R.id.row_text, item.first.summary);
        }
    }
}
