package app.fragments;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravano.vvportal.BaseApplication;

/**
 * The app's one in-process broadcast channel: every send and register spelling goes through the
 * same LocalBroadcastManager, so every receiver hears every sender. The notify and refresh members
 * send the fixed actions their receivers filter on.
 */
public final class BroadcastHelper {

    private BroadcastHelper() {
    }

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(BaseApplication.instance);
    }

    public static void send(Intent intent) {
        manager().sendBroadcast(intent);
    }

    public static void sendBroadcast(Intent intent) {
        send(intent);
    }

    public static void sendLocalBroadcast(Intent intent) {
        send(intent);
    }

    /**
     * Tells that requests now go over mobile data; isModifying is carried as an extra.
     */
    public static void sendBroadcast(boolean isModifying) {
        Intent intent = new Intent("mobile_data_in_use");
        intent.putExtra("IS_MODIFYING", isModifying);
        send(intent);
    }

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager().registerReceiver(receiver, filter);
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        register(receiver, filter);
    }

    public static void registerLocal(BroadcastReceiver receiver, IntentFilter filter) {
        register(receiver, filter);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        register(receiver, filter);
    }

    public static void unregister(BroadcastReceiver receiver) {
        manager().unregisterReceiver(receiver);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    public static void unregisterLocal(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    private static void sendAction(String action) {
        send(new Intent(action));
    }

    /** The bookshelf reloads its data. */
    public static void refreshShelf() {
        sendAction("rec_refresh_data_to_bs");
    }

    /** Stored books or series changed: the bookshelf reloads its data. */
    public static void sendRefresh() {
        sendAction("rec_refresh_data_to_bs");
    }

    public static void sendRefreshBroadcast() {
        sendAction("rec_refresh_data_to_bs");
    }

    /** Stored items changed: the bookshelf and the page lists reload. */
    public static void notifyUpdate() {
        sendAction("update_item_success");
    }

    public static void sendUpdate() {
        sendAction("update_item_success");
    }

    /** One item (kind 1 book, 2 series) was updated locally. */
    public static void notifyItemUpdated(int kind, int itemId) {
        Intent intent = new Intent("update_item_success");
        intent.putExtra("ITEM_TYPE", kind);
        intent.putExtra("ITEM_ID", itemId);
        send(intent);
    }

    /** The account's cached data was cleared: screens refresh as after a logout. */
    public static void notifyAccountChanged() {
        sendAction("logout_success");
    }

    /** A book detail was bound: the page lists reload. */
    public static void notifyDetailBound() {
        sendAction("has_get_book_detail");
    }

    /** The reader was closed: the page lists reload. */
    public static void notifyReaderClosed() {
        sendAction("quit_service_activity");
    }

    /** A page list received its page data. */
    public static void notifyPageDataSuccess() {
        sendAction("get_page_data_success");
    }

    /**
     * Page pageId loaded new data: the other page lists reload, the page with this id ignores it.
     */
    public static void notifyPageLoaded(int pageId) {
        Intent intent = new Intent("update_item_list_success");
        intent.putExtra("PAGE_DATA_ID", pageId);
        send(intent);
    }

    /** The channel pages were loaded: every page list reloads. */
    public static void notifyPageDataLoaded() {
        sendAction("update_item_list_success");
    }
}
