/*
 * Lists the current user's messages and marks them read when opened. onCreateView sets up the list
 * and requests every message. The answer is parsed on the app executor with both the account and
 * book databases open, and the result is posted to the adapter on the main thread. Tapping an
 * unread row flips its state locally, redraws, tells the server and sends a local broadcast;
 * tapping a read row does nothing. The back arrow goes to the RefreshCallback when one is set,
 * else to the fragment's own back handling.
 */
package com.bravano.vvportal.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.book.model.BookFlag;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.fragments.BroadcastHelper;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;
import ui.base.BaseFragment;

import ui.callback.RefreshCallback;

/**
 * The user's messages; independent is true when it is opened on its own, not over the personal
 * centre. The list comes from ApiClient.fetchMessage, read (and kept in the message table) by
 * ResponseParser.parseMessages: each message's title, text and time. Opening an unread one marks
 * it read on the server (markMessageRead) and sends decrease_msg_count for the personal page's
 * badge.
 */
public class MessageFragment extends BaseFragment {

    /** The message list kind these messages are kept under in the message table. */
    private static final int LIST_TYPE = 1;

    public static MessageFragment newInstance(boolean independent, boolean reset) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putBoolean("independent", independent);
        args.putBoolean("reset", reset);
        fragment.setArguments(args);
        return fragment;
    }

    private RefreshCallback refreshCallback;
    private MessageAdapter adapter;
    private View rootView;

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
        title.setTitle(R.string.message_title);
        // When no RefreshCallback was set, back falls to handleBack, so the page still closes
        // without a host callback.
        title.setPTFReturnCallback(() -> {
            if (refreshCallback != null) {
                refreshCallback.onBackClick();
            } else {
                handleBack();
            }
        });
        RecyclerView list = rootView.findViewById(R.id.list_items);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MessageAdapter();
        adapter.setOnItemClickListener((a, view, position) -> openMessage(adapter.getItem(position)));
        list.setAdapter(adapter);
        loadMessages();
        return rootView;
    }

    /** All of the current user's messages (from time 0). */
    private void loadMessages() {
        try {
            ApiClient.fetchMessage("FRAG_MESSAGE", BaseApplication.instance.getCurrentUser().id, 0, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    // Parsing touches the databases, so it runs on the executor instead of the
                    // callback.
                    BaseApplication.instance.executor.execute(() -> readMessages(response));
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.d(throwable);
                }
            });
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    private void readMessages(String response) {
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            ArrayList<BookFlag> messages = ResponseParser.parseMessages(account, bookContext, response, true, LIST_TYPE, 0);
            // Posted so the adapter changes on the main thread.
            rootView.post(() -> adapter.setNewData(messages));
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            // Both databases stay open for the whole parse and are closed in finally, in the
            // reverse of their opening order.
            ExtraDbManager.getInstance().closeDatabase();
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private void openMessage(BookFlag message) {
        // A state of 1 is unread; a read message is ignored, so repeated taps send
        // decrease_msg_count only once.
        if (message.state != 1) {
            return;
        }
        // The row is updated locally before the server call, so its colour changes even if marking
        // it read fails.
        message.state = 0;
        // Redraws every row, though only the tapped one changed.
        adapter.notifyDataSetChanged();
        try {
            // The call is not awaited; a failure to send is only logged.
            ApiClient.markMessageRead(message.id);
        } catch (Exception e) {
            Logger.d(e);
        }
        // Sent once for each message that moves from unread to read here.
        BroadcastHelper.sendLocalBroadcast(new Intent("decrease_msg_count"));
    }

    /** A message: its title (blue while unread), time and text. */
    static class MessageAdapter extends BaseQuickAdapter<BookFlag, BaseViewHolder> {

        MessageAdapter() {
            super(R.layout.holder_personal_row);
        }

        @Override
        protected void convert(BaseViewHolder helper, BookFlag item) {
            helper.setText(R.id.row_title, item.title);
            // pushTime is in seconds; times 1000 it becomes milliseconds for Date, shown down to
            // the minute.
            helper.setText(R.id.row_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.pushTime * 1000)));
            helper.setText(R.id.row_text, item.content);
            // The colour is set on every bind, because a recycled row would otherwise keep the
            // colour of the row it showed before.
            helper.<android.widget.TextView>getView(R.id.row_title).setTextColor(item.state == 1 ? Color.parseColor("#1E6FD9") : Color.parseColor("#333333"));
        }
    }
}
