/*
 * Builds the recharge page from the same list layout as the promoter's page. On creation it shows
 * the stored balance, registers with EventBus and asks for the coin tiers; the answer is parsed on
 * the executor and returns as RechargeCoinEvent on the main thread. A tap on a tier sends
 * requestPayOrderInfo, readOrder parses the answer on the executor, and the result text is posted
 * back to the view. The back arrow pops the parent fragment manager's back stack, so it expects
 * this page to have been added to that stack.
 */
package com.bravano.vvportal.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import app.book.model.OrderInfo;
import app.db.Account;
import app.db.DbSessionManager;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;
import event.RechargeCoinEvent;

/**
 * Recharge (tag FRAG_RECHARGE): the user's balance and the coin tiers of ApiClient.fetchRechargeCoin
 * (ResponseParser.handleRechargeCoins saves the user and posts RechargeCoinEvent). Choosing a tier
 * requests its order (requestPayOrderInfo, read by parseRechargeOrder), shown with its number; the
 * pay window is not in this tree, so the order stays unpaid.
 */
public class RechargeFragment extends Fragment {

    /** The goods type of a recharge order, as parseRechargeOrder reads it. */
    private static final int GOODS_RECHARGE = 99;

    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }

    private View rootView;
    private CoinAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal_list, container, false);
        PopupFragmentTitle title = rootView.findViewById(R.id.pft_list);
        title.setTitle(R.string.recharge_title);
        title.setPTFReturnCallback(() -> getParentFragmentManager().popBackStack());
        RecyclerView list = rootView.findViewById(R.id.list_items);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new CoinAdapter();
        // getItem reads the adapter's data at tap time, so after a refresh a tap orders the tier
        // now at that position.
        adapter.setOnItemClickListener((a, view, position) -> order(adapter.getItem(position)));
        list.setAdapter(adapter);
        // Shows the balance already held for the current user before any answer arrives;
        // onGetRechargeCoin shows it again after the parser has saved the user.
        showBalance();
        // Registered before the request is sent, so the tiers' event cannot arrive with no
        // subscriber.
        EventBus.getDefault().register(this);
        try {
            ApiClient.fetchRechargeCoin(new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    // Only parsing moves off the main thread; unlike the order path, no database
                    // session is opened here.
                    BaseApplication.instance.executor.execute(() -> ResponseParser.handleRechargeCoins(response));
                }

                @Override
                public void onError(Throwable throwable) {
                    // Network errors are only logged; the list stays empty and no message appears.
                    Logger.d(throwable);
                }
            });
        } catch (Exception e) {
            Logger.d(e);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRechargeCoin(RechargeCoinEvent event) {
        // A failed event changes nothing on screen; a success refreshes the balance and replaces
        // all tiers at once.
        if (event.success) {
            showBalance();
            adapter.setNewData(event.coins);
        }
    }

    private void showBalance() {
        TextView balance = rootView.findViewById(R.id.list_summary);
        balance.setVisibility(View.VISIBLE);
        // Balance and coin name both come from application state, so the text reflects whatever
        // was stored last.
        balance.setText(getString(R.string.recharge_balance, BaseApplication.instance.getCurrentUser().balance,
                BaseApplication.instance.appInfo.coinName));
    }

    private void order(RechargeCoin coin) {
        try {
            // Arguments in order are the caller tag, goods type 99, the tier id parsed to int, two
            // literal 1s and the price cast to int, which drops its fraction: "6.99" becomes 6.
            ApiClient.requestPayOrderInfo("FRAG_RECHARGE", GOODS_RECHARGE, Integer.parseInt(coin.tierId), 1, 1,
                    (int) Double.parseDouble(coin.tierValue), new ApiCallback() {
                        @Override
                        public void onSuccess(String response, Map<String, String> params) {
                            BaseApplication.instance.executor.execute(() -> readOrder(coin, response, params));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // showMessage checks isAdded, so an error arriving after the fragment
                            // has left is dropped.
                            showMessage(getString(R.string.order_failed));
                        }
                    }, "", 0, false, null);
        } catch (Exception e) {
            // A NumberFormatException from a non-numeric tierId or tierValue lands here and is
            // only logged, so the user sees no message.
            Logger.d(e);
        }
    }

    private void readOrder(RechargeCoin coin, String response, Map<String, String> params) {
        // Runs on the executor: the order is parsed under a database session, and the outcome is
        // posted back to the view.
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            // The option's name is the same text as the tier's row title, and it becomes the
            // order's item name.
            OrderInfo order = ResponseParser.parseRechargeOrder(account, response, params,
                    new RechargeOption(getString(R.string.recharge_tier, coin.tierValue, BaseApplication.instance.appInfo.coinName)));
            // View.post moves the text update onto the main thread; a null order gives the failure
            // text, otherwise the order number and total price.
            rootView.post(() -> showMessage(order == null ? getString(R.string.order_failed)
                    : getString(R.string.order_unpaid, order.orderNo, order.totalPrice)));
        } catch (Exception e) {
            // A parse exception is logged and nothing is shown, unlike a null order, which shows
            // the failure text.
            Logger.d(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private void showMessage(String message) {
        // Messages that arrive after the fragment is detached are dropped instead of being written
        // to a view that is no longer shown.
        if (isAdded()) {
            TextView text = rootView.findViewById(R.id.list_message);
            text.setVisibility(View.VISIBLE);
            text.setText(message);
        }
    }

    /** A coin tier: its coins and price. */
    class CoinAdapter extends BaseQuickAdapter<RechargeCoin, BaseViewHolder> {

        CoinAdapter() {
            super(R.layout.holder_personal_row);
        }

        @Override
        protected void convert(BaseViewHolder helper, RechargeCoin item) {
            // The title is the tier's value with the app's coin name; readOrder builds the same
            // text to name the order.
            helper.setText(R.id.row_title, getString(R.string.recharge_tier, item.tierValue, BaseApplication.instance.appInfo.coinName));
            // The price line reuses the row_time view and parses tierValue as a double so the
            // price string formats it as a number.
            helper.setText(R.id.row_time, getString(R.string.price, Double.parseDouble(item.tierValue)));
            helper.setGone(R.id.row_text, false);
        }
    }
}
