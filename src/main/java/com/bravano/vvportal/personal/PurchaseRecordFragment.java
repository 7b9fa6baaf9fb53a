/*
 * Shows a list of Purchase records in a RecyclerView under a title bar whose return action either
 * posts a VipPageEvent or calls the host BaseActivity2's goBack. newInstance packs four query ints
 * and a flag into the arguments under keys "1" to "5", and onCreate reads them back into
 * queryParam1..4 and fromVip, deriving isVip from queryParam2. onCreateView binds the views and
 * calls loadData, which runs loadRecords on an RxJava io thread. The result reaches
 * onRecordsLoaded, which stores the list and posts showRecords to the UI thread. The pending load
 * sits in a CompositeDisposable that onDestroyView clears before the views are unbound.
 */
package com.bravano.vvportal.personal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.bravano.vvportal.BaseApplication;

import ui.callback.RefreshCallback;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.customview.PopupFragmentTitle;
import event.VipPageEvent;

import ui.base.BaseFragment;
import app.entry.AccountUtil;
import app.entry.KindChecks;
import app.db.Account;
import app.db.DbSessionManager;
import app.fragments.CollectionUtils;
import app.log.Logger;
import app.book.model.Purchase;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import store.BookStore;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class PurchaseRecordFragment extends BaseFragment {
    private boolean fromVip;
    // The personal page, when it opened this one (its back goes through the host: goBack).
    private RefreshCallback refreshCallback;
    private boolean isVip;
    /**
     * Passed unchanged, in this order, to BookStore.getPurchaseRecords; queryParam2 also decides
     * isVip.
     */
    private int queryParam1, queryParam2, queryParam3, queryParam4;
    /**
     * Filled by the binding class from R.color.c_f6 and used as the root background when isVip is
     * set.
     */
    @BindColor(R.color.c_f6)
    int vipColor;
    /**
     * Set in onAttachContext by casting getActivity(), so a host that is not a BaseActivity2 fails
     * there with a ClassCastException.
     */
    private BaseActivity2 activity;

    private Unbinder unbinder;

    @BindView(R.id.pft_purchase_record)
    PopupFragmentTitle pft;
    @BindView(R.id.rv_purchase_record)
    RecyclerView rv;

    /**
     * Written on the io thread in onRecordsLoaded and read by showRecords, which is posted from
     * there after the write.
     */
    private List<Purchase> records;
    private View rootView;
    private CompositeDisposable disposables;

    /**
     * Returning true claims every touch on the root view, so those events are not passed on to the
     * parent views.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * With fromVip the return goes out as a VipPageEvent on the event bus; otherwise the host
     * activity's goBack handles it.
     */
    private void onReturn() {
        if (fromVip) EventBus.getDefault().post(new VipPageEvent());
        else activity.goBack();
    }

    /**
     * Runs on the io scheduler. The database is closed in finally, whether getPurchaseRecords
     * returns or throws, and a thrown exception goes to onError instead of escaping the emitter.
     */
    private void loadRecords(SingleEmitter<List<Purchase>> emitter) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            emitter.onSuccess(BookStore.getInstance().getPurchaseRecords(account, queryParam1, queryParam2, queryParam3, queryParam4));
        } catch (Exception ex) {
            emitter.onError(ex);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * Single's two-argument callback, receiving either the list or the error. A list, even an
     * empty one, is stored and shown; an error is logged and the host shows its load error.
     */
    private void onRecordsLoaded(List<Purchase> records, Throwable e) {
        if (records != null) {
            this.records = records;
            activity.runOnUiThread(this::showRecords);
        } else if (e != null) {
            Logger.error(e);
            activity.showLoadError();
        }
    }

    /**
     * Keys "1" to "4" hold the query values in order and "5" holds the fromVip flag; onCreate
     * reads them back with the same keys.
     */
    public static PurchaseRecordFragment newInstance(int name1, int name2, int name3, int name4, boolean name5) {
        Bundle args = new Bundle();
        args.putInt("1", name1);
        args.putInt("2", name2);
        args.putInt("3", name3);
        args.putInt("4", name4);
        args.putBoolean("5", name5);
        PurchaseRecordFragment fragment = new PurchaseRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The current user's own records of books (kind 1), from the personal page: those of this app's company. */
    public static PurchaseRecordFragment newInstance(boolean fromVip) {
        // Example: user id 42 with company id 7 gives the query values (42, 1, 7, 7).
        int companyId = BaseApplication.instance.appInfo.companyId;
        return newInstance(BaseApplication.instance.getCurrentUser().id, 1, companyId, companyId, fromVip);
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Returns without drawing if the views are unbound (pft or rv null), as when the load finishes
     * after onDestroyView.
     */
    private void showRecords() {
        if (pft == null || rv == null) return;
        if (isVip) {
            pft.setTitle(R.string.jiaoyijilu);
            rootView.setBackgroundColor(vipColor);
        } else {
            rootView.setBackgroundColor(Color.WHITE);
            // A user with no records (a guest) gets the app's name.
            Purchase p = records.isEmpty() ? null : records.get(0);
            // The first record's name becomes the title only when a record exists, no user is
            // logged in and the record is not goods-checked; every other case, including an empty
            // list, uses app_name.
            if (p != null && !AccountUtil.isLoggedIn() && !p.isGoodsChecked()) {
                if (CollectionUtils.isNotEmpty(records)) {
                    pft.setTitle(p.name);
                }
            } else {
                pft.setTitle(R.string.app_name);
            }
        }

        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // A new adapter is built on each call, over the list held in records.
        PurchaseRecordAdapter adapter = new PurchaseRecordAdapter(records);
        rv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // Clearing rather than disposing keeps the container usable when this retained instance
        // creates its view again; the pending load is dropped before the views are unbound.
        disposables.clear();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected void onAttachContext(Context context) {
        activity = (BaseActivity2) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so onCreate and this argument read run once
        // per instance.
        setRetainInstance(true);
        Bundle b = getArguments();
        // Without arguments, all four query values stay 0 and fromVip stays false.
        if (b != null) {
            queryParam1 = b.getInt("1");
            queryParam2 = b.getInt("2");
            queryParam3 = b.getInt("3");
            queryParam4 = b.getInt("4");
            fromVip = b.getBoolean("5");
        }
        isVip = KindChecks.isMemberType(queryParam2);
        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_record, container, false);
        unbinder = ButterKnife.bind(this, view);

        view.setOnTouchListener(PurchaseRecordFragment::consumeTouch);

        rootView = view;
        // loadData uses the bound pft, so it must come after ButterKnife.bind.
        loadData();
        return view;
    }

    private void loadData() {
        // Either flag gives the title bar a white background; showRecords sets the root background
        // separately.
        if (fromVip || isVip)
            pft.setBackgroundColor(Color.WHITE);
        pft.setPTFReturnCallback(this::onReturn);

        Single<List<Purchase>> observable = Single.create(emitter -> loadRecords(emitter));
        // There is no observeOn, so both callbacks run on the io thread, which is why
        // onRecordsLoaded hands view work to runOnUiThread.
        Disposable d = observable.subscribeOn(Schedulers.io()).subscribe((records, throwable) -> onRecordsLoaded(records, throwable));
        disposables.add(d);
    }
}
